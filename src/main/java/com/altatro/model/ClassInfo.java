/*
 * Describes one category as four String properties. An instance is built either empty or from id,
 * name and icon URL, and the rest is then completed through setters.
 */
package com.altatro.model;

public class ClassInfo {

	// 分类id
	private String ClassId;
	// 分类名字
	private String ClassName;
	// 分类ICON URL
	private String ClassIconUrl;
	// 分类下承载的软件数量
	private String AppCount;

	public String getAppCount() {
		return AppCount;
	}

	public void setAppCount(String appCount) {
		AppCount = appCount;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getClassIconUrl() {
		return ClassIconUrl;
	}

	public void setClassIconUrl(String classIconUrl) {
		ClassIconUrl = classIconUrl;
	}

	/**
	 * AppCount is left null here, so setAppCount must be called to fill it.
	 */
	public ClassInfo(String classId, String className, String classIconUrl) {
		super();
		ClassId = classId;
		ClassName = className;
		ClassIconUrl = classIconUrl;

	}

	/**
	 * Leaves all four fields null, to be filled through setters.
	 */
	public ClassInfo() {
	}

}
