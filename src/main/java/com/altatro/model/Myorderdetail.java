/*
 * Holds one order's full detail in sixteen String fields. They cover the order id and contact
 * data, three dates, order and payment status, payment method, several money amounts, a remark and
 * a product count. Every field has a plain getter and setter, so dates, amounts and counts are
 * neither parsed nor compared here. The amounts are independent: no method derives one from
 * another, and no check keeps the dates in order.
 */
package com.altatro.model;

public class Myorderdetail {

	// 订单ID
	private String DetOrderId;
	// 联系电话
	private String DetOrderMobile;
	// 生成日期
	private String DetOrderCreatDate;
	// 配送日期
	private String DetOrderDeliDate;
	// 收货人姓名
	private String DetOrderRecName;
	// 收货地址
	private String DetOrderAddress;
	// 订单状态
	private String DetOrderStatus;
	// 支付方式
	private String DetOrderPayMethod;
	// 支付状态
	private String DetOrderPayStatus;
	// 产品总金额
	private String DetOrderTotalPrice;
	// 产品总额
	private String DetOrderProPrice;
	// 优惠券金额
	private String DetOrderCouponPrice;
	// 实付金额
	private String DetOrderRealPrice;
	// 订单备注
	private String DetOrderRemark;
	// 产品数量
	private String DetOrderProNumber;
	//签收日期
	private String DetOrderCollDate;

	/**
	 * The sign-off date is free text, like the creation and delivery dates, so a value earlier
	 * than the delivery date is accepted.
	 */
	public String getDetOrderCollDate() {
		return DetOrderCollDate;
	}

	public void setDetOrderCollDate(String detOrderCollDate) {
		DetOrderCollDate = detOrderCollDate;
	}

	/**
	 * Payment status is kept separate from DetOrderStatus, so the two are set independently.
	 */
	public String getDetOrderPayStatus() {
		return DetOrderPayStatus;
	}

	public void setDetOrderPayStatus(String detOrderPayStatus) {
		DetOrderPayStatus = detOrderPayStatus;
	}

	/**
	 * The coupon amount is stored as text with no sign or range check.
	 */
	public String getDetOrderCouponPrice() {
		return DetOrderCouponPrice;
	}

	public void setDetOrderCouponPrice(String detOrderCouponPrice) {
		DetOrderCouponPrice = detOrderCouponPrice;
	}

	/**
	 * The phone number is stored as given, and no format check runs.
	 */
	public String getDetOrderMobile() {
		return DetOrderMobile;
	}

	public void setDetOrderMobile(String detOrderMobile) {
		DetOrderMobile = detOrderMobile;
	}

	public String getDetOrderAddress() {
		return DetOrderAddress;
	}

	public void setDetOrderAddress(String detOrderAddress) {
		DetOrderAddress = detOrderAddress;
	}

	public String getDetOrderCreatDate() {
		return DetOrderCreatDate;
	}

	public void setDetOrderCreatDate(String detOrderCreatDate) {
		DetOrderCreatDate = detOrderCreatDate;
	}

	public String getDetOrderId() {
		return DetOrderId;
	}

	public void setDetOrderId(String detOrderId) {
		DetOrderId = detOrderId;
	}

	public String getDetOrderPayMethod() {
		return DetOrderPayMethod;
	}

	public void setDetOrderPayMethod(String detOrderPayMethod) {
		DetOrderPayMethod = detOrderPayMethod;
	}

	public String getDetOrderProPrice() {
		return DetOrderProPrice;
	}

	public void setDetOrderProPrice(String detOrderProPrice) {
		DetOrderProPrice = detOrderProPrice;
	}

	/**
	 * The amount actually paid is set directly and is never computed here from the total and
	 * coupon.
	 */
	public String getDetOrderRealPrice() {
		return DetOrderRealPrice;
	}

	public void setDetOrderRealPrice(String detOrderRealPrice) {
		DetOrderRealPrice = detOrderRealPrice;
	}

	public String getDetOrderRecName() {
		return DetOrderRecName;
	}

	public void setDetOrderRecName(String detOrderRecName) {
		DetOrderRecName = detOrderRecName;
	}

	public String getDetOrderRemark() {
		return DetOrderRemark;
	}

	public void setDetOrderRemark(String detOrderRemark) {
		DetOrderRemark = detOrderRemark;
	}

	public String getDetOrderStatus() {
		return DetOrderStatus;
	}

	public void setDetOrderStatus(String detOrderStatus) {
		DetOrderStatus = detOrderStatus;
	}

	public String getDetOrderTotalPrice() {
		return DetOrderTotalPrice;
	}

	public void setDetOrderTotalPrice(String detOrderTotalPrice) {
		DetOrderTotalPrice = detOrderTotalPrice;
	}

	public String getDetOrderDeliDate() {
		return DetOrderDeliDate;
	}

	public void setDetOrderDeliDate(String detOrderDeliDate) {
		DetOrderDeliDate = detOrderDeliDate;
	}

	/**
	 * The product count is text, so summing it across orders needs a parse first.
	 */
	public String getDetOrderProNumber() {
		return DetOrderProNumber;
	}

	public void setDetOrderProNumber(String detOrderProNumber) {
		DetOrderProNumber = detOrderProNumber;
	}
}
