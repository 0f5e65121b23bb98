/*
 * Holds one product line within an order: id, name, quantity, price, cover URL and an extra
 * description. All six are Strings with plain accessors.
 */
package com.altatro.model;

public class MyorderdetaillistInfo {

	//产品ID
	private String ProOrderId;
	//产品名称
	private String ProOrderItemName;
	//产品数量
	private String ProOrderNumber;
	//产品价格
	private String ProOrderPrice;
	//产品cover连接
	private String ProOrderUrl;
	//产品检索
	private String ProOrderExDes;
	
	/**
	 * The setter for this extra text accepts any value, null included.
	 */
	public String getProOrderExDes() {
		return ProOrderExDes;
	}
	public void setProOrderExDes(String proOrderExDes) {
		ProOrderExDes = proOrderExDes;
	}
	public String getProOrderId() {
		return ProOrderId;
	}
	public void setProOrderId(String proOrderId) {
		ProOrderId = proOrderId;
	}
	public String getProOrderItemName() {
		return ProOrderItemName;
	}
	public void setProOrderItemName(String proOrderItemName) {
		ProOrderItemName = proOrderItemName;
	}
	/**
	 * The quantity is text, and nothing checks that it is a positive number.
	 */
	public String getProOrderNumber() {
		return ProOrderNumber;
	}
	public void setProOrderNumber(String proOrderNumber) {
		ProOrderNumber = proOrderNumber;
	}
	/**
	 * The price is text and is not combined with the quantity here, so no line total is computed.
	 */
	public String getProOrderPrice() {
		return ProOrderPrice;
	}
	public void setProOrderPrice(String proOrderPrice) {
		ProOrderPrice = proOrderPrice;
	}
	public String getProOrderUrl() {
		return ProOrderUrl;
	}
	public void setProOrderUrl(String proOrderUrl) {
		ProOrderUrl = proOrderUrl;
	}
	
	
}
