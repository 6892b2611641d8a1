/*
 * Binds a guest account to an email address (type 205) or a phone number (type 204). Each method
 * signs its fields, sets them as the body on an already-built bean, and posts it.
 * jsonRequestHandle reads the bound email or phone back from that body and puts it into the shared
 * map as "username" for codes 1000 and 2009. It logs the guest event only for code 1000, and
 * failures add nothing.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDTrialBindingAction extends GDAction {

	public GDTrialBindingAction(Context context) {
		super(context);
	}

	/**
	 * 游客绑定邮箱
	 * @param showid
	 * @param email
	 * @param password
	 * @param randpwd
	 */
	public void trialBindingEmail(String showid,String email,String password,String randpwd){
		String machineid=GDAppInfo.getInstance().getMachineID(context);
		String gamecode=GDAppInfo.getInstance().getGameCode();
		String sitecode="gd";
		String timestamp=GDTimeUtil.getTimestamp();
		// The digest covers show id, machine id, game code, the fixed site code, email, randpwd
		// and timestamp, in that order. The password is sent but not signed.
		String signature=MD5.getMD5(showid+machineid+gamecode+sitecode+email+randpwd+timestamp+"YOUR_SIGN_KEY");
		HashMap<String, String> bodyMap=new HashMap<String,String>();
		bodyMap.put("showid", showid);
		bodyMap.put("machineid", machineid);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("sitecode", sitecode);
		bodyMap.put("email", email);
		bodyMap.put("password", password);
		bodyMap.put("randPwd", randpwd);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", signature);
		
		GDPostBean bean=new GDPostBean("https://user.platform.example/user/forgotNEmailBind", 205);
		// The bean is built without a body, so the body is attached here; the handler later reads
		// "email" from it.
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}
	
	/**
	 * 游客绑定手机号
	 * @param showid
	 * @param phone
	 * @param password
	 * @param randPwd
	 * @param code
	 */
	public void trialBindingPhone(String showid,String phone,String password,String randPwd,String code){
		String machineid=GDAppInfo.getInstance().getMachineID(context);
		String gamecode=GDAppInfo.getInstance().getGameCode();
		String sitecode="gd";
		String timestamp=GDTimeUtil.getTimestamp();
		// This uses the same order as the email digest with the phone in place of the email, plus
		// the SMS code after randPwd. The password again stays unsigned.
		String signature=MD5.getMD5(showid+machineid+gamecode+sitecode+phone+randPwd+code+timestamp+"YOUR_SIGN_KEY");
		
		HashMap<String, String> bodyMap=new HashMap<String, String>();
		bodyMap.put("showid", showid);
		bodyMap.put("machineid", machineid);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("sitecode", sitecode);
		// The phone goes under the "mobile" key, which is the key the type-204 handler reads back,
		// so the two must match.
		bodyMap.put("mobile", phone);
		bodyMap.put("password", password);
		bodyMap.put("randPwd", randPwd);
		bodyMap.put("smscode", code);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", GDAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", GDAppInfo.getInstance().getPlatform(context));
		bodyMap.put("signature", signature);
		
		GDPostBean bean=new GDPostBean("https://user.platform.example/user/forgotNMobileBind", 204);
		bean.setBodyMap(bodyMap);
		jsonRequest(bean);
	}
	
	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GDPostBean postData) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		switch (requestType) {
		case 205:
			if(code==1000){
				map.put("username", postData.getBodyMap().get("email"));//游客绑定邮箱需要的值
				handlerLogEvent(GDEventType.GD_EVENT_TYPE_GUEST_FIND); //记录邮箱绑定事件
			} else if (code == 2009) {
				map.put("username", postData.getBodyMap().get("email"));//游客绑定邮箱需要的值
			}
			break;
		case 204:
			if(code==1000){
				map.put("username", postData.getBodyMap().get("mobile"));//游客绑定手机号需要的值
				handlerLogEvent(GDEventType.GD_EVENT_TYPE_GUEST_FIND); //记录手机绑定事件
			} else if (code == 2009) {
				map.put("username", postData.getBodyMap().get("mobile"));//游客绑定手机号需要的值
			}
			break;
		}
	}

	@Override
	public void requestFailed(VolleyError error, int requestType,
			GDPostBean postData) {

	}

}
