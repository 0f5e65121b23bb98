/*
 * Shows the activity_login_dialog layout with no title bar; this class sets no listeners, so any
 * behaviour comes from the code that shows it.
 */
package com.altatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.altatro.ui.R;

/**
 * 登录对话框
 */
public class ActivityLoginDialog extends Dialog {

	public ActivityLoginDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_dialog);
	}
}
