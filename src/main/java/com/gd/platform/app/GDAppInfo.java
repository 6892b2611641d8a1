package com.gd.platform.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDPluginParams;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;

import java.util.Locale;

/**
 * The app, user and device values that the actions and GDLog send: each comes from what the game
 * saved, the device, or the server's answers.
 */
public class GDAppInfo {

    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    private static GDAppInfo instance;

    /** The context of the last call that gave one, for getGameCode. */
    private Context context;

    public static synchronized GDAppInfo getInstance() {
        if (instance == null) {
            instance = new GDAppInfo();
        }
        return instance;
    }

    public GDInfoUser getUserInfo(Context ctx) {
        context = ctx.getApplicationContext();
        return GDLib.getInstance().getUserInfo(ctx);
    }

    public void saveUserInfo(Context ctx, GDInfoUser user) {
        GDLib.getInstance().saveUserInfo(ctx, user);
    }

    public GDRoleIdInfo getRoleInfo(Context ctx, String userId) {
        return GDLib.getInstance().getRoleInfo(ctx, userId);
    }

    public String getMachineID(Context ctx) {
        context = ctx.getApplicationContext();
        return GDInfo.getInstance().getMachineID(ctx);
    }

    /**
     * @return the plugin params that the game saved, empty when it saved none
     */
    public GDPluginParams getPluginParams(Context ctx) {
        context = ctx.getApplicationContext();
        String params = GDLib.getInstance().getConfigSP(ctx).getPluginParams();
        return params == null ? new GDPluginParams() : JSON.parseObject(params, GDPluginParams.class);
    }

    public String getGameCode() {
        return context == null ? null : getPluginParams(context).getGameCode();
    }

    /**
     * @return the saved language, else the device's locale in the form en_US
     */
    public String getLanguage(Context ctx) {
        String language = GDLib.getInstance().getConfigSP(ctx).getLanguage();
        if (language != null) {
            return language;
        }
        Locale locale = ctx.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * @return GDConfig.GD_ANDROID_GP where the device has Google Play, else GD_ANDROID_OTHER
     */
    public String getPlatform(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(GOOGLE_PLAY_PACKAGE, 0);
            return GDConfig.GD_ANDROID_GP;
        } catch (PackageManager.NameNotFoundException e) {
            return GDConfig.GD_ANDROID_OTHER;
        }
    }

    /**
     * @return the SDK version saved in the settings, -1 when none was saved
     */
    public String getVersion(Context ctx) {
        return String.valueOf(GDLib.getInstance().getConfigSP(ctx).getSdkVersion());
    }

    public String getSitecode(GDInfoUser user) {
        switch (user.getLoginType()) {
        case GDConfig.GD_LOGIN_TYPE_FACEBOOK:
            return GDConfig.GD_VALUE_FACEBOOK;
        case GDConfig.GD_LOGIN_TYPE_GOOGLE:
            return GDConfig.GD_VALUE_GOOGLE;
        default:
            return GDConfig.GD_VALUE_GAMEDREAMER;
        }
    }

    /**
     * @return the current user's server, as saveServer recorded it, or null
     */
    public GDServerInfo getServer(Context ctx) {
        GDInfoUser user = getUserInfo(ctx);
        String servercode = user == null ? null
                : records(ctx, GDConfig.GD_DB_USER_SERVER_RECORD).getString(user.getUserid(), null);
        if (servercode == null) {
            return null;
        }
        GDServerInfo server = new GDServerInfo();
        server.setServercode(servercode);
        return server;
    }

    public void saveServer(Context ctx, String servercode) {
        GDInfoUser user = getUserInfo(ctx);
        if (user != null) {
            records(ctx, GDConfig.GD_DB_USER_SERVER_RECORD).edit().putString(user.getUserid(), servercode).commit();
        }
    }

    /**
     * Keeps the recent-login record, one entry a user.
     */
    public void saveUserRecord(Context ctx, GDUserRecordInfo record) {
        records(ctx, GDConfig.GD_DB_NAME_LOGIN_RECORD).edit()
                .putString(record.getUserId(), JSON.toJSONString(record)).commit();
    }

    /**
     * Keeps the user's bound phone and email, as the last answer listed them. loginType is the
     * user's login type at that answer; the record itself says which accounts are bound.
     */
    public void saveUserBindingAccount(Context ctx, int loginType, GDBindingUserRecord record) {
        records(ctx, GDConfig.GD_DB_LOGIN_BINDING_RECORD).edit()
                .putString(record.getUserId(), JSON.toJSONString(record)).commit();
    }

    public GDBindingUserRecord getUserBindingAccount(Context ctx, String userid) {
        String record = records(ctx, GDConfig.GD_DB_LOGIN_BINDING_RECORD).getString(userid, null);
        return record == null ? null : JSON.parseObject(record, GDBindingUserRecord.class);
    }

    private SharedPreferences records(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
