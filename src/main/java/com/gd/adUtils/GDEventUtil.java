/*
 * Forwards app events to the AppsFlyer, Facebook App Events and Chartboost SDKs through one lazily
 * created shared instance, and reports an AdWords conversion at start-up. adInit must run first,
 * because it stores the activity that the three init helpers read and it sets the flag that gates
 * every Chartboost lifecycle call. The registration, login and purchase methods each send one
 * event to AppsFlyer and one to a new Facebook logger, and they use the context passed in rather
 * than the stored activity. The onAd* methods are meant to be called from the matching activity
 * lifecycle callbacks and do nothing until Chartboost has been started.
 */
package com.gd.adUtils;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook App Events
 */
public class GDEventUtil {
    /**
     * Assigned in adInit before the init helpers run, because each of them dereferences it.
     */
    private Activity mActivity;
    //Chartboost是否为可用
    private boolean isChartboost = false;

    /**
     * AppsFlyer event name for registration; the other event names are written inline.
     */
    private static final String REGISTRATION = "registration";

    private static GDEventUtil sGDEventUtil;

    /**
     * @return GDEventUtil
     */
    public static GDEventUtil getInstance() {
        if (sGDEventUtil == null) {
            sGDEventUtil = new GDEventUtil();
        }
        return sGDEventUtil;
    }

    /**
     * @param activity
     */
    public void adInit(Activity activity) {
        mActivity = activity;

        // mActivity is already set at this point. initChartboost runs last and sets isChartboost
        // only if startWithAppId and onCreate return without throwing.
        initAppsFlyer();
        initAdMob();
        initChartboost();

        // Turns on verbose Facebook app-events logging and every Chartboost log level on each
        // init.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);

    }

    private void initAppsFlyer() {
        // Tracking is started on the Application object, not on the activity, using the dev key
        // from GDEventParam.
        AppsFlyerLib.getInstance()
                        .startTracking(mActivity.getApplication(), GDEventParam.appsflyerDevKey);
    }

    private void initAdMob() {
        // Sends one conversion report with the fixed value, label and repeatable flag taken from
        // GDEventParam.
        AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(),
                GDEventParam.admobConversionId,
                GDEventParam.admobLabel,
                GDEventParam.admobValue,
                GDEventParam.admobIsRepateable);
    }

    private void initChartboost() {
        Chartboost.startWithAppId(mActivity,
                GDEventParam.chartboostAppId,
                GDEventParam.chartboostAppSignature);
        Chartboost.onCreate(mActivity);
        // Set only after both Chartboost calls have succeeded, so an exception in either one
        // leaves all lifecycle forwarders disabled.
        isChartboost = true;
    }

    /**
     * @param context
     */
    public void adRegistrationEvent(Context context) {
        //Appsflyer注册事件
        AppsFlyerLib.getInstance().trackEvent(context, REGISTRATION, null);
        // A new Facebook logger is created for each event, here with the standard
        // completed-registration event name.
        AppEventsLogger.newLogger(context)
                        .logEvent("fb_mobile_complete_registration");
    }

    /**
     * @param context
     */
    public void adLoginEvent(Context context) {
        //Appsflyer登录事件
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", null);
        // Logged to Facebook under the plain name Login.
        AppEventsLogger.newLogger(context)
                        .logEvent("Login");
    }

    /**
     * @param context
     * @param epoint
     */
    public void adPurchaseEvent(Context context, int epoint) {
        //Appsflyer订单事件
        String eventValue = "af_revenue";
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // The integer amount is sent as the revenue value, e.g. epoint 5 gives af_revenue=5.
        eventValues.put(eventValue, epoint);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValues);

        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The same amount goes to Facebook as a purchase with the currency fixed to USD, e.g. 5
        // becomes 5 USD whatever the device locale.
        BigDecimal bdFbValue = BigDecimal.valueOf(epoint);
        Currency currency = Currency.getInstance("USD");
        logger.logPurchase(bdFbValue, currency);
    }
    
    /**
     * @param context
     * @param epoint
     */
    public void adWebPayEvent(Context context, int epoint) {
        //Appsflyer订单事件
        String eventValue = "af_revenue";
        // Same payload as adPurchaseEvent: a web payment is reported as af_purchase with the same
        // revenue, and to Facebook as a USD purchase.
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(eventValue, epoint);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValues);

        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        BigDecimal bdFbValue = BigDecimal.valueOf(epoint);
        Currency currency = Currency.getInstance("USD");
        logger.logPurchase(bdFbValue, currency);
    }

    /**
     * @param activity
     */
    public void onAdStart(Activity activity) {
        // Each lifecycle forward is skipped until initChartboost has completed.
        if (isChartboost) {
            Chartboost.onStart(activity);
        }
    }

    /**
     * @param activity
     */
    public void onAdResume(Activity activity) {
        if (isChartboost) {
            Chartboost.onResume(activity);
        }
    }

    /**
     * @param activity
     */
    public void onAdPause(Activity activity) {
        if (isChartboost) {
            Chartboost.onPause(activity);
        }
    }

    /**
     * @param activity
     */
    public void onAdStop(Activity activity) {
        if (isChartboost) {
            Chartboost.onStop(activity);
        }
    }

    /**
     * @param activity
     */
    public void onAdDestory(Activity activity) {
        if (isChartboost) {
            Chartboost.onDestroy(activity);
        }
    }

    /**
     * @return boolean
     */
    public boolean onAdBackPressed() {
        if (isChartboost) {
            // Passes on Chartboost's answer so the caller knows whether the back press was
            // consumed. The result is false whenever Chartboost was not started.
            return Chartboost.onBackPressed();
        }

        return false;
    }

}
