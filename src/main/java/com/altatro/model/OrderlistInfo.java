/*
 * Holds one row of the order list as seven Strings: generation date, id, payment method, total,
 * order status, payment status and the amount paid from balance. The accessors are plain, and
 * toString prints every field on one line.
 */
package com.altatro.model;

public class OrderlistInfo {

	//账单日
	private String ViewOrderGenDate;
	//账单号
	private String ViewOrderID;
	//支付方式
	private String ViewOrderPayMethod;
	//账单总付款
	private String ViewOrderPrice;
	//账单状态
	private String ViewOrderStatus;
	//账单收款状态
	private String ViewOrderPayStatus;
	//订单余额支付金额
	private String ViewOrderBalancePay;
	
	public String getViewOrderGenDate() {
		return ViewOrderGenDate;
	}
	public void setViewOrderGenDate(String viewOrderGenDate) {
		ViewOrderGenDate = viewOrderGenDate;
	}
	public String getViewOrderID() {
		return ViewOrderID;
	}
	public void setViewOrderID(String viewOrderID) {
		ViewOrderID = viewOrderID;
	}
	public String getViewOrderPayMethod() {
		return ViewOrderPayMethod;
	}
	public void setViewOrderPayMethod(String viewOrderPayMethod) {
		ViewOrderPayMethod = viewOrderPayMethod;
	}
	public String getViewOrderPrice() {
		return ViewOrderPrice;
	}
	public void setViewOrderPrice(String viewOrderPrice) {
		ViewOrderPrice = viewOrderPrice;
	}
	/**
	 * The status is text, and the states it may take are not defined here.
	 */
	public String getViewOrderStatus() {
		return ViewOrderStatus;
	}
	public void setViewOrderStatus(String viewOrderStatus) {
		ViewOrderStatus = viewOrderStatus;
	}
	public String getViewOrderPayStatus() {
		return ViewOrderPayStatus;
	}
	public void setViewOrderPayStatus(String viewOrderPayStatus) {
		ViewOrderPayStatus = viewOrderPayStatus;
	}
	/**
	 * The balance-paid portion is its own String, and nothing checks it against ViewOrderPrice.
	 */
	public String getViewOrderBalancePay() {
		return ViewOrderBalancePay;
	}
	public void setViewOrderBalancePay(String viewOrderBalancePay) {
		ViewOrderBalancePay = viewOrderBalancePay;
	}
	
	/**
	 * Fields print in declaration order. For example, id "A1" with price "9.9" and the rest unset
	 * gives "OrderlistInfo [ViewOrderGenDate=null, ViewOrderID=A1, ViewOrderPayMethod=null,
	 * ViewOrderPrice=9.9, ...".
	 */
	@Override
	public String toString() {
		return "OrderlistInfo [ViewOrderGenDate=" + ViewOrderGenDate
				+ ", ViewOrderID=" + ViewOrderID + ", ViewOrderPayMethod="
				+ ViewOrderPayMethod + ", ViewOrderPrice=" + ViewOrderPrice
				+ ", ViewOrderStatus=" + ViewOrderStatus
				+ ", ViewOrderPayStatus=" + ViewOrderPayStatus
				+ ", ViewOrderBalancePay=" + ViewOrderBalancePay + "]";
	}
	
	
}
