/*
 * Small helpers for the SDK's UI and data exchange: switching locale, choosing login-type icons,
 * wrapping objects as JSON with fastjson, hiding the soft keyboard and converting text to and from
 * base64.
 */
package com.gd.platform.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.gd.utils.ResLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GDUtil {

    /**
     * 切换本地语言
     */
    public static void setLanguage(Resources resources, Locale l) {
        // The Configuration from these Resources is changed in place and then applied, so later
        // lookups through the same Resources use the new locale.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = l;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Email and phone logins share one icon, trial logins get a bitmap drawn by GDBitmap, and any
     * other type leaves the view unchanged.
     */
    public static void setLoginTypeIcon(int type, ImageView v) {

        if (type == GDConfig.GD_LOGIN_TYPE_FACEBOOK) {
            String name = "gd_login_type_facebook";
            v.setImageDrawable(ResLoader.getDrawable(v.getContext(), name));
        } else if (type == GDConfig.GD_LOGIN_TYPE_GOOGLE) {
            String name = "gd_login_type_google";
            v.setImageDrawable(ResLoader.getDrawable(v.getContext(), name));
        } else if (type == GDConfig.GD_LOGIN_TYPE_EMAIL
                || type == GDConfig.GD_LOGIN_TYPE_PHONE) {
            String name = "gd_login_type_gamedreamer";
            v.setImageDrawable(ResLoader.getDrawable(v.getContext(), name));
        } else if (type == GDConfig.GD_LOGIN_TYPE_TRIAL) {
            v.setImageBitmap(GDBitmap.getTrialBitmap(v.getContext()));
        }

    }

    public static String toJson(Object... obj) {
        Map<String, Object> map = new HashMap<String, Object>();

        for (Object o : obj) {
            // Each argument is keyed by its lower-cased simple class name, so a class named
            // ItemData becomes itemdata. Two arguments of the same class keep only the last one,
            // and a null argument throws NullPointerException.
            String key = o.getClass().getSimpleName().toLowerCase();
            map.put(key, o);
        }
        return JSON.toJSON(map).toString();
    }

    public static String toExtraJson(Object obj) {

        String extraJSON = JSON.toJSON(obj).toString();

        GDLog.log("toExtraJson:" + extraJSON);

        return extraJSON;

    }

    public static String toExtraJson(String field, Object obj) {

        Map<String, Object> map = new HashMap<String, Object>();

        // Wraps obj under a single key; for example, field role gives an object whose only key is
        // role.
        map.put(field, obj);

        String json = JSON.toJSON(map).toString();

        GDLog.log("toExtraJson:" + json);

        return json;

    }

    /**
     * 隐藏键盘
     *
     * @param mView 焦点所在View
     */
    public static void hideSoftInput(Context context, View mView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    public static String base64Encode(String str) {
        // getBytes and new String use the platform default charset, and Base64.DEFAULT inserts a
        // line break after every 76 output characters and at the end.
        return new String(Base64.encode(str.getBytes(),
                Base64.DEFAULT));
    }

    public static String base64Decode(String str) {
        return new String(Base64.decode(str.getBytes(),
                Base64.DEFAULT));
    }

}
