package com.altatro.vo;

/**
 * A logistics tracking entry: when and what.
 */
public class Logisic {
	private String LogTime;//时间
	private String LogDesc;//描述
	public String getLogTime() {
		return LogTime;
	}
	public void setLogTime(String logTime) {
		LogTime = logTime;
	}
	public String getLogDesc() {
		return LogDesc;
	}
	public void setLogDesc(String logDesc) {
		LogDesc = logDesc;
	}
}
