/*
 * Singleton that fetches the file describing the latest and minimum app versions. request stores
 * the listeners and then passes myHandler to a ManagerHelper. Only when myHandler receives a
 * message with what 1 does it build the GET and add it to the shared queue. It uses whichever
 * listeners were stored last.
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
import com.altatro.model.Versions;
import com.altatro.network.GsonRequest;
import com.altatro.network.RequestManager;

import java.util.HashMap;

public class GetVersionManager {
	private final String TAG = getClass().getSimpleName();
	private static GetVersionManager mInstance = null;
	Response.ErrorListener errorListener;
	Response.Listener<Versions> listener;
	HashMap<String,String> hashMap;

	public static GetVersionManager getInstance() {
		if (mInstance == null) {
			mInstance = new GetVersionManager();
		}
		return mInstance;
	}

	public <T>void request(Context context, Response.Listener<Versions> listener,
			Response.ErrorListener errorListener,HashMap<String,String> hashMap) {
		    this.hashMap = hashMap;
			this.listener = listener;
			this.errorListener = errorListener;
			ManagerHelper manager = new ManagerHelper();
		    manager.request(context, myHandler);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that first creates the singleton.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try{
					msg.getData();
			
				Uri.Builder builder = Uri.parse("https://res.laundry-app.example/app/android/update.json").buildUpon();
				
				String url = builder.build().toString();
				Log.i(TAG,"uri = " + url);
				// RESPONSE_TYPE_GetVersion has no branch of its own, so ResponseParse checks the
				// common header before parsing into Versions.
				GsonRequest<Versions> jsObjRequest = new GsonRequest<Versions>(
						Request.Method.GET, url, Versions.class, listener,
						errorListener,
						MyApplication.RESPONSE_TYPE_GetVersion);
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
