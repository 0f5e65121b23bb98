/*
 * Stands in for the Sina Weibo share SDK's WeiboSDK factory (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity). A plain stand-in without
 * network or Weibo client: a share reports done (errCode 0) to the response listener.
 */
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;

public class WeiboSDK {
	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI() {
			private IWeiboHandler.Response handler;

			/** Remembers where responses go; the stand-in never puts a response in an intent. */
			public boolean responseListener(Intent intent, IWeiboHandler.Response response) {
				handler = response;
				return false;
			}

			public boolean registerApp() {
				return true;
			}

			public boolean isWeiboAppSupportAPI() {
				return true;
			}

			/** Shares nothing anywhere: the response listener is told it is done, on the main thread. */
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (handler != null) {
							BaseResponse resp = new BaseResponse();
							resp.errCode = 0;
							handler.onResponse(resp);
						}
					}
				});
				return true;
			}
		};
	}
}
