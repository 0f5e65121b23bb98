package com.altatro.data;

import org.ksoap2.serialization.PropertyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request for DataService: a plain HTTP GET of url with httpParams as the query string.
 * The webservice fields (name space, method name, params) stay empty for this form.
 */
public class Message {
	private MessageType type = MessageType.HTTP;
	private String url;
	private HashMap<String, String> httpParams;
	private String nameSpace;
	private String methodName;
	private List<PropertyInfo> params = new ArrayList<PropertyInfo>();

	public Message(String url, HashMap<String, String> httpParams) {
		this.url = url;
		this.httpParams = httpParams;
	}

	public MessageType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getHttpParams() {
		return httpParams;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String getMethodName() {
		return methodName;
	}

	public List<PropertyInfo> getParams() {
		return params;
	}
}
