/*
 * Shows the activity_dialog layout in a dialog without a title bar; the title feature is requested
 * before setContentView, as Android requires.
 */
package com.altatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.altatro.ui.R;

/**
 * 活动报名成功对话框，显示获得的优惠券
 */
public class ActivityDialog extends Dialog {

	public ActivityDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
	}
}
