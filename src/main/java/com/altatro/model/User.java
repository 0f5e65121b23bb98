/*
 * Represents the signed-in user and persists its login data in the private "user"
 * SharedPreferences file. The Context constructor loads the stored uid, name and password at once.
 * saveUserInfo, saveUsername and clearUserInfo write three different sets of keys back. isLogin
 * and isLogin_state read stored values again instead of trusting the fields. Every method that
 * touches preferences needs an instance built with the Context constructor, because the other
 * constructors leave mContext unset.
 */
package com.altatro.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = -371560756421779L;
	private static final String REG_PRERENCE_FILE_NAME = "user";// 注册文件名称
	private static final String KEY_USER_NAME = "user_name";// 登录名称KEY
	private static final String KEY_USER_PWD = "user_pwd";// 登录密码KEY
	private static final String KEY_UID = "uid";// 用户ID
	private static final String LOGIN_STATE = "login_state";
	/**
	 * Transient, so serialization skips it; a deserialized User has no Context for the preference
	 * methods.
	 */
	private transient Context mContext;

	private String loginName;// 登录名

	private String password;// 密码

	private String uid;// 用户ID

	private String email;// 邮箱

	private boolean login_state;

	/**
	 * Reads the stored flag on every call and overwrites the field, so a value set through
	 * setLogin_state is lost on the next read.
	 */
	public boolean isLogin_state() {
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(REG_PRERENCE_FILE_NAME,
						Context.MODE_PRIVATE);
		login_state = mSharedPreferences.getBoolean(LOGIN_STATE, false);
		return login_state;
	}

	public void setLogin_state(boolean login_state) {
		this.login_state = login_state;
	}

	/**
	 * Fills uid, loginName and password from preferences right away; email and login_state are not
	 * loaded.
	 */
	public User(Context mContext) {
		super();
		this.mContext = mContext;
		obtainUserInfo();
	}

	public User(String loginName) {
		super();
		this.loginName = loginName;
	}

	public User(String loginName, String password) {
		super();
		this.loginName = loginName;
		this.password = password;
	}

	/**
	 * The hash uses loginName only, which keeps it consistent with equals below.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((loginName == null) ? 0 : loginName.hashCode());
		return result;
	}

	/**
	 * Two Users are equal when their loginName values match, even if uid or password differ; two
	 * null names also count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		if (loginName == null) {
			if (other.loginName != null) {
				return false;
			}
		} else if (!loginName.equals(other.loginName)) {
			return false;
		}
		return true;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	/***
	 * 保存用户信息
	 */
	public void saveUserInfo() {
		// Marks a full login: stores uid and name, sets the flag to true and removes the password
		// key. commit writes synchronously before returning.
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(REG_PRERENCE_FILE_NAME,
						Context.MODE_PRIVATE);
		// 设置参数
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(KEY_UID, this.uid);
		mEditor.putString(KEY_USER_NAME, this.loginName);
		// On Android, putting a null String value removes the key, so a later obtainUserInfo reads
		// the password as null.
		mEditor.putString(KEY_USER_PWD, null);
		mEditor.putBoolean(LOGIN_STATE, true);
		mEditor.commit();
	}
	/***
	 * 只保存用户名，清除其余登录信息
	 */
	public void saveUsername() {
		// Keeps only the name for the next login form; uid and password are removed and the flag
		// is false, so isLogin then returns false.
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(REG_PRERENCE_FILE_NAME,
						Context.MODE_PRIVATE);
		// 设置参数
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(KEY_UID, null);
		mEditor.putString(KEY_USER_NAME, this.loginName);
		mEditor.putString(KEY_USER_PWD, null);
		mEditor.putBoolean(LOGIN_STATE, false);
		mEditor.commit();
	}
	/**
	 * 清除登录状态
	 */
	public void clearUserInfo() {
		// Ends the session by removing uid and clearing the flag; the stored name and password key
		// are left untouched.
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(REG_PRERENCE_FILE_NAME,
						Context.MODE_PRIVATE);
		// 设置参数
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(KEY_UID, null);
		mEditor.putBoolean(LOGIN_STATE, false);
		mEditor.commit();
	}
	/***
	 *获取用户资料
	 */
	public void obtainUserInfo() {
		// Missing keys come back as null, for example uid after saveUsername or clearUserInfo.
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(REG_PRERENCE_FILE_NAME,
						Context.MODE_PRIVATE);
		this.uid = mSharedPreferences.getString(KEY_UID, null);
		this.loginName = mSharedPreferences.getString(KEY_USER_NAME, null);
		this.password = mSharedPreferences.getString(KEY_USER_PWD, null);
	}

	/**
	 * Decides from the stored uid alone and ignores the login_state flag; it also overwrites the
	 * uid field as a side effect.
	 */
	public boolean isLogin() {// 是否已登录
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(REG_PRERENCE_FILE_NAME,
						Context.MODE_PRIVATE);
		uid = mSharedPreferences.getString(KEY_UID, null);
		if (uid != null) {
			return true;
		} else {
			return false;
		}
	}

}
