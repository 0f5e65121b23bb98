/*
 * Stands in for the Sina Weibo share SDK's SendMultiMessageToWeiboRequest (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity).
 */
package com.sina.weibo.sdk.api;

/** A share request: its transaction id and its content. */
public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
