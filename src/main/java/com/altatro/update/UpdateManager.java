/*
 * Asks the user about an update and, if accepted, downloads the package with DownLoadTask on the
 * shared thread pool while a non-cancelable progress dialog shows the bytes received. The task
 * reports on its own threads, and each report is reposted to the main looper. There the progress
 * is added up and, at the end, the saved file is either opened with the package-installer intent
 * or a failure toast is shown.
 */
package com.altatro.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.altatro.dialog.CustomDialog;
import com.altatro.redbaby.application.ECApplication;
import com.altatro.redbaby.engine.DownLoadTask;
import com.altatro.ui.R;
import com.altatro.util.MyToast;
import com.altatro.util.ThreadPoolManager;

import java.io.File;

/**
 * Offers the update with its text; "是" downloads the package into the app's cache folder with a
 * progress dialog and hands it to the system installer, "否" closes the dialog.
 */
public class UpdateManager implements DownLoadTask.DownlaodListener {
	private static final String apkUrl = "http://download.example/app.apk";
	private Context mContext;
	private String updateMsg;
	private File apkFile;
	private ProgressDialog mProgressDialog;
	/**
	 * Running sum of the byte counts from update calls; it is the progress shown, measured against
	 * the total length.
	 */
	private int progress;
	// The download reports on its own threads; the dialogs are handled on the main thread.
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String updateMsg) {
		this.mContext = context;
		this.updateMsg = updateMsg;
	}

	public void showNoticeDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle("亲，有新的版本赶快升级!");
		builder.setMessage("更新内容如下：" + updateMsg);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadApk();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void downloadApk() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage(mContext.getString(R.string.downning));
		mProgressDialog.show();
		apkFile = new File(ECApplication.getCacheDirPath(), "gxkapp.apk");
		// The download uses a single part, so a finish count of 1 means the whole file arrived.
		DownLoadTask task = new DownLoadTask(apkUrl, apkFile.getAbsolutePath(), 1);
		task.setListener(this);
		ThreadPoolManager.getInstance().addTask(task);
	}

	@Override
	public void update(final int total, final int len, int threadid) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// setMax is repeated on every report, but total is the same each time because it
				// comes from the single length request.
				mProgressDialog.setMax(total);
				progress += len;
				mProgressDialog.setProgress(progress);
			}
		});
	}

	@Override
	public void downLoadFinish(final int totalSucess) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressDialog.dismiss();
				// With one part, any other count means that part failed or was cut short.
				if (totalSucess == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					mContext.startActivity(intent);
				} else {
					MyToast.showToast(mContext, "下载失败");
				}
			}
		});
	}

	@Override
	public void downLoadError(int type) {
		// Both error types take the same path: the dialog closes and the failure toast appears.
		downLoadFinish(0);
	}
}
