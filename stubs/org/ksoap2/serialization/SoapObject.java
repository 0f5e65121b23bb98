/*
 * Stands in for ksoap2-android's SoapObject (SOAP client library, not served by any registry here).
 * Own minimal code written from the app's one caller (com.altatro.data.DataService).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An XML element of a SOAP body: a namespace, a name and its child properties in order. */
public class SoapObject {
	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		properties.add(info);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.value = p.value;
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (PropertyInfo p : properties) {
			sb.append(p.name).append("=").append(p.value).append("; ");
		}
		return sb.append("}").toString();
	}
}
