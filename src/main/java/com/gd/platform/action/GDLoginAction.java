/*
 * Runs guest login and third-party login (Facebook or any site code passed in) against a remote
 * user service, then stores the session it gets back. loginTrial and loginThird each build a form
 * body, sign it with an MD5 over a fixed chain of fields plus a constant, and tag the GDPostBean
 * with request type 101 or 102. They pass it to the inherited jsonRequest, and the reply comes
 * back through jsonRequestHandle or requestFailed keyed on that type. On code 1000 the handler
 * stores binding info, the current user and a login record through GDAppInfo, and puts a User into
 * the shared result map. setActivity must run before loginFacebook or onActivityResult, because
 * both use the helper it creates.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDThirdLogin;
import com.gd.platform.dto.GDTourLogin;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.listener.GDLoginActionListener;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.util.GDBitmap;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.User;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//访客 和第三方登录
public class GDLoginAction extends GDAction {

    /**
     * Read only by showBindingToast; while it is null (before setEventListener), binding toasts
     * are silently skipped.
     */
    private GDLoginActionListener mGDLoginActionListener;

    /**
     * Created by setActivity; loginFacebook and onActivityResult both dereference it, so
     * setActivity has to be called first.
     */
    private GDFacebookLogin mGDFacebookLogin;

    public GDLoginAction(Context ctx){
        super(ctx);
    }

    public void setActivity(Activity activity){
        // Each call replaces the helper, so the latest activity passed in is the one Facebook
        // login is bound to.
        mGDFacebookLogin = new GDFacebookLogin(activity);
    }

    /*
      是否弹出访客警告框
   */
    public boolean showWarningDialog(){
        //已经提示过 直接跳过
        if (GDLib.getInstance().getConfigSP(context).getIsShowTrialWarnning()){
            // Once the stored flag is true this returns false at once, so the warning is offered
            // at most once per flag reset.
            return false;
        }

        GDInfoUser u = GDAppInfo.getInstance().getUserInfo(context);

        // With no stored user the method asks for the warning but leaves the flag unset, so the
        // same question is asked again next time.
        if (u == null){
            return true;
        }

        // The binding record is keyed by the stored user's id, as written by checkBinding or by
        // GDLoginBindingAction.
        GDBindingUserRecord user = GDAppInfo.getInstance().getUserBindingAccount(context,u.getUserid());
        //获取当前用户的绑定信息

        if (user != null) {
            String bindingPhoneAccount = user.getUserPhoneName();
            String bindingEmailAccount = user.getUserEmailName();
            // Either a phone or an email binding is enough to skip the warning; the flag stays
            // unset here, so a later unbinding would bring the check back.
            if (bindingPhoneAccount != null || bindingEmailAccount != null) {
                //绑定了 手机号码   邮箱
                return false;
            }
        }

        //用户未绑定 去设置标记不弹出窗口
        GDLib.getInstance().getConfigSP(context).setIsShowTrialWarnning(true);
        // The flag is set before returning true, so the next call stops at the first check and
        // returns false.
        return true;
    }

    public void loginTrial(){
        HashMap<String,String> mapBody = new HashMap<>();

        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode();
        String sitecode = "gd";
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();
        // Only machineid, gamecode, sitecode, comefrom and timestamp, in that order, feed the
        // digest; language and platform travel in the body unsigned.
        String signature = MD5.getMD5( machineid + gamecode + sitecode + comefrom + timestamp + "YOUR_CLIENT_SECRET");

        mapBody.put("machineid",machineid);
        mapBody.put("gamecode",gamecode);
        mapBody.put("sitecode",sitecode);
        mapBody.put("comefrom",comefrom);
        mapBody.put("timestamp",timestamp);
        mapBody.put("language",GDAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform",GDAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature",signature);
        // Type 101 selects the guest branch of jsonRequestHandle, which casts bean.getObj() to the
        // GDTourLogin class given here.
        GDPostBean bean = new GDPostBean("https://api.example/user/tourLogin",101,mapBody, GDTourLogin.class);
        jsonRequest(bean);
    }

    public void loginThird(String thirdid,String sitecode) {
        HashMap<String,String> mapBody = new HashMap<>();

        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode();
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();

        // The order differs from loginTrial: thirdid comes first and machineid sits after
        // comefrom, so the two signatures are not built the same way.
        String signature = MD5.getMD5(thirdid + gamecode + sitecode + comefrom + machineid + timestamp  + "YOUR_CLIENT_SECRET");

        mapBody.put("thirdid",thirdid);
        mapBody.put("machineid",machineid);
        mapBody.put("gamecode",gamecode);
        mapBody.put("sitecode",sitecode);
        mapBody.put("comefrom",comefrom);

        mapBody.put("timestamp",timestamp);
        mapBody.put("language",GDAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform",GDAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature",signature);

        HashMap<String,Object> mapData = new HashMap<>();
        // Every loginThird request carries type 1, whatever the sitecode, so any 102 failure ends
        // in handlerFBError.
        mapData.put("type",1);

        // Type 102 selects the third-party branch of jsonRequestHandle and of requestFailed.
        GDPostBean bean = new GDPostBean("https://api.example/user/tpLogin",102,mapBody, GDThirdLogin.class);
        bean.setData(mapData);

        jsonRequest(bean);
    }

    public void loginFacebook() {
        mGDFacebookLogin.loginFacebook(new GDFacebookLogin.LoginFacebookListener() {
            @Override
            public void onFacebook(String fbUserId) {
                // The Facebook user id becomes thirdid with site code "fb", which is also what
                // makes the success path log the Facebook login event.
                GDLog.log("fbUserId:" + fbUserId);
                String sitecode = "fb";
                loginThird(fbUserId,sitecode);
            }
        });
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GDPostBean bean) {
        // The code is stored for every reply, including failure codes; "user" is added only on
        // code 1000.
        Map<String,Object> map = getMap();
        map.put("code",code);

        //游客登录
        if (requestType == 101){
            // The cast relies on the response class set in loginTrial; a non-1000 guest reply does
            // nothing beyond recording the code.
            GDTourLogin tourLogin = (GDTourLogin) bean.getObj();
            if (code == 1000){
//              处理绑定帐号信息
                List<GDBindingUserAccountInfo> listBinding = tourLogin.getData();
                // currentType arrives as a string and is parsed with Integer.parseInt four times
                // below, so a non-numeric value throws before anything is saved.
                checkBinding(Integer.parseInt(tourLogin.getCurrentType()),tourLogin.getUserid(),listBinding);
//              保存登录的帐号信息
                GDInfoUser user = new GDInfoUser();
                user.setUserid(tourLogin.getUserid());
                user.setShowname(tourLogin.getShowname());
                user.setLoginType(Integer.parseInt(tourLogin.getCurrentType()));
                user.setSessionid(tourLogin.getSessionid());
                user.setToken(tourLogin.getToken());

                // Becomes the current user that showWarningDialog, showBindingedDialog and
                // GDLoginBindingAction later read back.
                GDAppInfo.getInstance().saveUserInfo(context,user);
//              保存登录成功过访客纪录
                GDUserRecordInfo userRecordInfo = new GDUserRecordInfo();
                userRecordInfo.setUserId(tourLogin.getUserid());
                userRecordInfo.setUserName(tourLogin.getShowname());
                userRecordInfo.setUserLoginType(Integer.parseInt(tourLogin.getCurrentType()));
                userRecordInfo.setUserSessionid(tourLogin.getSessionid());
                // The record keeps id, name, login type and session, but not the token.
                GDAppInfo.getInstance().saveUserRecord(context,userRecordInfo);
                //保存bitmap图到本地
                GDBitmap.saveTrialUIDBitmap(context,tourLogin.getShowid(),tourLogin.getRandomPwd(),
                        GDAppInfo.getInstance().getPluginParams(context).getGameName());

                // This lighter User, carrying the token but no show name, is what reaches callers
                // through the "user" map entry.
                User userInfo = new User();
                userInfo.setUserId(tourLogin.getUserid());
                userInfo.setSessionId(tourLogin.getSessionid());
                userInfo.setToken(tourLogin.getToken());
                userInfo.setLoginType(Integer.parseInt(tourLogin.getCurrentType()));

                map.put("user",userInfo);
                //处理log
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_GUEST_LOGIN);
            }
        }else if (requestType == 102){
            GDThirdLogin thirdLogin = (GDThirdLogin) bean.getObj();
            if (code == 1000){
//              处理绑定帐号信息
                List<GDBindingUserAccountInfo> listBinding = thirdLogin.getData();
                // Binding entries are stored before the user info, in the same order as the guest
                // branch.
                checkBinding(Integer.parseInt(thirdLogin.getCurrentType()),thirdLogin.getUserid(),listBinding);

                GDInfoUser user = new GDInfoUser();
                user.setUserid(thirdLogin.getUserid());
                user.setShowname(thirdLogin.getShowname());
                user.setLoginType(Integer.parseInt(thirdLogin.getCurrentType()));
                user.setSessionid(thirdLogin.getSessionid());
                user.setToken(thirdLogin.getToken());
                GDAppInfo.getInstance().saveUserInfo(context,user);

                GDUserRecordInfo userRecordInfo = new GDUserRecordInfo();
                userRecordInfo.setUserId(thirdLogin.getUserid());
                userRecordInfo.setUserName(thirdLogin.getShowname());
                userRecordInfo.setUserLoginType(Integer.parseInt(thirdLogin.getCurrentType()));
                userRecordInfo.setUserSessionid(thirdLogin.getSessionid());
                GDAppInfo.getInstance().saveUserRecord(context,userRecordInfo);

                User userInfo = new User();
                userInfo.setUserId(thirdLogin.getUserid());
                userInfo.setSessionId(thirdLogin.getSessionid());
                userInfo.setToken(thirdLogin.getToken());
                userInfo.setLoginType(Integer.parseInt(thirdLogin.getCurrentType()));
                map.put("user",userInfo);
                //处理log
                String sitecode = bean.getBodyMap().get("sitecode");
                if (sitecode.equalsIgnoreCase("fb")){
                    handlerLogEvent(GDEventType.GD_EVENT_TYPE_FB_LOGIN);
                }
            }else {
                //如果是fb登录
                int type = (int) bean.getData().get("type");
                // Reached on any non-1000 code for type 102; since loginThird always sets type 1,
                // this always logs out of Facebook.
                if (type == 1){
                    handlerFBError();
                }
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestType, GDPostBean bean) {
        //如果是fb登录
        if (requestType == 102){
            // A transport failure on a guest request (101) needs no cleanup, so only third-party
            // requests are handled.
            int type = (int) bean.getData().get("type");
            if (type == 1){
                handlerFBError();
            }
        }
    }

    //检测绑定信息
    private void checkBinding(int logintype,String userid,List<GDBindingUserAccountInfo> listBinding){

        // A null or empty list leaves any stored binding record as it was rather than clearing it.
        if (listBinding != null && listBinding.size() > 0){
            GDBindingUserRecord user = new GDBindingUserRecord();
            user.setUserId(userid);

            // Types other than phone and email are ignored, and a later entry of the same type
            // overwrites an earlier one.
            for (GDBindingUserAccountInfo info:listBinding){
                int type = info.getType();
                if (type == GDConfig.GD_BINDING_TYPE_PHONE){
                    user.setUserTypePhone(type);
                    user.setUserPhoneName(info.getUsername());
                }else if (type == GDConfig.GD_BINDING_TYPE_EMAIL){
                    user.setUserTypeEmail(type);
                    user.setUserEmailName(info.getUsername());
                }
            }

            // The record is saved together with the login type of the session that reported it.
            GDAppInfo.getInstance().saveUserBindingAccount(context, logintype,user);
        }
    }


    public void setEventListener(GDLoginActionListener listener){
        mGDLoginActionListener = listener;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwards the activity result so the Facebook login flow can finish and fire its
        // callback.
        mGDFacebookLogin.onActivityResult(requestCode,resultCode,data);
    }


    public void handlerFBError() {
        // LoginManager is used only when the Facebook SDK is initialized, so this is harmless when
        // Facebook login never started.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    //显示绑定提示信息
    public void showBindingToast(User user) {
        // Same rule as showWarningDialog: any phone or email binding suppresses the toast.
        GDBindingUserRecord userBindingAccount = GDAppInfo.getInstance().getUserBindingAccount(context,user.getUserId());
        //获取当前用户的绑定信息
        if (userBindingAccount != null) {
            String bindingPhoneAccount = userBindingAccount.getUserPhoneName();
            String bindingEmailAccount = userBindingAccount.getUserEmailName();
            if (bindingPhoneAccount != null || bindingEmailAccount != null) {
                //绑定了 手机号码   邮箱
                return;
            }
        }
        int loginType = user.getLoginType();
        //邮箱或手机帐号登录,直接返回,不提示
        if (loginType == GDConfig.GD_LOGIN_TYPE_EMAIL || loginType == GDConfig.GD_LOGIN_TYPE_PHONE) {
            return;
        }
        String msg = null;
        if (loginType == GDConfig.GD_LOGIN_TYPE_TRIAL) {
            // These are resource names resolved by ResLoader, not the message text itself.
            msg = "gd_login_binding_msg_trial";
        } else if (loginType == GDConfig.GD_LOGIN_TYPE_FACEBOOK) {
            msg = "gd_login_binding_msg_facebook";
        } else if (loginType == GDConfig.GD_LOGIN_TYPE_GOOGLE) {
            msg = "gd_login_binding_msg_google";
        }
        // Without a listener the message is never shown.
        if (mGDLoginActionListener != null) {
            mGDLoginActionListener.showLoginBindingToast(ResLoader.getString(context, msg));
        }
    }

    //显示绑定信息
    public List<Map<String,String>> showBindingedDialog(Context context){
        List<Map<String,String>> list = new ArrayList<>();

        GDInfoUser u = GDAppInfo.getInstance().getUserInfo(context);

        // The current user is taken from stored info; the binding record for that id drives the
        // result.
        GDBindingUserRecord userRecord = GDAppInfo.getInstance().getUserBindingAccount(context,u.getUserid());
        //获取当前用户的绑定信息
        if (userRecord == null){
            return null;
        }

        String bindingPhoneAccount = userRecord.getUserPhoneName();
        String bindingEmailAccount = userRecord.getUserEmailName();

        // Phone comes before email, so a user bound to both gets [{type=phone, value=…},
        // {type=email, value=…}].
        if(bindingPhoneAccount != null){
            Map<String,String> mapPhone = new HashMap<>();
            mapPhone.put("type","phone");
            mapPhone.put("value",userRecord.getUserPhoneName());
            list.add(mapPhone);
        }
        if (bindingEmailAccount != null){
            Map<String,String> mapEmail = new HashMap<>();
            mapEmail.put("type","email");
            mapEmail.put("value",userRecord.getUserEmailName());
            list.add(mapEmail);
        }

        // No binding yields null, not an empty list, so callers must check for null in both return
        // paths.
        if (list.size() <= 0){
            return null;
        }
        return list;
    }


}
