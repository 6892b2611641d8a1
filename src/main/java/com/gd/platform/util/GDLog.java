/*
 * Writes console logs and builds analytics event records. addLogEvent gathers device data from
 * GDInfo, user, role and server data from GDAppInfo, and the package version. It serialises the
 * map with fastjson and hands it to GDIOUtil for storage. getKeyHash returns the base64 SHA digest
 * of the app's signing certificate.
 */
package com.gd.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gd.core.GDApplication;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.app.GDAppInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class GDLog
{
	
	private static final String TAG = "GDSDK";
	
	/**
	 * Output goes to standard output with a GDSDK prefix; on Android this appears in logcat under
	 * the System.out tag.
	 */
	public static void log(Object msg)
	{
		System.out.println(TAG + ": " + msg);
	}
	
	public static void addLogEvent(Context context, int actionType)
	{
		HashMap<String, String> contentMap = GDInfo.getInstance().getPhoneInfo(
				context);
		// Every value in the map is a string; numbers become text by concatenation with an empty
		// string.
		contentMap.put("actionType", actionType + "");
		// With no logged-in user, userid is the empty string, and the role lookups below use it as
		// their key.
		String userid = GDAppInfo.getInstance().getUserInfo(context) != null ? GDAppInfo
				.getInstance().getUserInfo(context).getUserid() : "";
		contentMap.put("userid", userid);
		
		// Each role field repeats the lookup and falls back to an empty string when no role is
		// found for userid.
		contentMap.put("roleid",
				GDAppInfo.getInstance().getRoleInfo(context, userid) != null ? GDAppInfo
						.getInstance().getRoleInfo(context, userid).getRoleId()
						: "");
		contentMap.put("rolename",
				GDAppInfo.getInstance().getRoleInfo(context, userid) != null ? GDAppInfo
						.getInstance().getRoleInfo(context, userid)
						.getRoleName()
						: "");
		contentMap.put("roleLevel",
				GDAppInfo.getInstance().getRoleInfo(context, userid) != null ? GDAppInfo
						.getInstance().getRoleInfo(context, userid).getLevel()
						: "");
		contentMap.put("servercode",
				GDAppInfo.getInstance().getServer(context) != null ? GDAppInfo
						.getInstance().getServer(context).getServercode() : "");
		// The time is in epoch milliseconds from the device clock.
		contentMap.put("time",
				System.currentTimeMillis() + "");
		contentMap.put("gamecode", GDAppInfo
				.getInstance().getGameCode());
		contentMap.put("sdkVersion", GDAppInfo
				.getInstance().getVersion(context));
		contentMap.put("gameVersion", GDApplication
				.getInstance().getVersionCode());
		contentMap
				.put("platform", GDConfig.GD_VALUE_ANDROID);
		contentMap.put("packageName",
				GDApplication.getInstance().getPackageName());
		contentMap.put("advertisingID",
				GDInfo.getInstance().getADVID(context));
		contentMap.put("machineid", GDInfo.getInstance()
				.getMachineID(context));
		
		PackageInfo pi = null;
		try
		{
			// Flags of 0 ask only for basic package data; when the lookup fails, both version
			// fields are written as empty strings.
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		contentMap.put("versionCode",
				pi != null ? pi.versionCode + "" : "");
		contentMap.put("versionName",
				pi != null ? pi.versionName : "");
		contentMap.put("versionRelease", Build.VERSION.RELEASE);
		contentMap.put("versionIncremental", Build.VERSION.INCREMENTAL);
		
		// The key is spelled seesionID, and anything reading these records must use the same
		// spelling.
		contentMap.put("seesionID",
				GDAppInfo.getInstance().getUserInfo(context) != null ? GDAppInfo
						.getInstance().getUserInfo(context).getSessionid() : "");

		String log = JSON.toJSONString(contentMap);
		
		GDIOUtil.addLogToFile(context, true, log);
	}
	
	/**
	 * 获取签名的Hash KEY
	 */
	public static String getKeyHash(Context context)
	{
		String keyHash = "";
		
		PackageInfo info;
		try
		{
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Each signature is hashed in turn and overwrites keyHash, so with several signatures
			// the last one wins. Base64.DEFAULT adds a trailing newline, and any caught exception
			// leaves the empty string.
			for (Signature signature : info.signatures)
			{
				// "SHA" is the standard JCA alias for SHA-1, which gives a 20-byte digest.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		
		return keyHash;
		
	}
}
