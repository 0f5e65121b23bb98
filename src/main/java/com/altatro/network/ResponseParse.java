/*
 * Decodes a raw Volley response body and turns it into a success or error Response. parseResponse
 * decodes the bytes once and then dispatches on the request type. The challenge-code, article and
 * photo-list types deserialize straight into the target class. Every other type first reads the
 * common header and fails if that header reports an error. Gson syntax errors and charset errors
 * are thrown to the caller, GsonRequest, and are not caught here.
 */
package com.altatro.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.altatro.MyApplication;

import java.io.UnsupportedEncodingException;

/**
 * 最终返回数据的解析.
 */
public final class ResponseParse<T> {
	/**
	 * 解析返回结果
	 * @param mGson gson
	 * @param mClass 需要返回的s数据类型
	 * @param response
	 * @param responseType 请求类型
	 * @throws UnsupportedEncodingException
	 * @throws JsonSyntaxException
	 */
	public static <T> Response<T> parseResponse(Gson mGson, Class<T> mClass, NetworkResponse response, int responseType)
			throws UnsupportedEncodingException, JsonSyntaxException {
		Response<T> result;

		// Uses the charset named in the Content-Type header, or Volley's default when the header
		// names none.
		String responseStr =  new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		Log.i("ResponseParse", "responseStr=" + responseStr);

		


		// The types with their own branch skip the header check in parseDefault, so a failure body
		// for them is still delivered as success if it deserializes.
		if(responseType == MyApplication.RESPONSE_TYPE_GET_CHANGE_CODE){
			result = parseGetAppId(mGson, mClass,responseStr,response);
		}else if(responseType == MyApplication.RESPONSE_TYPE_GetArticleInfo){
			result = parseGetArticleInfo(mGson, mClass,responseStr,response);
		}else if(responseType == MyApplication.RESPONSE_TYPE_GET_PRODUCT_PHOTO_LIST){
			result = parseGetProductPhotoList(mGson, mClass,responseStr,response);
		}else {
			result = parseDefault(mGson, mClass,responseStr,response);
		}
		return result;
	}
	
	/**
	 * 默认返回
	 * @param mGson
	 * @param mClass
	 * @param responseStr
	 * @param response
	 * @return
	 */
	private static<T> Response<T> parseDefault(Gson mGson, Class<T> mClass,String responseStr,NetworkResponse response){
		 Response<T> result;
		  ResponseHeader responseHeader  = mGson.fromJson(responseStr, ResponseHeader.class);
			System.out.print(responseStr);
			// A header whose success value is "1" yields a ResponseError, while "0", a null value
			// or a missing header falls through to full deserialization.
			if(responseHeader!=null && responseHeader.getSuccess()!=null && !responseHeader.getSuccess().equals("0")){
				result = Response.error(new ResponseError(responseHeader));
			}else{
				// The same body is parsed a second time, now into the caller's class, with cache
				// entries taken from the response headers.
				result =  Response.success(mGson.fromJson(responseStr,
						mClass),
					HttpHeaderParser.parseCacheHeaders(response));
			}
		return result;
	}
	
	
	/**
	 * 获取授权码
	 * @param mGson
	 * @param mClass
	 * @param responseStr
	 * @param response
	 * @return
	 */
	private static<T> Response<T> parseGetAppId(Gson mGson, Class<T> mClass,String responseStr,NetworkResponse response){
		 Response<T> result;
		result =  Response.success(mGson.fromJson(responseStr,mClass),
				HttpHeaderParser.parseCacheHeaders(response));
		return result;
	}
	
	/**
	 * 获取文章内容
	 * @param mGson
	 * @param mClass
	 * @param responseStr
	 * @param response
	 * @return
	 */
	private static<T> Response<T> parseGetArticleInfo(Gson mGson, Class<T> mClass,String responseStr,NetworkResponse response){
		 Response<T> result;
		result =  Response.success(mGson.fromJson(responseStr,mClass),
				HttpHeaderParser.parseCacheHeaders(response));
		return result;
	}
	
	/**
	 * 获取图集
	 * @param mGson
	 * @param mClass
	 * @param responseStr
	 * @param response
	 * @return
	 */
	private static<T> Response<T> parseGetProductPhotoList(Gson mGson, Class<T> mClass,String responseStr,NetworkResponse response){
		 Response<T> result;
		result =  Response.success(mGson.fromJson(responseStr,mClass),
				HttpHeaderParser.parseCacheHeaders(response));
		return result;
	}
	

}
