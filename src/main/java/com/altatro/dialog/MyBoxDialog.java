/*
 * Shows the mybox_dialog layout as a titleless dialog; like the other fixed-layout dialogs, it
 * keeps no state and sets no listeners of its own.
 */
package com.altatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.altatro.ui.R;

/**
 * 加入干洗篮成功对话框
 */
public class MyBoxDialog extends Dialog {

	public MyBoxDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mybox_dialog);
	}
}
