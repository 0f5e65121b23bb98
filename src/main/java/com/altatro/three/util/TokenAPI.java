/*
 * Exchanges an OAuth2 authorization code for a Weibo access token by posting the app key, secret,
 * grant type, redirect URI and code to the token endpoint. request runs run on a new thread and
 * joins it, so the caller still blocks, and the reply comes back through the result field.
 */
package com.altatro.three.util;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.HttpManager;

public class TokenAPI implements Runnable{
	public static final String HTTPMETHOD_POST = "POST";  
	public static final String HTTPMETHOD_GET = "GET";  
	/**
	 * The code is static, so each constructor call overwrites it for every instance.
	 */
	public static String code;
	public static final String CODE="code";
	public static final String TYPE="grant_type";
	public static final String CLIENT_SECRET = "client_secret";
	/**
	 * The three-argument constructor keeps this default, and the four-argument one replaces it
	 * with the given grant type.
	 */
	private String grant_type="authorization_code";
	String result="";
	private String appkey;
	private String appSecret;
	public static final String API_SERVER = "https://api.weibo.com/oauth2/access_token";
	public TokenAPI(String appkey,String appSecret,String code){
		this.appkey=appkey;
		this.appSecret=appSecret;
		TokenAPI.code=code;
	}
	public TokenAPI(String appkey,String appSecret,String code,String grant_type){
		this.appkey=appkey;
		this.appSecret=appSecret;
		TokenAPI.code=code;
		this.grant_type=grant_type;
	}
	public String request(String httpMethod)  
	{  
		// Waits for the token call and returns its reply, "" when it failed.
		// httpMethod is ignored, and the request is always a POST.
		Thread t = new Thread(this);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag. The method then returns whatever result holds at that
			// moment, which is still the initial empty string unless the worker has already
			// written a reply.
			Thread.currentThread().interrupt();
		}
		return result;	    
	}
	@Override
	public void run() {
		try {
			WeiboParameters token_params = new WeiboParameters();
			token_params.add("client_id", appkey);
			token_params.add(CLIENT_SECRET, appSecret);
			token_params.add(TYPE,grant_type);
			token_params.add("redirect_uri", "http://www.sina.com");
			token_params.add(CODE, code);

			// On WeiboException, result is emptied.
			result = HttpManager.openUrl(API_SERVER, HTTPMETHOD_POST, token_params, null);
		} catch (WeiboException e) {
			e.printStackTrace();
			result = "";
		}
	}

}
