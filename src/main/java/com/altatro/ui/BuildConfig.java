package com.altatro.ui;

public final class BuildConfig {
	public static final boolean DEBUG = true;

}
