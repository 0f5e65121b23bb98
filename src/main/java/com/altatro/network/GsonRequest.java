/*
 * Volley request that turns a JSON response into an object of a given class. Volley calls
 * parseNetworkResponse on a worker thread, which hands the body to ResponseParse. The stored
 * requestType picks the parsing branch there. A parsed object reaches deliverResponse and then the
 * success listener, while an error result goes to the error listener held by the base Request.
 */
package com.altatro.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Gson请求封装
 * @param <T>
 */
public class GsonRequest<T> extends Request<T> {
	private final String TAG = getClass().getSimpleName();
    private final Gson mGson;
    private final Class<T> mClass;
    private final Response.Listener<T> mListener;
    /**
     * Selects the ResponseParse branch by comparison with the MyApplication.RESPONSE_TYPE_
     * constants.
     */
    private int requestType;
    
    /**
     * 构造
     * @param method 请求类型
     * @param url 请求链接
     * @param clazz 目标类
     * @param listener 正确回调listener
     * @param errorListener 错误回调listener
     */
    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener,int requestType) {
        super(method, url, errorListener);
        this.mClass = clazz;
        this.mListener = listener;
        this.requestType = requestType;
        mGson = new Gson();
    }

     @Override
     public Map<String, String> getHeaders() throws AuthFailureError {
     	 Map<String, String> headers = new HashMap<String, String>();
         // Both headers declare JSON, and no other headers are added.
         headers.put("Accept", "application/json");
         headers.put("Content-Type", "application/json");
        return headers;
     }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
    	
        Response<T> result;
		try {
			// Malformed JSON or an unknown charset becomes a ParseError here, so neither escapes
			// Volley's worker thread; a ResponseError returned by the parser passes through
			// unchanged.
			result = ResponseParse.parseResponse(mGson, mClass, response,requestType);
		} catch (UnsupportedEncodingException e) {
			 result = Response.error( new ParseError(e));
		} catch (JsonSyntaxException e) {
			 result = Response.error( new ParseError(e));
		}
        
        return result;
    }
    
    
    
    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
