/*
 * Holds the single summary row for the box: product count, accessory count and a money total, set
 * and read through plain accessors.
 */
package com.altatro.model;

/**
 * 值返回一行(全部信息)
 * 
 * @ClassName:MyboxInfo
 * 
 */
public class MyboxInfo {
	// 我的盒子产品数量统计
	private String ViewProductTotal;
	// 我的盒子配件数量统计
	private String ViewAccScorTotal;
	// 我的盒子产品总金额
	private double ViewMoneyTotal;

	public String getViewAccScorTotal() {
		return ViewAccScorTotal;
	}

	public void setViewAccScorTotal(String viewAccScorTotal) {
		this.ViewAccScorTotal = viewAccScorTotal;
	}

	public double getViewMoneyTotal() {
		return ViewMoneyTotal;
	}

	/**
	 * The money total is a double, unlike the two counts, which are Strings. It reads 0.0 when
	 * never set.
	 */
	public void setViewMoneyTotal(double viewMoneyTotal) {
		this.ViewMoneyTotal = viewMoneyTotal;
	}

	public String getViewProductTotal() {
		return ViewProductTotal;
	}

	public void setViewProductTotal(String viewProductTotal) {
		this.ViewProductTotal = viewProductTotal;
	}
}
