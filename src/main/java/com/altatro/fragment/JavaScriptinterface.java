/*
 * Passes string payloads into the app. showToast shows the text at once. Every other method wraps
 * the string in a message for the supplied Handler, so that work runs on whatever thread the
 * Handler's looper serves.
 */
package com.altatro.fragment;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class JavaScriptinterface {

	/** 上下文环境  */
	private Context mContext;
	/** 回调处理    */
	private Handler mHandler;
	public JavaScriptinterface(Context mContext, Handler mHandler){
		this.mContext = mContext;
		this.mHandler = mHandler;
	}
	
	public void showToast(String jsonStr){
		Toast.makeText(mContext, jsonStr, Toast.LENGTH_SHORT).show();
	}
	
	public void turnPage(String jsonStr){
		// The handler tells these calls apart only by their what codes, -100 through -106 with one
		// per method; the payload string travels unchanged as msg.obj.
		mHandler.sendMessage(mHandler.obtainMessage(-100, jsonStr ));
	}
	
	public void openUrl(String jsonStr){
		mHandler.sendMessage(mHandler.obtainMessage(-101, jsonStr ));
	}
	
	public void wechatPay(String jsonStr){
		mHandler.sendMessage(mHandler.obtainMessage(-102, jsonStr ));
	}
	
	public void aliPay(String jsonStr){
		mHandler.sendMessage(mHandler.obtainMessage(-103, jsonStr ));
	}
	
	public void tel(String jsonStr){
		mHandler.sendMessage(mHandler.obtainMessage(-104, jsonStr ));
	}
	
	public void UpdateSplashScreen(String jsonStr){
		mHandler.sendMessage(mHandler.obtainMessage(-105, jsonStr ));
	}
	
	public void UpdatePackage(String jsonStr){
		mHandler.sendMessage(mHandler.obtainMessage(-106, jsonStr ));
	}
}
