/*
 * Stands in for the Sina Weibo share SDK's IWeiboAPI (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity); WeiboSDK makes the instance.
 */
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {
	/** Hands a response carried by intent to the handler, which also gets later responses. */
	boolean responseListener(Intent intent, IWeiboHandler.Response response);

	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
