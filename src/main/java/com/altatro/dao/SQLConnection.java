package com.altatro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: http_url holds the interface URL table (key, value), pub_cant the regions
 * offered for addresses (code, name, super_code), filled with Shanghai when the database is made.
 */
public class SQLConnection extends SQLiteOpenHelper {
	private static final String DB_NAME = "gxk.db";
	private static final int DB_VERSION = 1;

	// code, name, super_code: the city under 310000, its districts under 310100.
	private static final String[][] CANTS = {
			{ "310100", "上海市", "310000" },
			{ "310101", "黄浦区", "310100" },
			{ "310104", "徐汇区", "310100" },
			{ "310105", "长宁区", "310100" },
			{ "310106", "静安区", "310100" },
			{ "310107", "普陀区", "310100" },
			{ "310109", "虹口区", "310100" },
			{ "310110", "杨浦区", "310100" },
			{ "310112", "闵行区", "310100" },
			{ "310113", "宝山区", "310100" },
			{ "310114", "嘉定区", "310100" },
			{ "310115", "浦东新区", "310100" },
			{ "310116", "金山区", "310100" },
			{ "310117", "松江区", "310100" },
			{ "310118", "青浦区", "310100" },
			{ "310120", "奉贤区", "310100" },
			{ "310151", "崇明区", "310100" } };

	public SQLConnection(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table http_url(key text, value text)");
		db.execSQL("create table pub_cant(cant_code text, cant_name text, super_code text)");
		for (String[] cant : CANTS) {
			db.execSQL("insert into pub_cant(cant_code,cant_name,super_code)values(?,?,?)", cant);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
