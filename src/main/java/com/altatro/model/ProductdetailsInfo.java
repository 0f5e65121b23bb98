/*
 * Holds one product's detail record as seven plain strings: item code, name, first picture
 * address, detail content, current price, original price and unit of measure. Each field has a
 * plain getter and setter with no checks. Prices stay as text, so any arithmetic or formatting
 * must parse them first. An unset field reads back as null.
 */
package com.altatro.model;

public class ProductdetailsInfo {
	private String PItemCode;//商品代码
	private String PItemName;//商品名称
	private String PPicUrl1;//商品图片地址
	private String PContent;//商品详情
	private String PRealPrice;//商品现价
	private String PUnitPrice;//商品原价
	private String PComputeUnit;//计量单位
	public String getPItemCode() {
		return PItemCode;
	}
	public void setPItemCode(String pItemCode) {
		PItemCode = pItemCode;
	}
	public String getPItemName() {
		return PItemName;
	}
	public void setPItemName(String pItemName) {
		PItemName = pItemName;
	}
	public String getPPicUrl1() {
		return PPicUrl1;
	}
	public void setPPicUrl1(String pPicUrl1) {
		PPicUrl1 = pPicUrl1;
	}
	public String getPContent() {
		return PContent;
	}
	public void setPContent(String pContent) {
		PContent = pContent;
	}
	public String getPRealPrice() {
		return PRealPrice;
	}
	public String getPComputeUnit() {
		return PComputeUnit;
	}
	public void setPComputeUnit(String pComputeUnit) {
		PComputeUnit = pComputeUnit;
	}
	public void setPRealPrice(String pRealPrice) {
		PRealPrice = pRealPrice;
	}
	public String getPUnitPrice() {
		return PUnitPrice;
	}
	public void setPUnitPrice(String pUnitPrice) {
		PUnitPrice = pUnitPrice;
	}
}
