/*
 * Holds one coupon entry as plain properties: a user id, an int type, and Strings for code,
 * amount, date range and usage text. None of the values is checked.
 */
package com.altatro.model;

public class CouponslistInfo {

	private String UserID;
	/**
	 * This is an int, so a coupon whose type was never set reads as 0.
	 */
	private int TypeId;
	private String CouponCode;
	private String CouponMoney;
	private String DateRang;
	/**
	 * The lower-case name matches the setter parameter, which is why setUseDes assigns through
	 * this.
	 */
	private String useDes;
	
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public int getTypeId() {
		return TypeId;
	}
	public void setTypeId(int typeId) {
		TypeId = typeId;
	}
	public String getCouponCode() {
		return CouponCode;
	}
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	public String getCouponMoney() {
		return CouponMoney;
	}
	public void setCouponMoney(String couponMoney) {
		CouponMoney = couponMoney;
	}
	public String getDateRang() {
		return DateRang;
	}
	public void setDateRang(String dateRang) {
		DateRang = dateRang;
	}
	public String getUseDes() {
		return useDes;
	}
	public void setUseDes(String useDes) {
		this.useDes = useDes;
	}
	
	
}
