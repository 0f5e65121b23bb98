/*
 * Holds the fields of a submitted order's reply as plain strings with a getter and setter each,
 * including the amounts, so any arithmetic on the pay or coupon price needs parsing first.
 */
package com.altatro.model;

/**
 * The server's reply to a submitted order.
 */
public class orderokInfo {
	private String SubRetOrderID;//订单号
	/**
	 * Kept as text exactly as received; nothing here relates it to SubRetCouponPrice or checks
	 * that it is a number.
	 */
	private String SubRetPayPrice;//应付金额
	private String SubRetPayMethod;//支付方式
	private String SubRetCouponPrice;//优惠金额
	private String SubRetOrderAddress;//收货地址
	private String SubRetOrderRecName;//收货人
	private String SubRetOrderTel;//电话
	public String getSubRetOrderID() {
		return SubRetOrderID;
	}
	public void setSubRetOrderID(String subRetOrderID) {
		SubRetOrderID = subRetOrderID;
	}
	public String getSubRetPayPrice() {
		return SubRetPayPrice;
	}
	public void setSubRetPayPrice(String subRetPayPrice) {
		SubRetPayPrice = subRetPayPrice;
	}
	public String getSubRetPayMethod() {
		return SubRetPayMethod;
	}
	public void setSubRetPayMethod(String subRetPayMethod) {
		SubRetPayMethod = subRetPayMethod;
	}
	public String getSubRetCouponPrice() {
		return SubRetCouponPrice;
	}
	public void setSubRetCouponPrice(String subRetCouponPrice) {
		SubRetCouponPrice = subRetCouponPrice;
	}
	public String getSubRetOrderAddress() {
		return SubRetOrderAddress;
	}
	public void setSubRetOrderAddress(String subRetOrderAddress) {
		SubRetOrderAddress = subRetOrderAddress;
	}
	public String getSubRetOrderRecName() {
		return SubRetOrderRecName;
	}
	public void setSubRetOrderRecName(String subRetOrderRecName) {
		SubRetOrderRecName = subRetOrderRecName;
	}
	public String getSubRetOrderTel() {
		return SubRetOrderTel;
	}
	public void setSubRetOrderTel(String subRetOrderTel) {
		SubRetOrderTel = subRetOrderTel;
	}
}
