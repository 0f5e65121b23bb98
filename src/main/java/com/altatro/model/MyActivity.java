/*
 * Holds one topic entry as Strings: its id, icon URL, title and description, with plain accessors
 * and no checks.
 */
package com.altatro.model;

/**
 * Only the implicit constructor exists, so every field starts null until its setter runs.
 */
public class MyActivity {
	// 查询主题活动id
	private String TopicId;
	// 查询主题活动图标Url
	private String TopicIconUrl;
	// 查询主题活动名称
	private String TopicTitle;
	// 查询主题活动简介
	private String TopicDesc;
	
	
	public String getTopicId() {
		return TopicId;
	}
	public void setTopicId(String topicId) {
		this.TopicId = topicId;
	}
	public String getTopicIconUrl() {
		return TopicIconUrl;
	}
	public void setTopicIconUrl(String topicIconUrl) {
		this.TopicIconUrl = topicIconUrl;
	}
	public String getTopicTitle() {
		return TopicTitle;
	}
	public void setTopicTitle(String topicTitle) {
		this.TopicTitle = topicTitle;
	}
	public String getTopicDesc() {
		return TopicDesc;
	}
	public void setTopicDesc(String topicDesc) {
		this.TopicDesc = topicDesc;
	}
	
}
