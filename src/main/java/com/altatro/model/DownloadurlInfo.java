/*
 * Pairs a key with an interface URL as two String properties. Nothing validates either value or
 * links one to the other.
 */
package com.altatro.model;

public class DownloadurlInfo {

	// 接口url的字段标识
	private String InterfaceKey;
	// 接口url
	private String InterfaceUrl;

	public String getInterfaceKey() {
		return InterfaceKey;
	}

	public void setInterfaceKey(String interfaceKey) {
		InterfaceKey = interfaceKey;
	}

	public String getInterfaceUrl() {
		return InterfaceUrl;
	}

	public void setInterfaceUrl(String interfaceUrl) {
		InterfaceUrl = interfaceUrl;
	}

}
