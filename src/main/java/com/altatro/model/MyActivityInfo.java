/*
 * Holds one of the user's activity entries: picture URI, activity id, title and a second self id.
 * All four are Strings with plain accessors.
 */
package com.altatro.model;

public class MyActivityInfo {

	private String MyActPicUri;
	private String MyActId;
	private String MyActTitle;
	private String MyActSelfId;
	
	public String getMyActId() {
		return MyActId;
	}
	public void setMyActId(String myActId) {
		MyActId = myActId;
	}
	public String getMyActPicUri() {
		return MyActPicUri;
	}
	public void setMyActPicUri(String myActPicUri) {
		MyActPicUri = myActPicUri;
	}
	public String getMyActTitle() {
		return MyActTitle;
	}
	public void setMyActTitle(String myActTitle) {
		MyActTitle = myActTitle;
	}
	/**
	 * This id is kept separately from MyActId, and nothing here relates or checks the two.
	 */
	public String getMyActSelfId() {
		return MyActSelfId;
	}
	public void setMyActSelfId(String myActSelfId) {
		MyActSelfId = myActSelfId;
	}

	
}
