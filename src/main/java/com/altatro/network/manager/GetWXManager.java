/*
 * Singleton that requests prepay data for one order. request stores the listeners and the
 * parameter map in shared fields and hands myHandler to a ManagerHelper. The GET is built only
 * when myHandler receives what 1, and the order id is read from the stored map at that moment.
 */
package com.altatro.network.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.altatro.MyApplication;
import com.altatro.model.WXData;
import com.altatro.network.GsonRequest;
import com.altatro.network.RequestManager;

import java.util.HashMap;

public class GetWXManager {
	private final String TAG = getClass().getSimpleName();
	private static GetWXManager mInstance = null;
	Response.ErrorListener errorListener;
	Response.Listener<WXData> listener;
	HashMap<String,String> hashMap;

	public static GetWXManager getInstance() {
		if (mInstance == null) {
			mInstance = new GetWXManager();
		}
		return mInstance;
	}

	/**
	 * These fields are overwritten on each call, so the handler uses the map and listeners from
	 * the most recent call.
	 */
	public synchronized <T>void request(Context context, Response.Listener<WXData> listener,
			Response.ErrorListener errorListener,HashMap<String,String> hashMap) {
		    this.hashMap = hashMap;
			this.listener = listener;
			this.errorListener = errorListener;
			ManagerHelper manager = new ManagerHelper();
		    manager.request(context, myHandler);
	}
	
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try{
					msg.getData();
			
				// The key is "Orderid" in this exact case. Its value is appended to the path as
				// given, since Uri.parse does not encode it; for example, an id of 123 ends the
				// path with /123.
				Uri.Builder builder = Uri.parse("http://cus.laundry-app.example/Wehcat.Prepay/GxkAndroid/"+hashMap.get("Orderid")).buildUpon();
				
				String url = builder.build().toString();
				Log.i(TAG,"uri = " + url);
				GsonRequest<WXData> jsObjRequest = new GsonRequest<WXData>(
						Request.Method.GET, url, WXData.class, listener,
						errorListener,
						MyApplication.RESPONSE_TYPE_GetWXData);
				jsObjRequest.setTag(TAG);
				Log.v(TAG, jsObjRequest.toString());
				RequestManager.getRequestQueue().add(jsObjRequest);
				}catch(Exception e){
					
				}
				break;
			}
		}
	};

}
