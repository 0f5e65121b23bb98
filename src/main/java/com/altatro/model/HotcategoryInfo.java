/*
 * Holds one product entry as item code, name, thumbnail URL and unit price. All four are Strings
 * with plain accessors and no checks.
 */
package com.altatro.model;

public class HotcategoryInfo {

	
	//产品识别ID
	private String PIItemCode;
	//产品名称
	private String PIItemName;
	//产品缩略图
	private String PIPicUrl1;
	//产品单价
	private String PIUnitPrice;
	
	
	public String getPIItemCode() {
		return PIItemCode;
	}
	public String getPIItemName() {
		return PIItemName;
	}
	public void setPIItemName(String pIItemName) {
		PIItemName = pIItemName;
	}
	public String getPIPicUrl1() {
		return PIPicUrl1;
	}
	public void setPIPicUrl1(String pIPicUrl1) {
		PIPicUrl1 = pIPicUrl1;
	}
	/**
	 * The price is returned as text, so any arithmetic needs a parse first.
	 */
	public String getPIUnitPrice() {
		return PIUnitPrice;
	}
	public void setPIUnitPrice(String pIUnitPrice) {
		PIUnitPrice = pIUnitPrice;
	}
	public void setPIItemCode(String pIItemCode) {
		PIItemCode = pIItemCode;
	}
	
	
}
