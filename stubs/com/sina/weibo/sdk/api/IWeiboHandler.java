/*
 * Stands in for the Sina Weibo share SDK's IWeiboHandler (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity).
 */
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
	/** Receives the outcome of a share request. */
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
