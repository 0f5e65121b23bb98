/*
 * Holds one topic as four strings: an id, an icon address, a title and a description, each with a
 * plain getter and setter. Nothing is validated, and unset fields read back as null.
 */
package com.altatro.model;

public class Topic {
	private String TopicId;

	private String TopicIconUrl;

	private String TopicTitle;

	private String TopicDesc;

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getTopicIconUrl() {
		return TopicIconUrl;
	}

	public void setTopicIconUrl(String topicIconUrl) {
		TopicIconUrl = topicIconUrl;
	}

	public String getTopicTitle() {
		return TopicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		TopicTitle = topicTitle;
	}

	public String getTopicDesc() {
		return TopicDesc;
	}

	public void setTopicDesc(String topicDesc) {
		TopicDesc = topicDesc;
	}

}
