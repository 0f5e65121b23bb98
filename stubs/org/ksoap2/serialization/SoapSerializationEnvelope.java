/*
 * Stands in for ksoap2-android's SoapSerializationEnvelope (SOAP client library, not served by any
 * registry here). Own minimal code written from the app's one caller (com.altatro.data.DataService).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** An envelope whose body is a SoapObject, written as plain XML elements. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * For .NET services: the parameters are written in the method's namespace (as a default
	 * namespace), which is where .NET looks for them.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
