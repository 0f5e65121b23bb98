/*
 * Stands in for the QQ Connect SDK's UiError (Tencent sign-in and share; no SDK can be had here).
 * Own minimal code written from the app's callers (LoginActivity, MiLaucherActivity), which only
 * receive it in IUiListener.onError.
 */
package com.tencent.tauth;

/** An error reported to IUiListener.onError. */
public class UiError {
}
