/*
 * Gson target for the prepay response that GetWXManager requests: payment request fields plus
 * orderId, filled by matching JSON keys to these field names.
 */
package com.altatro.model;

import com.altatro.network.ResponseHeader;

import java.io.Serializable;

public class WXData extends ResponseHeader implements Serializable{
	public String appid;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sb;
	public String sign;
	public String orderId;
}
