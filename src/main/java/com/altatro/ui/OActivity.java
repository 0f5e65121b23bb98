/*
 * Base activity that removes the title bar, makes an optional back_text image finish the screen,
 * and watches media eject, unmount and shared broadcasts while resumed. An eject or shared
 * broadcast shows a dialog about missing storage, and its OK button finishes the activity. The
 * receiver is registered in onResume and unregistered in onPause, so it listens only in the
 * foreground. Each dialog id maps to one dialog that is created on first use and reused by
 * showCDialog and dismissCDialog.
 */
package com.altatro.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.altatro.redbaby.activity.BaseActivity;

public class OActivity extends BaseActivity{
	static final int DIALOG_LOADING_DIALOG = 2;
	static final int DIALOG_NO_SDCARD_DIALOG = 3;
	private ProgressDialog mLoadingDialog;
	
	private AlertDialog mNoSdcardDialog;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before any content view is set, so subclasses must call
		// super.onCreate before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onResume() {
		ImageView back_text = (ImageView) findViewById(R.id.back_text);
		if (back_text != null) {
			back_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		IntentFilter fileFilter = new IntentFilter(
				Intent.ACTION_MEDIA_EJECT);
		fileFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		fileFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media broadcasts carry a file: URI, and a filter without a data scheme would not match
		// them.
		fileFilter.addDataScheme("file");
		registerReceiver(sdcardReceiver, fileFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(sdcardReceiver);
		super.onPause();
	}
	private BroadcastReceiver sdcardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_MEDIA_UNMOUNTED is delivered here too but shows nothing.
			if (intent.getAction().equals(
					Intent.ACTION_MEDIA_EJECT)
					|| intent.getAction()
							.equals(Intent.ACTION_MEDIA_SHARED)) {
				showCDialog(DIALOG_NO_SDCARD_DIALOG);
				return;
			}
		}
	};
	
	
	
	/**
	 * 显示加载提示框
	 * 
	 * @param id
	 */
	public void showCDialog(int id) {

		switch (id) {

		case DIALOG_LOADING_DIALOG: {
			// Built once as an indeterminate dialog with an empty title, then shown again on later
			// calls.
			if (mLoadingDialog == null) {
				mLoadingDialog = ProgressDialog.show(this, "", getString(
						R.string.dialog_msg_loading), true);
			}
			mLoadingDialog.show();
		}
			break;
		case DIALOG_NO_SDCARD_DIALOG: {
			if (mNoSdcardDialog == null) {
				mNoSdcardDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialog_title_hint)
						.setMessage(R.string.dialog_msg_sdcard_not_available)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										finish();
									}
								}).create();
			}
			mNoSdcardDialog.show();
		}
			break;
		}
	}

	/**
	 * 取消对话框
	 * 
	 * @param id
	 */
	public void dismissCDialog(int id) {

		switch (id) {
		case DIALOG_LOADING_DIALOG: {
			// Ids other than the two constants, and dialogs never created or already hidden, are
			// ignored.
			if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
			break;
		case DIALOG_NO_SDCARD_DIALOG: {
			if ((mNoSdcardDialog != null) && mNoSdcardDialog.isShowing()) {
				mNoSdcardDialog.dismiss();
			}
		}
			break;
		}
	}
}
