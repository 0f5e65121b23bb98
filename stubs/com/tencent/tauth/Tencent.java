/*
 * Stands in for the QQ Connect SDK's Tencent entry point (sign-in and share; no SDK can be had here).
 * Own minimal code written from the app's callers (LoginActivity, MiLaucherActivity). A plain
 * stand-in without network: login completes at once as a fixed local test identity, and a share
 * reports done.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
	/** The local test identity every login signs in as. */
	private static final String TEST_OPENID = "LOCALTEST_QQ_OPENID_0001";
	private static final String TEST_NICKNAME = "QQ测试用户";
	private static final String TEST_GENDER = "男";

	private boolean sessionValid;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void logout(Context context) {
		sessionValid = false;
	}

	/** Signs in as the test identity: the listener gets {"openid": ...} on the main thread. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				sessionValid = true;
				Map<String, Object> json = new HashMap<String, Object>();
				json.put("openid", TEST_OPENID);
				listener.onComplete(new JSONObject(json));
			}
		});
	}

	/** Answers a user-info request with the test identity's nickname and gender. */
	public JSONObject request(String graphPath, Bundle params, String httpMethod) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("nickname", TEST_NICKNAME);
		json.put("gender", TEST_GENDER);
		return new JSONObject(json);
	}

	/** Shares nothing anywhere: the listener is told it is done, on the main thread. */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(new JSONObject());
			}
		});
	}

	/** Login and share complete at once, so no result is ever pending here. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
