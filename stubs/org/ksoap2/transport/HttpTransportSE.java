/*
 * Stands in for ksoap2-android's HttpTransportSE (SOAP client library, not served by any registry here).
 * Own minimal code written from the app's one caller (com.altatro.data.DataService.webService):
 * posts a SOAP 1.1 envelope and reads the reply's Body with the platform's XmlPullParser.
 */
package org.ksoap2.transport;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Calls a SOAP 1.1 service over HTTP. */
public class HttpTransportSE {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	/** When set, the request and the reply are written to the log. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Posts envelope.bodyOut and puts the reply's body (a SoapObject or a SoapFault) into envelope.bodyIn. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = write(envelope).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();
			// A SOAP 1.1 fault comes with status 500 and the fault in the body.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			if (debug) {
				Log.d("HttpTransportSE", "request: " + new String(request, "UTF-8"));
				Log.d("HttpTransportSE", "response: " + reply.toString("UTF-8"));
			}
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new ByteArrayInputStream(reply.toByteArray()), null);
			envelope.bodyIn = read(parser);
		} finally {
			conn.disconnect();
		}
	}

	private static String write(SoapEnvelope envelope) {
		// For .NET the parameters go in the method's namespace, given as the default namespace.
		boolean dotNet = envelope instanceof SoapSerializationEnvelope
				&& ((SoapSerializationEnvelope) envelope).dotNet;
		SoapObject body = (SoapObject) envelope.bodyOut;
		String tag = dotNet ? body.getName() : "n0:" + body.getName();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"")
				.append(ENV).append("\"><v:Body>");
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(body.getNamespace())).append("\">");
		writeProperties(sb, body);
		sb.append("</").append(tag).append('>');
		return sb.append("</v:Body></v:Envelope>").toString();
	}

	private static void writeProperties(StringBuilder sb, SoapObject o) {
		PropertyInfo info = new PropertyInfo();
		for (int i = 0; i < o.getPropertyCount(); i++) {
			o.getPropertyInfo(i, info);
			if (info.value == null) {
				sb.append('<').append(info.name).append(" i:nil=\"true\"/>");
				continue;
			}
			sb.append('<').append(info.name).append('>');
			if (info.value instanceof SoapObject) {
				writeProperties(sb, (SoapObject) info.value);
			} else {
				sb.append(escape(info.value.toString()));
			}
			sb.append("</").append(info.name).append('>');
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads Envelope, an optional Header, then the first element of Body. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			readInto(parser, new SoapObject(parser.getNamespace(), parser.getName()));
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
		readInto(parser, result);
		if (ENV.equals(result.getNamespace()) && "Fault".equals(result.getName())) {
			SoapFault fault = new SoapFault();
			PropertyInfo info = new PropertyInfo();
			for (int i = 0; i < result.getPropertyCount(); i++) {
				result.getPropertyInfo(i, info);
				if ("faultstring".equals(info.name)) {
					fault.faultstring = info.value.toString();
				}
			}
			return fault;
		}
		return result;
	}

	/**
	 * Reads the children of the element the parser is on into o, up to its end tag, and returns
	 * its text. A child with child elements becomes a SoapObject, one without becomes its text.
	 */
	private static String readInto(XmlPullParser parser, SoapObject o) throws IOException, XmlPullParserException {
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				SoapObject child = new SoapObject(parser.getNamespace(), parser.getName());
				String childText = readInto(parser, child);
				o.addProperty(child.getName(), child.getPropertyCount() > 0 ? child : childText);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return text.toString();
	}
}
