/*
 * Stands in for the Sina Weibo share SDK's TextObject (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity).
 */
package com.sina.weibo.sdk.api;

/** The text of a share. */
public class TextObject {
	public String text;
}
