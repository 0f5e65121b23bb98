/*
 * Stands in for the Sina Weibo share SDK's BaseResponse (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity).
 */
package com.sina.weibo.sdk.api;

/** The outcome of a share: errCode 0 done, 1 cancelled by the user, 2 failed (with errMsg). */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
