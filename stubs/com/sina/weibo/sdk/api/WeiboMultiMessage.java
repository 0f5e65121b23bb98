/*
 * Stands in for the Sina Weibo share SDK's WeiboMultiMessage (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity).
 */
package com.sina.weibo.sdk.api;

/** The content of a share. */
public class WeiboMultiMessage {
	public TextObject textObject;
}
