/*
 * Stands in for ksoap2-android's PropertyInfo (SOAP client library, not served by any registry here).
 * Own minimal code written from the app's callers (com.altatro.data.DataService, com.altatro.data.Message).
 */
package org.ksoap2.serialization;

/** The name and value of one property of a SoapObject. */
public class PropertyInfo {
	public String name;
	public Object value;

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
