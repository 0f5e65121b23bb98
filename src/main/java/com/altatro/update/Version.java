/*
 * Plain serializable holder for the fields describing an app release: description, version name,
 * app id, internal version code and download URL, all kept as strings with getters and setters.
 * Its toString prints every field.
 */
package com.altatro.update;

import java.io.Serializable;

public class Version implements Serializable,Cloneable{
	

	/**
	 * Fixed stream id, so instances serialized with this value can still be read back after the
	 * class changes, provided the fields stay compatible.
	 */
	private static final long serialVersionUID = 2079336051787407311L;

	// 最新版本的相关信息描述
	private String AppDesc;

	//app版本号
	private String AppVersion;
	
	//app编号
	private String AppId;
	
	//app内部版本号
	private String AppVersionCode;
	
	//app下载地址
	private String AppDownloadUrl;
	
	public String getAppDesc() {
		return AppDesc;
	}
	public void setAppDesc(String appDesc) {
		AppDesc = appDesc;
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getAppVersionCode() {
		return AppVersionCode;
	}
	public void setAppVersionCode(String appVersionCode) {
		AppVersionCode = appVersionCode;
	}
	public String getAppDownloadUrl() {
		return AppDownloadUrl;
	}
	public void setAppDownloadUrl(String appDownloadUrl) {
		AppDownloadUrl = appDownloadUrl;
	}
	@Override
	public String toString() {
		// Null fields print as the text "null".
		return "Version [AppDesc=" + AppDesc + ", AppVersion=" + AppVersion
				+ ", AppId=" + AppId + ", AppVersionCode=" + AppVersionCode
				+ ", AppDownloadUrl=" + AppDownloadUrl + "]";
	}
	
	
}
