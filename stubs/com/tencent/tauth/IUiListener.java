/*
 * Stands in for the QQ Connect SDK's IUiListener (Tencent sign-in and share; no SDK can be had here).
 * Own minimal code written from the app's callers (LoginActivity, MiLaucherActivity).
 */
package com.tencent.tauth;

import org.json.JSONObject;

/** Receives the outcome of a login or a share. */
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
