/*
 * Volley error carrying the parsed header of a failure the server reports; when built with no
 * arguments, getResponseHeader returns null.
 */
package com.altatro.network;

import com.android.volley.VolleyError;

/**
 * 错误错误信息回调.
 */
public class ResponseError extends VolleyError{
	public ResponseError() {
		super();
	}

	private ResponseHeader responseHeader;

	public ResponseError(ResponseHeader responseHeader) {
		super();
		this.responseHeader = responseHeader;
	}

	public ResponseHeader getResponseHeader() {
		return responseHeader;
	}
}
