/*
 * A titleless share dialog pinned to the bottom of the screen; the constructor positions the
 * window before onCreate sets the share_dialog layout.
 */
package com.altatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.altatro.ui.R;

/**
 * 分享对话框，显示在屏幕底部
 */
public class ShareDialog extends Dialog {

	public ShareDialog(Context context, int x, int y) {
		super(context);
		windowDeploy(x, y); // 设置窗口位置
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);
	}

	/**
	 * 设置Dialog在App中的显示位置：底部对齐，x、y为偏移
	 */
	public void windowDeploy(int x, int y) {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		// With bottom gravity, y lifts the window up from the bottom edge and x shifts it
		// sideways.
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}
}
