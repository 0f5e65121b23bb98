/*
 * Checks whether a network and the external storage card are available, and shows short toasts
 * when they are not. isDownloadAvailable combines both checks.
 */
package com.altatro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

public class LocalUtils {
	
	/**
	 * 判断当前网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager mConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result=false;
		// Returns null when there is no active network, which then leaves the result false.
		NetworkInfo ni=mConnectivityManager.getActiveNetworkInfo();
		if(ni!=null){
			result=ni.isAvailable();
		}
		return result;
	}
	
	/**
	 * SD卡是否存在
	 * @return
	 */
	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
	
	public static boolean isDownloadAvailable(Context context) {
		// The network is checked first, so at most one toast appears. With no network and no card,
		// only the network message shows.
		if (!isNetworkAvailable(context)) {
			showToast(context,"当前网络不可用,请检查网络...");
			// 网络不可用
			return false;
		} else {
			if (!isSDCardAvailable()) {
				showToast(context,"当前SD卡不可用,请检查是否有SD卡...");
				// SD卡不可用
				return false;
			}
			return true;
		}
	}
	
	// 显示Toast方法一
	
	public static void showToast(Context context, String content) {
		// Shown at the short duration; the Toast is created and shown at once, so this must be
		// called on a thread with a Looper.
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	// 显示Toast方法二
	public static void showToast(Context context, int resId) {
		// Delegates to MyToast with a string resource id.
		MyToast.showToast(context,  resId);
	}
	
}
