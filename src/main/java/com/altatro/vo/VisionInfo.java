/*
 * Holds version update data as two strings, update content and version number, each starting empty
 * rather than null.
 */
package com.altatro.vo;

/**
 * 版本更新实体类
 */
public class VisionInfo {

	private String VUpdateContent = "";

	private String VVerNumber = "";

	public String getVUpdateContent() {
		return VUpdateContent;
	}

	public void setVUpdateContent(String vUpdateContent) {
		VUpdateContent = vUpdateContent;
	}

	public String getVVerNumber() {
		return VVerNumber;
	}

	public void setVVerNumber(String vVerNumber) {
		VVerNumber = vVerNumber;
	}

}
