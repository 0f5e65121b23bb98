/*
 * Sends a JSON object as a UTF-8 POST body with Apache HttpClient, either blocking on the calling
 * thread or on a new thread that reports through a Handler.
 */
package com.altatro.util;

import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/***
 *         网络获取数据
 */
public class HttpUtils {

	/**
	 * Blocks until the reply arrives, so it must not run on the main thread. It returns the body
	 * only for status 200. Any other status, or an exception that gets logged, gives null.
	 */
	public static String doPost(String uri, JSONObject jb) {
		String reusult = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost request = new HttpPost(uri);
			StringEntity entity = new StringEntity(jb.toString(), "UTF-8");
			request.setEntity(entity);
			// The body is sent with the content type set to "text/json".
			request.setHeader("Content-Type", "text/json");
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				reusult = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			LogUtil.e("HttpUtils", String.valueOf(e.getMessage()));
		}
		return reusult;
	}

	/**
	 * Posts from a new thread: suc with the body string on 200, otherwise err, also when an
	 * exception is thrown.
	 */
	public static void getHttpResult(final String uri, final int suc,
			final int err, final Handler handler, final JSONObject jb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost request = new HttpPost(uri);
					StringEntity entity = new StringEntity(jb.toString(), "UTF-8");
					request.setEntity(entity);
					request.setHeader("Content-Type", "text/json");
					HttpResponse response = httpclient.execute(request);
					String reusult = null;
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						reusult = EntityUtils
								.toString(response.getEntity(), "UTF-8");
						handler.obtainMessage(suc, reusult).sendToTarget();
					} else {
						// reusult is still null here, so the err message carries a null obj, the
						// same as the exception path.
						handler.obtainMessage(err, reusult).sendToTarget();
					}
					// Logged only after a response arrives, whatever its status; exceptions skip
					// this line.
					LogUtil.e("HttpUtils", "=====" + uri);
				} catch (Exception e) {
					LogUtil.e("HttpUtils", String.valueOf(e.getMessage()));
					handler.obtainMessage(err).sendToTarget();
				}
			}
		}).start();
	}
}
