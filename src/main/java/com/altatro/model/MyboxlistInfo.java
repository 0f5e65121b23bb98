/*
 * Holds one item row of the box as eight String properties: cart id, item code, name, quantity,
 * total, unit price, description and picture URL. Nothing here computes or validates, so each
 * value is whatever was stored.
 */
package com.altatro.model;

/**
 * 返回集合
 * @ClassName:MyboxlistInfo
 */
public class MyboxlistInfo {

	//对象唯一标识
	private String ProDetCartId;
	//产品代码
	private String ProDetItemCode;
	//产品名称
	private String ProDetItemName;
	//产品数量
	private String ProDetNumber;
	//货物的总额
	private String ProDetTotal;
	//产品单价
	private String ProDetUnitPrice;
	//产品说明
	private String ProDetProDes;
	//产品图片Url1
	private String ProDetPicUrl;
	
	public String getProDetProDes() {
		return ProDetProDes;
	}
	public void setProDetProDes(String proDetProDes) {
		this.ProDetProDes = proDetProDes;
	}
	public String getProDetPicUrl() {
		return ProDetPicUrl;
	}
	public void setProDetPicUrl(String proDetPicUrl) {
		this.ProDetPicUrl = proDetPicUrl;
	}
	public String getProDetCartId() {
		return ProDetCartId;
	}
	/**
	 * The setter accepts any value, null included, and no uniqueness is enforced.
	 */
	public void setProDetCartId(String proDetCartId) {
		this.ProDetCartId = proDetCartId;
	}
	public String getProDetItemCode() {
		return ProDetItemCode;
	}
	public void setProDetItemCode(String proDetItemCode) {
		this.ProDetItemCode = proDetItemCode;
	}
	public String getProDetItemName() {
		return ProDetItemName;
	}
	public void setProDetItemName(String proDetItemName) {
		this.ProDetItemName = proDetItemName;
	}
	public String getProDetNumber() {
		return ProDetNumber;
	}
	/**
	 * The quantity is text, so "3" and "03" are stored as different values.
	 */
	public void setProDetNumber(String proDetNumber) {
		this.ProDetNumber = proDetNumber;
	}
	/**
	 * The total is stored as given and is never derived here from quantity and unit price, unlike
	 * Product.getTotal_Price.
	 */
	public String getProDetTotal() {
		return ProDetTotal;
	}
	public void setProDetTotal(String proDetTotal) {
		this.ProDetTotal = proDetTotal;
	}
	public String getProDetUnitPrice() {
		return ProDetUnitPrice;
	}
	public void setProDetUnitPrice(String proDetUnitPrice) {
		this.ProDetUnitPrice = proDetUnitPrice;
	}
	
	
}
