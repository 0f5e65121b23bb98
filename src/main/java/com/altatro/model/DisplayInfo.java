/*
 * Holds one carousel entry: picture path, link and an ApkID value.
 */
package com.altatro.model;

public class DisplayInfo {

	
	//轮播图片路径
	private String DisplayPicUrl;
	//link地址
	private String RecUrl;
	private String ApkID;
	public String getDisplayPicUrl() {
		return DisplayPicUrl;
	}
	public String getRecUrl() {
		return RecUrl;
	}
	/**
	 * Returns the value just stored, as setApkID also does, so the call can sit inside an
	 * expression.
	 */
	public String setRecUrl(String recUrl) {
		RecUrl = recUrl;
		return recUrl;
	}
	public void setDisplayPicUrl(String displayPicUrl) {
		DisplayPicUrl = displayPicUrl;
	}
	public String getApkID() {
		return ApkID;
	}
	public String setApkID(String apkID) {
		ApkID = apkID;
		return apkID;
	}
	
	
	
}
