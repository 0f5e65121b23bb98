/*
 * Stands in for the old Sina Weibo SDK's Weibo entry point (sign-in; no SDK can be had here).
 * Own minimal code written from the app's caller (LoginActivity), which only hands it to SsoHandler.
 */
package com.weibo.sdk.android;

/** The app's Weibo registration (app key, redirect address, scope); the stand-in needs none of it. */
public class Weibo {
	public static Weibo getInstance(String appKey, String redirectUrl, String scope) {
		return new Weibo();
	}
}
