/*
 * Tests the advertising and event-tracking layer by reading what the third-party SDKs write to the
 * Robolectric log under their tags. Each test starts with a fresh GDEventUtil singleton and an
 * empty log, so one test's setup can't leak into the next. The tests check that nothing reaches
 * Chartboost before GDAD starts the SDKs, that GDAD's direct lifecycle calls and its handler
 * messages 1 to 5 forward the same five callbacks, and that the registration, login and purchase
 * events carry the expected names and values.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gd.adUtils.GDEventUtil;
import com.gd.sdk.ad.GDAD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends SdkTestBase {
    private Activity activity;

    @Before
    public void freshAdState() throws Exception {
        // The private singleton field is nulled by reflection, so getInstance builds a new
        // instance for this test.
        Field instance = GDEventUtil.class.getDeclaredField("sGDEventUtil");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.setupActivity(Activity.class);
        // Clears what was logged while the activity was being set up, so each test reads only its
        // own entries.
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void nothingReachesChartboostBeforeAdInit() {
        GDEventUtil.getInstance().onAdStart(activity);
        GDEventUtil.getInstance().onAdDestory(activity);
        assertFalse(GDEventUtil.getInstance().onAdBackPressed());
        assertTrue(logs("Chartboost").isEmpty());
    }

    @Test
    public void gdadStartsTheSdksAndForwardsTheLifecycleBothWays() {
        GDAD ad = new GDAD(activity);
        assertTrue(logs("AppsFlyer").get(0).startsWith("startTracking " + app.getPackageName()));
        assertTrue(logs("AdWords").get(0).startsWith("reportWithConversionId"));
        List<String> start = Arrays.asList("startWithAppId YOUR_CHARTBOOST_APP_ID YOUR_CHARTBOOST_APP_SIGNATURE Activity",
                "onCreate Activity", "setLoggingLevel ALL");
        assertEquals(start, logs("Chartboost"));

        ad.onStart(activity);
        ad.onResume(activity);
        ad.onPause(activity);
        ad.onStop(activity);
        ad.onDestroy(activity);
        for (int what = 1; what <= 5; what++) {
            // Sends messages 1 to 5 with the activity as their object. The expected list below
            // shows they replay start, resume, pause, stop and destroy, in that order.
            ad.getHandlerAD().obtainMessage(what, activity).sendToTarget();
        }
        // Runs the queued handler messages so their Chartboost calls are logged before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> cycle = Arrays.asList("onStart Activity", "onResume Activity", "onPause Activity",
                "onStop Activity", "onDestroy Activity");
        List<String> expected = new ArrayList<>(start);
        expected.addAll(cycle);
        // The cycle appears twice: once from the direct calls and once from the handler messages.
        expected.addAll(cycle);
        assertEquals(expected, logs("Chartboost"));

        assertFalse(ad.onBackPressed());
        // onBackPressed is logged right after the doubled cycle, at the index equal to the
        // expected list's size.
        assertEquals("onBackPressed", logs("Chartboost").get(expected.size()));
    }

    @Test
    public void eventsCarryTheirNamesAndValues() {
        GDEventUtil events = GDEventUtil.getInstance();
        events.adRegistrationEvent(app);
        events.adLoginEvent(app);
        events.adPurchaseEvent(app, 5);
        events.adWebPayEvent(app, 30);
        assertEquals(Arrays.asList("trackEvent registration null", "trackEvent af_login null",
                "trackEvent af_purchase {af_revenue=5}", "trackEvent af_purchase {af_revenue=30}"), logs("AppsFlyer"));
        assertEquals(Arrays.asList("logEvent fb_mobile_complete_registration", "logEvent Login",
                "logPurchase 5 USD", "logPurchase 30 USD"), logs("AppEvents"));
    }
}
