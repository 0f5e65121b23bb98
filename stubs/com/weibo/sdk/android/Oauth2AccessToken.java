/*
 * Stands in for the old Sina Weibo SDK's Oauth2AccessToken (sign-in; no SDK can be had here).
 * The app's caller (LoginActivity) only declares a field of this type.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
}
