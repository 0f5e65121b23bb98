package com.altatro.model;

/**
 * A knowledge item (慧生活): id, title, introduction and an absolute picture URL.
 */
public class bibleInfo {
	private String KID;//知识编号
	private String KTitle;//标题
	private String KIntro;//简介
	private String KPicUrl;//图片地址
	public String getKID() {
		return KID;
	}
	public void setKID(String kID) {
		KID = kID;
	}
	public String getKTitle() {
		return KTitle;
	}
	public void setKTitle(String kTitle) {
		KTitle = kTitle;
	}
	public String getKIntro() {
		return KIntro;
	}
	public void setKIntro(String kIntro) {
		KIntro = kIntro;
	}
	public String getKPicUrl() {
		return KPicUrl;
	}
	public void setKPicUrl(String kPicUrl) {
		KPicUrl = kPicUrl;
	}
}
