/*
 * Stands in for ksoap2-android's SoapEnvelope (SOAP client library, not served by any registry here).
 * Own minimal code written from the app's one caller (com.altatro.data.DataService.webService).
 */
package org.ksoap2;

/** A SOAP envelope: the body sent (bodyOut) and the body received (bodyIn). */
public class SoapEnvelope {
	/** SOAP 1.1. */
	public static final int VER11 = 110;

	/** The object written into the request's Body. */
	public Object bodyOut;
	/** The reply's Body: a SoapObject, or a SoapFault when the server answered with a fault. */
	public Object bodyIn;

	/** Only VER11 is used, and envelopes are always written as SOAP 1.1. */
	public SoapEnvelope(int version) {
	}
}
