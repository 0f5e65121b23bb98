/*
 * Holds one activity's detail record as eleven String properties, each with a plain getter and
 * setter and no checks or conversion. Times, head count and fee stay as text, so any caller that
 * compares or sums them must parse them first. Nothing here rejects null or malformed input.
 */
package com.altatro.model;

public class ActdetailInfo {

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
	// 活动人数
	private String ActPnumber;
	// 费用
	private String ActNeedMoney;
	//活动图片
	private String ActPicUrl1;
	//活动简介
	private String ActIntro;
	
	// 活动详情
	private String ActContent;
	//每个活动唯一标示
	private String ActId;
	

	public String getActAddr() {
		return ActAddr;
	}

	public void setActAddr(String actAddr) {
		ActAddr = actAddr;
	}

	public String getActType() {
		return ActType;
	}

	public void setActType(String actType) {
		ActType = actType;
	}

	public String getActTitle() {
		return ActTitle;
	}

	public void setActTitle(String actTitle) {
		ActTitle = actTitle;
	}

	public String getActEtime() {
		return ActEtime;
	}

	public void setActEtime(String actEtime) {
		ActEtime = actEtime;
	}

	/**
	 * Only the implicit no-argument constructor exists, so this returns null until setActId runs.
	 */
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

	/**
	 * The head count arrives as text, so a value such as "-3" or "abc" is stored unchanged.
	 */
	public void setActPnumber(String actPnumber) {
		ActPnumber = actPnumber;
	}

	public String getActContent() {
		return ActContent;
	}

	public void setActContent(String actContent) {
		ActContent = actContent;
	}

	public String getActIntro() {
		return ActIntro;
	}

	public void setActIntro(String actIntro) {
		ActIntro = actIntro;
	}

	public String getActStime() {
		return ActStime;
	}

	public void setActStime(String actStime) {
		ActStime = actStime;
	}

	public String getActNeedMoney() {
		return ActNeedMoney;
	}

	/**
	 * The fee is stored exactly as passed, null included.
	 */
	public void setActNeedMoney(String actNeedMoney) {
		ActNeedMoney = actNeedMoney;
	}

}
