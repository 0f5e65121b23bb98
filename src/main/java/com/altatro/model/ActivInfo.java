/*
 * Holds one row of an activity list as ten String properties with plain accessors. It lacks the
 * intro and content text of the detail record but adds a sort priority. Nothing here sorts,
 * validates or converts, so ordering and arithmetic are left to callers.
 */
package com.altatro.model;

/**
 * 封装活动列表信息
 * @ClassName:ActivInfo
 */
public class ActivInfo {

	// 活动名称
	private String ActTitle;
	// 活动时间 起始
	private String ActStime;
	// 活动时间 结束
	private String ActEtime;
	// 活动形式
	private String ActType;
	// 活动地点
	private String ActAddr;
	// 费用
	private String ActNeedMoney;
	// 人气
	private String ActPnumber;
	//活动图片
	private String ActPicUrl1;
	//活动优先级 数值越小越靠前
	private String ActSorting;

	/**
	 * Like every other field here, this is a String and stays null until its setter runs.
	 */
	private String ActId;
	
	
	
	public String getActAddr() {
		return ActAddr;
	}

	public void setActAddr(String actAddr) {
		ActAddr = actAddr;
	}

	public String getActEtime() {
		return ActEtime;
	}

	public void setActEtime(String actEtime) {
		ActEtime = actEtime;
	}

	public String getActId() {
		return ActId;
	}

	public void setActId(String actId) {
		ActId = actId;
	}

	public String getActPicUrl1() {
		return ActPicUrl1;
	}

	public void setActPicUrl1(String actPicUrl1) {
		ActPicUrl1 = actPicUrl1;
	}

	public String getActPnumber() {
		return ActPnumber;
	}

	public void setActPnumber(String actPnumber) {
		ActPnumber = actPnumber;
	}

	/**
	 * The priority comes back as text, and Strings compare lexically, so "10" sorts before "9"
	 * unless both are parsed as numbers first.
	 */
	public String getActSorting() {
		return ActSorting;
	}

	public void setActSorting(String actSorting) {
		ActSorting = actSorting;
	}

	public String getActStime() {
		return ActStime;
	}

	public void setActStime(String actStime) {
		ActStime = actStime;
	}

	public String getActTitle() {
		return ActTitle;
	}

	public void setActTitle(String actTitle) {
		ActTitle = actTitle;
	}

	public String getActType() {
		return ActType;
	}

	public void setActType(String actType) {
		ActType = actType;
	}

	

	public String getActNeedMoney() {
		return ActNeedMoney;
	}

	public void setActNeedMoney(String actNeedMoney) {
		ActNeedMoney = actNeedMoney;
	}



}
