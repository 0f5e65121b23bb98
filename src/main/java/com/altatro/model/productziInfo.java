package com.altatro.model;

/**
 * A product option: its group (ExKey), its value and its extra price.
 */
public class productziInfo {
	private String ExKey;//选项类别
	private String Exvalue;//选项值
	private String ExFloatPrice;//浮动价格
	public String getExKey() {
		return ExKey;
	}
	public void setExKey(String exKey) {
		ExKey = exKey;
	}
	public String getExvalue() {
		return Exvalue;
	}
	public void setExvalue(String exvalue) {
		Exvalue = exvalue;
	}
	public String getExFloatPrice() {
		return ExFloatPrice;
	}
	public void setExFloatPrice(String exFloatPrice) {
		ExFloatPrice = exFloatPrice;
	}
}
