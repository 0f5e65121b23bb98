/*
 * Gson target for order payment fields, layered on the common response header.
 */
package com.altatro.model;

import com.altatro.network.ResponseHeader;

import java.io.Serializable;

public class ALiData extends ResponseHeader implements Serializable{
	public String rsaprivate;
	public String codeDate;
	public String orderId;
}
