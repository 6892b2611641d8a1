/*
 * Restores a session without asking for credentials. isFreeLogin checks the "login free" config
 * flag and the stored user, and returns the show name only when both a session id and a name are
 * present. A caller can then pass the session, a type and that name to freeLogin, which posts a
 * signed request tagged 104. The name is not sent; it rides in the bean's data and is copied into
 * the stored user and the record once code 1000 comes back, alongside the new session and token.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.dto.GDFreeLogin;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDLoginFreeAction extends GDAction {

    public GDLoginFreeAction(Context ctx) {
        super(ctx);
    }

    /**
     * 是否需要自动登录,需要则返回用户名
     */
    public String isFreeLogin() {
        String userName = null;
        boolean isAutoLogin = GDLib.getInstance().getConfigSP(context).isLoginFree();

        // With the flag off this returns null, the same as when no usable user exists.
        if (!isAutoLogin)
            return userName;

        // The stored user is read through GDLib here, whereas the saves below go through
        // GDAppInfo.
        GDInfoUser u = GDLib.getInstance().getUserInfo(context);
        String sessionid;
        if (u != null){
            sessionid = u.getSessionid();
            userName = u.getShowname();

            // Both values are required; a session without a name (or the reverse) counts as no
            // auto-login.
            if (sessionid == null || userName == null) {
                userName = null;
            }
        }
        return userName;
    }

    public void freeLogin(String sessionid, String type, String userName, boolean isShowLoading) {
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode();
        String timestamp = GDTimeUtil.getTimestamp();
        // The digest covers sessionid, gamecode, machineid, type and timestamp in that order;
        // language, comefrom and platform are sent unsigned.
        String signature = MD5.getMD5(sessionid + gamecode + machineid + type + timestamp + "YOUR_CLIENT_SECRET");

        HashMap<String, String> mapBody = new HashMap<>();
        mapBody.put("machineid", machineid);
        mapBody.put("sessionid", sessionid);
        mapBody.put("gamecode", gamecode);
        mapBody.put("type", type);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
        mapBody.put("comefrom", "android");
        mapBody.put("platform",GDAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature",signature);
        //实例化对象
        HashMap<String, Object> mapData = new HashMap<>();
        // The name is kept only on the bean so the handler can restore it; the server reply does
        // not supply it.
        mapData.put("username", userName);

        GDPostBean bean = new GDPostBean("https://api.example/user/freeLogin", 104);
        bean.setBodyMap(mapBody);
        bean.setData(mapData);
        bean.setClazz(GDFreeLogin.class);
        // One flag drives both setHandlerService and setShowLoading, so a silent login turns both
        // off together.
        bean.setHandlerService(isShowLoading);
        bean.setShowLoading(isShowLoading);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code,GDPostBean bean) {
        Map<String,Object> map = getMap();
        map.put("code",code);

        if (requestType == 104){
            if (code == 1000){
                // The cast relies on setClazz above; unlike GDLoginAction, currentType is used as
                // a number directly.
                GDFreeLogin freeLogin = (GDFreeLogin) bean.getObj();

                GDInfoUser user = new GDInfoUser();
                user.setUserid(freeLogin.getUserid());
                // Show name and record name come from the bean data, so a null userName passed to
                // freeLogin is saved as null.
                user.setShowname((String) bean.getData().get("username"));
                user.setLoginType(freeLogin.getCurrentType());
                user.setSessionid(freeLogin.getSessionid());
                user.setToken(freeLogin.getToken());
                GDAppInfo.getInstance().saveUserInfo(context,user);

                GDUserRecordInfo userRecordInfo = new GDUserRecordInfo();
                userRecordInfo.setUserId(freeLogin.getUserid());
                userRecordInfo.setUserName((String) bean.getData().get("username"));
                userRecordInfo.setUserLoginType(freeLogin.getCurrentType());
                userRecordInfo.setUserSessionid(freeLogin.getSessionid());
                GDAppInfo.getInstance().saveUserRecord(context,userRecordInfo);

                User userInfo = new User();
                userInfo.setUserId(freeLogin.getUserid());
                userInfo.setSessionId(freeLogin.getSessionid());
                userInfo.setToken(freeLogin.getToken());
                userInfo.setLoginType(freeLogin.getCurrentType());
                map.put("user",userInfo);

                //处理log
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_ACCOUNT_LOGIN);
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestType, GDPostBean bean) {

    }

}
