/*
 * Holds one shared, lazily created list of activities that add themselves; the getter is
 * synchronized, but the list itself is not.
 */
package com.altatro.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that register themselves.
 */
public class ExitManager {
	private static ExitManager instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized ExitManager getInstance() {
		if (instance == null) {
			instance = new ExitManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Appends without checking for duplicates.
		activityList.add(activity);
	}
}
