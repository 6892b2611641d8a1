/*
 * Wraps the private gd_config_sp preferences file with typed getters and setters for a fixed set
 * of keys. Each setter writes through one editor made in the constructor and commits
 * synchronously, so the value is stored when the call returns. Getters fall back to defaults:
 * false, 0, -1 or null.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存sp文件，在其中保存本地配置
 */
public class GDConfigSharedPreferences {
	public static final String IS_SHOW_FB = "is_show_fb";
	public static final String IS_LOGIN_FREE = "is_login_free";
	public static final String SDK_VERSION = "sdk_version";
	public static final String LANGUAGE = "language";
	public static final String IS_TRIAL_SHOW_WRNNING = "wrnning";
	public static final String PARAMS = "params";
	/**
	 * The value is the same for every instance, so all wrappers share one file.
	 */
	private String FILE_NAME = "gd_config_sp";
	private SharedPreferences mSharedPreferences;
	/**
	 * Reused by every setter; committing after each put keeps edits from piling up.
	 */
	private SharedPreferences.Editor editor;

	public GDConfigSharedPreferences(Context c) {
		mSharedPreferences = c.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	public boolean isLoginFree() {
		return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
	}

	public void setLoginFree(boolean isLoginFree) {
		editor.putBoolean(IS_LOGIN_FREE, isLoginFree);
		editor.commit();
	}

	/**
	 * 获取是否显示分享
	 */
	public int getIsShowFb() {
		// Returns 0 when the value has never been set.
		return mSharedPreferences.getInt(IS_SHOW_FB, 0);
	}

	public void setIsShowFb(int isShowFb) {
		editor.putInt(IS_SHOW_FB, isShowFb);
		editor.commit();
	}

	public int getSdkVersion() {
		// -1 means no version has been stored yet.
		return mSharedPreferences.getInt(SDK_VERSION, -1);
	}

	public void setSdkVersion(int sdkVersion) {
		editor.putInt(SDK_VERSION, sdkVersion);
		editor.commit();
	}

	public String getLanguage() {
		// null means no language has been saved.
		return mSharedPreferences.getString(LANGUAGE, null);
	}

	public void setLanguage(String language) {
		editor.putString(LANGUAGE, language);
		editor.commit();
	}

	/**
	 * 试玩版是否显示提示
	 * 
	 * @return true显示，false不显示
	 */
	public boolean getIsShowTrialWarnning() {
		return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
	}

	public void setIsShowTrialWarnning(boolean isShow) {
		editor.putBoolean(IS_TRIAL_SHOW_WRNNING, isShow);
		editor.commit();
	}

	/**
	 * 读取保存的插件参数
	 */
	public String getPluginParams() {
		return mSharedPreferences.getString(PARAMS, null);
	}

	public void setPluginParams(String params) {
		editor.putString(PARAMS, params);
		editor.commit();
	}
}
