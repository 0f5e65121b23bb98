package com.altatro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Starts an activity, optionally with String extras from a map.
 */
public class IntentUtil {
	public static void start_activity(Context context, Class<?> cls) {
		start_activity(context, cls, null);
	}

	public static void start_activity(Context context, Class<?> cls, Map<String, Object> params) {
		Intent intent = new Intent(context, cls);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
			}
		}
		// A context that is not an Activity has no task to start the screen in.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
