/*
 * Binds an email or a phone number to the currently stored user and records the binding locally.
 * Each bind method reads the stored GDInfoUser and does nothing if there is none. Otherwise it
 * builds a body signed with an MD5 over session, token, device, game and account fields plus a
 * constant, and posts it tagged 201 (email) or 203 (phone) through the inherited jsonRequest. On
 * code 1000 jsonRequestHandle parses the raw reply and stores the binding record under the reply's
 * currentType, then logs a bind event. Transport failures are not acted on.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDLoginBindingAction extends GDAction{


    public GDLoginBindingAction(Context ctx) {
        super(ctx);
    }

    public void bindingEmail(String email,String password){
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        GDLog.log("user:"+user);

        // With no stored user no request is made and no callback follows, so the caller hears
        // nothing.
        if (user !=null){
            String sessionid = user.getSessionid();
            String token = user.getToken();
            String machineid = GDAppInfo.getInstance().getMachineID(context);
            String gamecode = GDAppInfo.getInstance().getGameCode();

            // The site code is derived from the stored user by GDAppInfo, not passed in by the
            // caller.
            String sitecode = GDAppInfo.getInstance().getSitecode(user);
            String comefrom = "android";
            String showname = user.getShowname();
            String timestamp = GDTimeUtil.getTimestamp();
            // The digest covers the email and show name but not the password, so an omitted
            // password does not change the signature.
            String signature = MD5.getMD5(sessionid+token+machineid+gamecode+sitecode+comefrom+email+showname+timestamp+"YOUR_CLIENT_SECRET");

            HashMap<String,String> bodyMap = new HashMap<>();
            bodyMap.put("sessionid",sessionid);
            bodyMap.put("token",token);
            bodyMap.put("machineid",machineid);
            bodyMap.put("gamecode",gamecode);
            bodyMap.put("sitecode",sitecode);
            bodyMap.put("comefrom",comefrom);
            // The email is sent under the generic key "username".
            bodyMap.put("username",email);
            // A null password leaves the key out of the body entirely rather than sending an empty
            // value.
            if (password!=null)
                bodyMap.put("password",password);
            bodyMap.put("showname",showname);
            bodyMap.put("timestamp",timestamp);
            bodyMap.put("language",GDAppInfo.getInstance().getLanguage(context));
            bodyMap.put("platform",GDAppInfo.getInstance().getPlatform(context));
            bodyMap.put("signature",signature);

            // No response class is given, so the handler works from the raw JSON instead of
            // bean.getObj().
            GDPostBean bean = new GDPostBean("https://api.example/user/emailBind",201);
            bean.setBodyMap(bodyMap);
            jsonRequest(bean);
        }
    }

    public void bindingPhone(String phone,String password,String smscode){
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user !=null){
            String sessionid = user.getSessionid();
            String token = user.getToken();
            String machineid = GDAppInfo.getInstance().getMachineID(context);
            String gamecode = GDAppInfo.getInstance().getGameCode();

            String sitecode = GDAppInfo.getInstance().getSitecode(user);
            String comefrom = "android";
            String showname = user.getShowname();
            String timestamp = GDTimeUtil.getTimestamp();
            // Compared with the email digest, smscode is added between showname and timestamp, and
            // the phone number takes the email's place.
            String signature = MD5.getMD5(sessionid+token+machineid+gamecode+sitecode+comefrom+phone+showname+smscode+timestamp+"YOUR_CLIENT_SECRET");

            HashMap<String,String> bodyMap = new HashMap<>();
            bodyMap.put("sessionid",sessionid);
            bodyMap.put("token",token);
            bodyMap.put("machineid",machineid);
            bodyMap.put("gamecode",gamecode);

            bodyMap.put("sitecode",sitecode);
            bodyMap.put("comefrom",comefrom);
            bodyMap.put("mobile",phone);
            // As with email, the password is optional and is left out when null.
            if (password !=null)
                bodyMap.put("password",password);
            bodyMap.put("showname",showname);

            bodyMap.put("smscode",smscode);
            bodyMap.put("timestamp",timestamp);
            bodyMap.put("language",GDAppInfo.getInstance().getLanguage(context));
            bodyMap.put("platform",GDAppInfo.getInstance().getPlatform(context));
            bodyMap.put("signature",signature);

            GDPostBean bean = new GDPostBean("https://api.example/user/mobileBind",203);
            bean.setBodyMap(bodyMap);

            jsonRequest(bean);
        }
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code,GDPostBean bean) {
        Map<String,Object> map = getMap();
        // The code is always recorded; on failure codes nothing else is added.
        map.put("code",code);

        if (requestType == 201){
            if (code == 1000){
                // Only the phone path adds a success message; email success returns just the code.
                parseJson(response.toString());
                //处理log
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_EMAIL_BIND);
            }
        }else if (requestType == 203){
            if (code == 1000){
                map.put("message",ResLoader.getString(context,"gd_binding_phone_success"));
                parseJson(response.toString());

                //处理log
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_PHONE_BIND);
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestType, GDPostBean bean) {

    }

    private void parseJson(String response){
        try {
            JSONObject json = new JSONObject(response);
            // A missing userid, currentType or data key throws JSONException; the catch below
            // swallows it, so nothing is saved, yet the bind event is still logged.
            String userid = json.getString("userid");
            int currentType = json.getInt("currentType");

            JSONArray dataArray = json.getJSONArray("data");

            GDBindingUserRecord user = new GDBindingUserRecord();
            user.setUserId(userid);

            for (int i=0;i<dataArray.length();i++){
                JSONObject dataObj = dataArray.getJSONObject(i);
                String username = dataObj.getString("username");
                int type = dataObj.getInt("type");
                // Unlike checkBinding in GDLoginAction, any type other than phone is stored as
                // email here.
                if (type == GDConfig.GD_BINDING_TYPE_PHONE){
                    user.setUserTypePhone(type);
                    user.setUserPhoneName(username);
                }else {
                    user.setUserTypeEmail(type);
                    user.setUserEmailName(username);
                }
            }

            // Stored under currentType, which is the same key shape that
            // GDLoginAction.checkBinding writes.
            GDAppInfo.getInstance().saveUserBindingAccount(context, currentType,user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
