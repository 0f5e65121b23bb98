/*
 * Stands in for the old Sina Weibo SDK's SsoHandler (sign-in; no SDK can be had here).
 * Own minimal code written from the app's caller (LoginActivity). A plain stand-in without
 * network: authorization completes at once as a fixed local test identity.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
	/** The local test identity every authorization signs in as. */
	private static final String TEST_UID = "LOCALTEST_WEIBO_UID_0001";

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	/** Authorizes as the test identity: the listener gets a Bundle with "uid" on the main thread. */
	public void authorize(final WeiboAuthListener listener, String packageName) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", TEST_UID);
				listener.onComplete(values);
			}
		});
	}

	/** Authorization completes at once, so no result is ever pending here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
