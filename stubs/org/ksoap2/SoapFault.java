/*
 * Stands in for ksoap2-android's SoapFault (SOAP client library, not served by any registry here).
 * Own minimal code written from the app's one caller (com.altatro.data.DataService.webService).
 */
package org.ksoap2;

/** A SOAP 1.1 Fault received in the reply's Body. */
public class SoapFault {
	public String faultstring;
}
