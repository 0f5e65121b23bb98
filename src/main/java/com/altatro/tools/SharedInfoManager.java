/*
 * Reads and writes string values in Android SharedPreferences files opened in private mode. The
 * generic methods take the file name from the caller. The named setters and getters all share the
 * one "rms" file through putString and getString, which lowercase each key. Reads fall back to ""
 * when a key is absent.
 */
package com.altatro.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedInfoManager {

	public static SharedPreferences getSharedPreferences(Context context,
			String spName) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/**
	 * get String info from SharedPreferences
	 * 
	 * @param context
	 * @param configName
	 * @param deafultValue
	 * @param name
	 * @return
	 */
	public static String getSPInfo(Context context, String configName,
			String name, String deafultValue) {
		SharedPreferences sp = context.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		// Returns deafultValue only when the key is absent; a stored empty string is returned as
		// is.
		return sp.getString(name, deafultValue);
	}

	/**
	 * put String info
	 * 
	 * @param context
	 * @param configName
	 * @param name
	 * @param value
	 */
	public static void setSPInfo(Context context, String configName,
			String name, String value) {
		SharedPreferences sp = context.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		// commit writes synchronously and returns a success flag, which is dropped here, so a
		// failed write goes unnoticed by the caller.
		sp.edit().putString(name, value).commit();
	}

	/**
	 * clean
	 * 
	 * @param context
	 * @param configName
	 */
	public static void cleanSPInfo(Context context, String configName) {
		SharedPreferences sp = context.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		// Removes every key in the named file only; the "rms" file used by the typed accessors is
		// affected only when configName is "rms".
		sp.edit().clear().commit();
	}

	/**
	 * File name shared by every typed accessor below, so all their keys must be distinct within
	 * it.
	 */
	private final static String RMS = "rms";

	private static SharedPreferences getRms(Context context) {
		return context.getSharedPreferences(RMS,
				Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		SharedPreferences sp = getRms(context);
		// Keys are lowercased on both write and read, so "CityName" and "cityname" address the
		// same entry; a null key throws NullPointerException here.
		sp.edit().putString(key.toLowerCase(), value).commit();
	}

	private static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences sp = getRms(context);
		// Uses the same lowercasing as putString, so a value written under any letter case is
		// found again.
		return sp.getString(key.toLowerCase(), defaultValue);
	}

	private final static String CITYNAME = "cityname";

	public static void setCityName(Context context, String value) {
		putString(context, CITYNAME, value);
	}

	public static String getCityName(Context context) {
		// The "" default makes an unset city indistinguishable from one explicitly stored as "".
		return getString(context, CITYNAME, "");
	}

	private final static String SETUPVER = "setupver";

	/**
	 * Each value in this file comes as a set/get pair, such as setup version and setup data,
	 * stored under separate keys; nothing here links one key of a pair to the other.
	 */
	public static void setSetupVer(Context context, String value) {
		putString(context, SETUPVER, value);
	}

	public static String getSetupVer(Context context) {
		return getString(context, SETUPVER, "");
	}

	private final static String GUIDEVER = "guidever";

	public static void setGuideVer(Context context, String value) {
		putString(context, GUIDEVER, value);
	}

	public static String getGuideVer(Context context) {
		return getString(context, GUIDEVER, "");
	}

	private final static String GUIDEDATA = "guidedata";

	public static void setGuideData(Context context, String value) {
		putString(context, GUIDEDATA, value);
	}

	public static String getGuideData(Context context) {
		return getString(context, GUIDEDATA, "");
	}

	private final static String SETUPDATA = "setupdata";

	public static void setSetupData(Context context, String value) {
		putString(context, SETUPDATA, value);
	}

	public static String getSetupData(Context context) {
		return getString(context, SETUPDATA, "");
	}

	private final static String NETWORKVER = "networkver";

	public static void setNetworkVer(Context context, String value) {
		putString(context, NETWORKVER, value);
	}

	public static String getNetworkVer(Context context) {
		return getString(context, NETWORKVER, "");
	}

	private final static String NETWORKDATA = "networkdata";

	public static void setNetworkData(Context context, String value) {
		putString(context, NETWORKDATA, value);
	}

	public static String getNetworkData(Context context) {
		return getString(context, NETWORKDATA, "");
	}

}
