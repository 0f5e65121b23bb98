/*
 * Static wrappers for android.util.Log that write only while DEBBUG is true. The Context overloads
 * use the app's package name as the tag.
 */
package com.altatro.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {

	/**
	 * Public and mutable: setting it false anywhere silences every method here, including the
	 * HttpUtils error logs.
	 */
	public static boolean DEBBUG = true;

	public static void i(String TAG, String msg) {
		if (DEBBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void i(Context context, String msg) {
		if (DEBBUG) {
			Log.i(context.getPackageName(), msg);
		}

	}

	public static void e(Context context, String msg) {
		if (DEBBUG) {
			Log.e(context.getPackageName(), msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (DEBBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void d(Context context, String msg) {
		if (DEBBUG) {
			Log.d(context.getPackageName(), msg);
		}
	}

	public static void d(String TAG, String msg) {
		if (DEBBUG) {
			Log.d(TAG, msg);
		}
	}
}
