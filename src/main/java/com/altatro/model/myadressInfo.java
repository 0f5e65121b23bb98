/*
 * Holds one delivery address as strings with a getter and setter each, except AddrArea, which has
 * only a getter here.
 */
package com.altatro.model;

/**
 * A delivery address. Every field but AddrId comes AES-encrypted from the server.
 */
public class myadressInfo {
	/**
	 * AddressAdapter encrypts this id with AES for the delete request's Id and decrypts
	 * AddrRecName, AddrRecMobile and AddrRecAddr for display; it reads no other field.
	 */
	private String AddrId;//地址编号
	private String AddrRecName;//收货人
	private String AddrRecMobile;//手机
	private String AddrTel;//电话
	private String AddrDetAddr;//街道地址
	private String AddrPostCode;//邮编
	private String AddrRecAddr;//省市区及街道
	private String AddrArea;//区
	public String getAddrId() {
		return AddrId;
	}
	public void setAddrId(String addrId) {
		AddrId = addrId;
	}
	public String getAddrRecName() {
		return AddrRecName;
	}
	public void setAddrRecName(String addrRecName) {
		AddrRecName = addrRecName;
	}
	public String getAddrRecMobile() {
		return AddrRecMobile;
	}
	public void setAddrRecMobile(String addrRecMobile) {
		AddrRecMobile = addrRecMobile;
	}
	public String getAddrTel() {
		return AddrTel;
	}
	public void setAddrTel(String addrTel) {
		AddrTel = addrTel;
	}
	public String getAddrDetAddr() {
		return AddrDetAddr;
	}
	public void setAddrDetAddr(String addrDetAddr) {
		AddrDetAddr = addrDetAddr;
	}
	public String getAddrPostCode() {
		return AddrPostCode;
	}
	public void setAddrPostCode(String addrPostCode) {
		AddrPostCode = addrPostCode;
	}
	public String getAddrRecAddr() {
		return AddrRecAddr;
	}
	public void setAddrRecAddr(String addrRecAddr) {
		AddrRecAddr = addrRecAddr;
	}
	public String getAddrArea() {
		return AddrArea;
	}
}
