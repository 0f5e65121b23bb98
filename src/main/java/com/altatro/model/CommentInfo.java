/*
 * Holds one user comment on an app: two int ids, a float score, and text for the icon, device,
 * content, date and user name. All access goes through plain getters and setters. toString renders
 * every field on one line.
 */
package com.altatro.model;

public class CommentInfo {

	// 评论Id
	private int CommentId;
	// 评论用户Id
	private int CommentUserId;
	// 评分
	private float AppScore;
	// 评论用户图标
	private String CommentUserIcon;
	// 评论来自
	private String CommentFromDevice;
	// 评论内容
	private String CommentContent;
	// 评论日期
	private String CommentDate;
	/**
	 * The user name is stored apart from CommentUserId, and nothing keeps the two in step.
	 */
	private String CommentUserName;
	public int getCommentId() {
		return CommentId;
	}

	public void setCommentId(int commentId) {
		CommentId = commentId;
	}

	public String getCommentUserName() {
		return CommentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		CommentUserName = commentUserName;
	}

	public int getCommentUserId() {
		return CommentUserId;
	}

	public void setCommentUserId(int commentUserId) {
		CommentUserId = commentUserId;
	}

	/**
	 * A score that was never set reads 0.0f, the same as a real zero score.
	 */
	public float getAppScore() {
		return AppScore;
	}

	public void setAppScore(float appScore) {
		AppScore = appScore;
	}

	public String getCommentUserIcon() {
		return CommentUserIcon;
	}

	public void setCommentUserIcon(String commentUserIcon) {
		CommentUserIcon = commentUserIcon;
	}

	public String getCommentFromDevice() {
		return CommentFromDevice;
	}

	public void setCommentFromDevice(String commentFromDevice) {
		CommentFromDevice = commentFromDevice;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public String getCommentDate() {
		return CommentDate;
	}

	public void setCommentDate(String commentDate) {
		CommentDate = commentDate;
	}

	/**
	 * Fields appear in declaration order with CommentUserName last. For example, ids 3 and 7 with
	 * score 4.5 give "CommentInfo [CommentId=3, CommentUserId=7, AppScore=4.5, ...", and unset
	 * Strings print as null.
	 */
	@Override
	public String toString() {
		return "CommentInfo [CommentId=" + CommentId + ", CommentUserId="
				+ CommentUserId + ", AppScore=" + AppScore
				+ ", CommentUserIcon=" + CommentUserIcon
				+ ", CommentFromDevice=" + CommentFromDevice
				+ ", CommentContent=" + CommentContent + ", CommentDate="
				+ CommentDate + ", CommentUserName=" + CommentUserName + "]";
	}
	
}
