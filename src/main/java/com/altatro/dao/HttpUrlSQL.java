/*
 * Reads and writes two SQLite tables through an SQLConnection helper: names from pub_cant looked
 * up by their parent code, and key/value pairs in http_url. Each method opens the database, runs
 * one statement and closes the database (and any cursor) in a finally block, so no connection
 * stays open between calls. The conn and cursor fields are only scratch state for whichever call
 * is running. Failures are logged or printed, not thrown.
 */
package com.altatro.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altatro.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpUrlSQL {
	
	protected SQLConnection sqlConnection;
	private SQLiteDatabase conn;
	protected Cursor cursor;
	public HttpUrlSQL(Context context){
		sqlConnection=new SQLConnection(context);
	}
	
	/**
	 * 查询地址
	 * @param super_code
	 * @return
	 */
	public ArrayList<String> getAddress(String super_code) {

		// Both no matching rows and a failed query return this empty list, so callers cannot tell
		// the two cases apart.
		ArrayList<String> lists = new ArrayList<String>();
		String sql = "select * from pub_cant" + " where super_code=?";
		try {
			conn = sqlConnection.getWritableDatabase();
			cursor = conn.rawQuery(sql, new String[] { super_code });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Column index 1 is taken as the name, which depends on the column order that
					// "select *" returns for pub_cant.
					String cant_name = cursor.getString(1);
					lists.add(cant_name);
				}
				return lists;
			} else {
				return lists;
			}
		} catch (Exception e) {
			LogUtil.i("HttpUrlSQL", e.getMessage() + "查找失败");
			return lists;
		} finally {
			// Runs on every return path, including both early returns above and the one in the
			// catch.
			conn.close();
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	/**
	 * 插入数据
	 * @param key key值
	 * @param value value值
	 */
	public void addUrl(String key, String value) {
		String sql = "insert into http_url(key,value)values(?,?)";
		try {
			conn = sqlConnection.getWritableDatabase();
			// The bound arguments keep key and value from being read as SQL text.
			conn.execSQL(sql, new String[] { key, value });
			LogUtil.i("HttpUrlSQL","---key--"+key+"---value--"+value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			conn.close();
		}
	}
	/**
	 * 删除所有数据
	 */
	public void delete() {
		// Removes every row in http_url, not a single key.
		String sql ="delete from http_url";
		try {
			conn=sqlConnection.getWritableDatabase();
			conn.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("HttpUrlSQL", "-----删除失败");
		}finally{
			conn.close();
		}
	}
	/**
	 * 从数据库中查询地址
	 * @return
	 */
	public HashMap<String, String> findUrlByKey(){
		HashMap<String, String> url;
		String sql="select * from http_url";
		try{
			url=new HashMap<String, String>();
			conn=sqlConnection.getWritableDatabase();
			cursor=conn.rawQuery(sql, null);
			if(cursor.getCount()>0){
				while(cursor.moveToNext()){
					// Column 0 is read as the key and column 1 as the value; if a key appears
					// twice, the later row overwrites the earlier one.
					url.put(cursor.getString(0), cursor.getString(1));
				}
				return url;
			}else{
				return url;
			}
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("HttpUrlSQL", "-----查找失败");
			// Unlike getAddress, a failure here yields null rather than an empty collection, so
			// callers must check for null.
			return null;
		}finally{
			conn.close();
			if(cursor!=null){
				cursor.close();
			}
		}
	}
}
