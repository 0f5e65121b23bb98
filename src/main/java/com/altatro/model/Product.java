/*
 * Models a product in a purchase flow. Every field starts as an empty string or zero, so no getter
 * returns null before a setter runs. create fills four fields, and getTotal_Price derives the line
 * total on each call.
 */
package com.altatro.model;

/**
 * 购物流程类
 */
public class Product {

	// 产品id
	private String Product_ID = "";
	// 产品名称
	private String Product_Name = "";
	// 产品type
	private String Product_Type = "";
	// 产品数量
	private int Product_Num = 0;
	// 产品售价
	private float Product_Sale_Price = 0;

	public String getProduct_Name() {
		return Product_Name;
	}

	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}

	public String getProduct_ID() {
		return Product_ID;
	}

	public void setProduct_ID(String product_ID) {
		Product_ID = product_ID;
	}

	public String getProduct_Type() {
		return Product_Type;
	}

	public void setProduct_Type(String product_Type) {
		Product_Type = product_Type;
	}

	public int getProduct_Num() {
		return Product_Num;
	}

	public void setProduct_Num(int product_Num) {
		Product_Num = product_Num;
	}

	public float getProduct_Sale_Price() {
		return Product_Sale_Price;
	}

	public void setProduct_Sale_Price(float product_Sale_Price) {
		Product_Sale_Price = product_Sale_Price;
	}

	// 自动计算每个产品总售价
	public float getTotal_Price() {
		return this.getProduct_Num() * this.getProduct_Sale_Price();
	}

	/**
	 * Name is not a parameter, so it keeps its default empty string unless setProduct_Name is
	 * called.
	 */
	public static Product create(String id, String type, int num, float price) {
		Product pro = new Product();
		pro.setProduct_ID(id);
		pro.setProduct_Num(num);
		pro.setProduct_Sale_Price(price);
		pro.setProduct_Type(type);

		return pro;
	}
}
