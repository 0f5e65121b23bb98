package com.altatro.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a plain message dialog with an OK button.
 */
public class CommonUtil {
	public static void showInfoDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
