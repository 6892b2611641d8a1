/*
 * Changes the logged-in user's password. resetPassword reads the saved session and token and
 * returns without a request if no user is saved. Otherwise it signs the old and new passwords and
 * posts them as type 208. The response handler only records the result code in the shared map, and
 * a failed request records nothing.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.dto.GDInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDResetPasswordAction extends GDAction {

	public GDResetPasswordAction(Context context) {
		super(context);
	}

	public void resetPassword(String oldPwd,String newPwd) {
		GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		
		String sessionid=infoUser.getSessionid();
		String token=infoUser.getToken();
		String gamecode=GDAppInfo.getInstance().getGameCode();
		String timestamp=GDTimeUtil.getTimestamp();
		// The digest covers session, token, game code, old password, new password and timestamp,
		// in that order. Language, source and platform are sent but not signed.
		String signature=MD5.getMD5(sessionid+token+gamecode+oldPwd+newPwd+timestamp+"YOUR_SIGN_KEY");
		
		HashMap<String, String> mapBody=new HashMap<String, String>();
		mapBody.put("sessionid", sessionid);
		mapBody.put("token", token);
		mapBody.put("oldPwd", oldPwd);
		mapBody.put("newPwd", newPwd);
		mapBody.put("gamecode", gamecode);
		mapBody.put("timestamp", timestamp);
		mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
		mapBody.put("comefrom", "android");
		mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
		mapBody.put("signature", signature);
		
		GDPostBean bean=new GDPostBean("https://user.platform.example/user/changePwd", 208, mapBody);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestType,int code, GDPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
	}

	@Override
	public void requestFailed(VolleyError error,int requestType, GDPostBean postBean) {
		
	}

}
