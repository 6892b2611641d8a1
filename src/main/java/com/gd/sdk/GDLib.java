/*
 * Keeps user, role and resource records in two copies of each database, one opened with isCache
 * false and one with true. Saves and updates write to both. Reads try the false copy first; on a
 * miss they read the true copy and copy any hit back into the false one. getInstance creates the
 * shared instance on first use, and every call builds new database and preference helpers from the
 * Context it is given.
 */
package com.gd.sdk;

import android.content.Context;

import com.gd.sdk.db.GDInfoUserDB;
import com.gd.sdk.db.GDResDB;
import com.gd.sdk.db.GDRoleIdDb;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

public class GDLib {
	public static GDLib instance;

	public static GDLib getInstance() {
		if (instance == null) {
			instance = new GDLib();
		}
		return instance;
	}

	/**
	 * 获取保存本地配置的SP
	 * 
	 */
	public GDConfigSharedPreferences getConfigSP(Context c) {
		// Returns a new wrapper on each call; every wrapper reads the same gd_config_sp file.
		return new GDConfigSharedPreferences(c);
	}

	/**
	 * 将登录回调返回的用户信息存入数据库
	 */
	public void saveUserInfo(Context c, GDInfoUser info) {
		// Sets the login-free flag before either database write.
		getInstance().getConfigSP(c).setLoginFree(true);
		GDInfoUserDB user_db = new GDInfoUserDB(c, false);
		user_db.save(info);
		user_db = new GDInfoUserDB(c, true); // 此处只是换了一个数据库所在位置而已
		user_db.save(info);
	}

	/**
	 * 读取用户登陆信息，若cache中不存在，从storage中拿
	 * 
	 */
	public GDInfoUser getUserInfo(Context c) {
		GDInfoUser info;
		// 首先在内存中查找
		GDInfoUserDB user_db = new GDInfoUserDB(c, false);
		info = user_db.query();
		// Fallback path; null comes back only when neither copy has a record.
		if (info == null) { // 内存中没有，从外部存储找
			user_db = new GDInfoUserDB(c, true);
			info = user_db.query();
			if (info != null) { // 外部存储中找到了，放到内存中
				user_db = new GDInfoUserDB(c, false);
				user_db.save(info);
			}
		}
		return info;
	}

	/**
	 * 更新数据库中用户信息
	 */
	public void updateUserInfo(Context c, String user_id, GDInfoUser info) {
		GDInfoUserDB user_db = new GDInfoUserDB(c, false);
		user_db.update(user_id, info);
		user_db = new GDInfoUserDB(c, true); // 此处只是换了一个数据库所在位置而已
		user_db.update(user_id, info);
	}

	/**
	 * 将获取角色id返回的角色信息存入数据库
	 */
	public void saveRoleInfo(Context c, GDRoleIdInfo info) {
		GDRoleIdDb role_db = new GDRoleIdDb(c, false);
		role_db.save(info);
		role_db = new GDRoleIdDb(c, true); // 此处只是换了一个数据库所在位置而已
		role_db.save(info);
	}

	/**
	 * 读取角色id信息
	 * 
	 */
	public GDRoleIdInfo getRoleInfo(Context c, String user_id) {
		GDRoleIdInfo info;
		// 首先在内存中查找
		GDRoleIdDb role_db = new GDRoleIdDb(c, false);
		// For roles, the lookup is keyed by user_id.
		info = role_db.query(user_id);
		if (info == null) { // 内存中没有，从外部存储找
			role_db = new GDRoleIdDb(c, true);
			info = role_db.query(user_id);
			if (info != null) { // 外部存储中找到了，放到内存中
				role_db = new GDRoleIdDb(c, false);
				// GDRoleIdDb.save updates an existing row for the user, so copying a record back
				// does not add a duplicate.
				role_db.save(info);
			}
		}
		return info;
	}

	/**
	 * 将获取权限信息返回的资源信息存入数据库
	 */
	public void saveResInfo(Context c, GDResInfo resInfo) {
		GDResDB res_db = new GDResDB(c, false);
		res_db.save(resInfo);
		res_db = new GDResDB(c, true); // 此处只是换了一个数据库所在位置而已
		res_db.save(resInfo);
	}

	/**
	 * 读取权限数据库里保存的资源信息
	 */
	public GDResInfo getResInfo(Context c) {
		GDResInfo resInfo;
		// 首先在内存中查找
		GDResDB res_db = new GDResDB(c, false);
		resInfo = res_db.query();
		if (resInfo == null) { // 内存中没有，从外部存储找
			res_db = new GDResDB(c, true);
			resInfo = res_db.query();
			if (resInfo != null) { // 外部存储中找到了，放到内存中
				res_db = new GDResDB(c, false);
				res_db.save(resInfo);
			}
		}
		return resInfo;
	}

}
