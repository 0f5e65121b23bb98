/*
 * Stands in for the old Sina Weibo SDK's WeiboDialogError (sign-in; no SDK can be had here).
 * Own minimal code written from the app's caller (LoginActivity), which only receives it.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
}
