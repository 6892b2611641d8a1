/*
 * Logs a member in with a username and password, then caches the result. loginMember signs the
 * request, posts it as type 103 and tells the bean to parse the reply as GDMemberLogin. On type
 * 103 with code 1000, jsonRequestHandle reads that parsed object back from the bean and saves the
 * session, a recent-login record and any bound phone or email through GDAppInfo. It then puts a
 * User into the shared map and logs a login event. Any other code leaves only "code" in the map,
 * and a failed request adds nothing.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDMemberLogin;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDLoginMembeAction extends GDAction {

	public GDLoginMembeAction(Context context) {
		super(context);
	}

	public void loginMember(String username,String password){
		
		String machineid=GDAppInfo.getInstance().getMachineID(context);	
		String gamecode=GDAppInfo.getInstance().getGameCode();
		String comefrom="android";
		String timestamp=GDTimeUtil.getTimestamp();
		// The digest covers username, password, game code, source, machine id and timestamp, in
		// exactly this order. Adding, dropping or reordering any field changes the signature.
		String signature=MD5.getMD5(username+password+gamecode+comefrom+machineid+timestamp+"YOUR_SIGN_KEY");
		
		HashMap<String, String> mapBody=new HashMap<String,String>();
		mapBody.put("machineid", machineid);
		mapBody.put("gamecode", gamecode);
		mapBody.put("comefrom", comefrom);
		mapBody.put("username", username);
		mapBody.put("password", password);
		mapBody.put("timestamp", timestamp);
		mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
		mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
		mapBody.put("signature", signature);
		
		GDPostBean bean=new GDPostBean("https://user.platform.example/user/phEmailLogin", 103, mapBody);
		// jsonRequestHandle casts getObj() to GDMemberLogin, so this class and that cast must stay
		// in step.
		bean.setClazz(GDMemberLogin.class);
		jsonRequest(bean);
	}


	@Override
	public void requestFailed(VolleyError error,int requestType,GDPostBean postData) {
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,
			int code, GDPostBean postData) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		switch (requestType) {
		case 103:
			if(code==1000){
				GDMemberLogin login=(GDMemberLogin)postData.getObj();
				//保存用户信息
				GDInfoUser userInfo=new GDInfoUser();
				userInfo.setUserid(login.getUserid());
				// The shown name comes from the username sent in the request body, not from the
				// response, which is why the handler reads the original bean.
				userInfo.setShowname(postData.getBodyMap().get("username"));
				// currentType arrives as a string, so parseInt throws NumberFormatException if it
				// is not numeric; the same parse is repeated for each record built below.
				userInfo.setLoginType(Integer.parseInt(login.getCurrentType()));
				userInfo.setSessionid(login.getSessionid());
				userInfo.setToken(login.getToken());
				GDAppInfo.getInstance().saveUserInfo(context, userInfo);
				//保存最近登录用户
				GDUserRecordInfo gdInfoUser=new GDUserRecordInfo();
				gdInfoUser.setUserId(login.getUserid());
				gdInfoUser.setUserName(postData.getBodyMap().get("username"));
				gdInfoUser.setUserLoginType(Integer.parseInt(login.getCurrentType()));
				gdInfoUser.setUserSessionid(login.getSessionid());
				GDAppInfo.getInstance().saveUserRecord(context, gdInfoUser);
				//保存用户已绑定的邮箱、手机号
				List<GDBindingUserAccountInfo> listBinding=login.getData();
				if(listBinding!=null){
					GDBindingUserRecord gdBindingUserRecord=new GDBindingUserRecord();
					gdBindingUserRecord.setUserId(login.getUserid());
					// Any type other than the phone type is stored as email. When several entries
					// share a type, the last one overwrites the earlier ones.
					for(GDBindingUserAccountInfo info:listBinding){
						int type=info.getType();
						if(type==GDConfig.GD_BINDING_TYPE_PHONE){
							gdBindingUserRecord.setUserTypePhone(type);
							gdBindingUserRecord.setUserPhoneName(info.getUsername());
						}else{
							gdBindingUserRecord.setUserTypeEmail(type);
							gdBindingUserRecord.setUserEmailName(info.getUsername());
						}
					}
					GDAppInfo.getInstance().saveUserBindingAccount(context, Integer.parseInt(login.getCurrentType()), gdBindingUserRecord);
				}
				User user=new User();
				user.setUserId(login.getUserid());
				user.setSessionId(login.getSessionid());
				user.setToken(login.getToken());
				user.setLoginType(Integer.parseInt(login.getCurrentType()));
				map.put("user", user);
				//登录事件
				handlerLogEvent(GDEventType.GD_EVENT_TYPE_ACCOUNT_LOGIN);
			}
			break;
		}
	}
	


}
