/*
 * Holds an event's icon URL and id as two String properties with plain accessors.
 */
package com.altatro.model;

public class HuodongClass {

	
	//活动图标url
	private String EventPicUrl;
	//活动ID
	private String EventId;
	
	public String getEventPicUrl() {
		return EventPicUrl;
	}
	public void setEventPicUrl(String eventPicUrl) {
		EventPicUrl = eventPicUrl;
	}
	public String getEventId() {
		return EventId;
	}
	public void setEventId(String eventId) {
		EventId = eventId;
	}
	
}
