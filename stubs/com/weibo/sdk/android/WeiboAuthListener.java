/*
 * Stands in for the old Sina Weibo SDK's WeiboAuthListener (sign-in; no SDK can be had here).
 * Own minimal code written from the app's caller (LoginActivity).
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/** Receives the outcome of a Weibo authorization. */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(WeiboDialogError e);

	void onCancel();
}
