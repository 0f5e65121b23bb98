/*
 * Holds a user's profile data as seven strings: user id, address, email, mobile, sex, telephone
 * and a CIsOriginal value. Each field has a plain getter and setter with no validation or
 * conversion, so callers must interpret the stored text themselves.
 */
package com.altatro.model;

public class UserDataInfo {
	private String CUserId;//用户ID
	private String CAddress;//用户地址
	private String CEmail;//用户邮箱
	private String CMobile;//用户手机
	private String CSex;//用户性别
	private String CTel;//用户电话
	private String CIsOriginal;
	public String getCUserId() {
		return CUserId;
	}
	public void setCUserId(String cUserId) {
		CUserId = cUserId;
	}
	public String getCAddress() {
		return CAddress;
	}
	public void setCAddress(String cAddress) {
		CAddress = cAddress;
	}
	public String getCEmail() {
		return CEmail;
	}
	public void setCEmail(String cEmail) {
		CEmail = cEmail;
	}
	public String getCMobile() {
		return CMobile;
	}
	public void setCMobile(String cMobile) {
		CMobile = cMobile;
	}
	public String getCSex() {
		return CSex;
	}
	public void setCSex(String cSex) {
		CSex = cSex;
	}
	public String getCTel() {
		return CTel;
	}
	public void setCTel(String cTel) {
		CTel = cTel;
	}
	public String getCIsOriginal() {
		return CIsOriginal;
	}
	public void setCIsOriginal(String cIsOriginal) {
		CIsOriginal = cIsOriginal;
	}
}
