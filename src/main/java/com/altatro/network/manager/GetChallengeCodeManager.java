/*
 * Lazily created singleton that queues a GET for a challenge code. The URL comes from the app's
 * base address plus optional query parameters, and the body is delivered as a String through the
 * caller's listeners.
 */
package com.altatro.network.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.altatro.MyApplication;
import com.altatro.network.GsonRequest;
import com.altatro.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class GetChallengeCodeManager {
	private final String TAG = getClass().getSimpleName();
	private static GetChallengeCodeManager mInstance = null;

	public static GetChallengeCodeManager getInstance() {
		if (mInstance == null) {
			mInstance = new GetChallengeCodeManager();
		}
		return mInstance;
	}

	public <T>void request(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener,HashMap<String,String> hashMap) {
		// Each map entry becomes an encoded query parameter. HashMap order is unspecified, so
		// parameter order can vary, and a null map sends no parameters.
		Uri.Builder builder = Uri.parse(MyApplication.NETWORK_ADRESS+"/security/challenge?").buildUpon();
		if(hashMap!=null){
			for (Map.Entry<String,String> entry : hashMap.entrySet()) {  
			  builder.appendQueryParameter(entry.getKey(),entry.getValue());
			} 
		}
		String url = builder.build().toString();
		Log.i(TAG,"uri = " + url);
				GsonRequest<String> jsObjRequest = new GsonRequest<String>(
						Request.Method.GET, url, String.class, listener,
						errorListener,
						MyApplication.RESPONSE_TYPE_GET_CHANGE_CODE);
		// Tagging with the class name lets all of these requests be cancelled together by tag.
		jsObjRequest.setTag(TAG);
		Log.v(TAG, jsObjRequest.toString());
		RequestManager.getRequestQueue().add(jsObjRequest);
	}

}
