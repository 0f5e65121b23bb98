package com.altatro.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with a text or a string resource.
 */
public class MyToast {
	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
