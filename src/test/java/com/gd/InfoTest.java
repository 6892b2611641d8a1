/*
 * Tests device identity, phone info, crash handling, event logging, the key hash and GDLog's
 * output. Before each test a fixed Android ID is set, and dir is pointed at the folder that holds
 * GDInfo's id files. The machine-id tests wait for the advertising-id file, because the ids are
 * saved after the call returns. They then check that the id is the MD5 of the advertising id
 * followed by the Android ID, or of the Android ID alone when Play services are absent, and that
 * an id already saved is returned unchanged.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.gd.gdinfo.GDInfo;
import com.gd.gdinfo.crash.GDCrashHandler;
import com.gd.gdinfo.utils.GDInfoCoreUtil;
import com.gd.gdinfo.utils.GDInfoIOUtil;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.MD5;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

public class InfoTest extends SdkTestBase {
    private String dir;

    @Before
    public void androidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        dir = GDInfoCoreUtil.GAME_FILE_PATH + app.getPackageName();
    }

    private void awaitIdFiles() {
        await(() -> GDInfoIOUtil.isFileExist(dir, GDInfoCoreUtil.GD_ADVID_FILE));
    }

    @Test
    public void initSavesTheMachineIdFromTheAdvertisingAndAndroidIds() throws Exception {
        // Marks Play services as installed so an advertising id is available.
        install("com.google.android.gms");
        GDInfo.init(app);
        awaitIdFiles();
        String adid = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        assertEquals(adid, GDInfo.getInstance().getADVID(app));
        String id = GDInfo.getInstance().getMachineID(app);
        // The advertising id comes first and the Android ID second in the hashed string.
        assertEquals(MD5.getMD5(adid + "a1b2c3d4"), id);
        AtomicReference<String> called = new AtomicReference<>();
        // The callback form must hand back the same id as the direct call.
        GDInfo.getInstance().getMachineID(app, called::set);
        assertEquals(id, called.get());
    }

    @Test
    public void withoutPlayServicesTheAndroidIdAloneMakesTheId() {
        // The first call returns an empty string because no id has been saved yet. Once the file
        // appears, the id is the MD5 of the Android ID, and the advertising id stays empty.
        assertEquals("", GDInfo.getInstance().getMachineID(app));
        awaitIdFiles();
        assertEquals(MD5.getMD5("a1b2c3d4"), GDInfo.getInstance().getMachineID(app));
        assertEquals("", GDInfo.getInstance().getADVID(app));
    }

    @Test
    public void aSavedIdStaysAsItIs() throws Exception {
        // Writing the machine-code file beforehand makes that saved value win over any id that
        // init derives.
        GDInfoIOUtil.writeFile(dir, GDInfoCoreUtil.GD_MACHINE_CODE_FILE, "kept");
        install("com.google.android.gms");
        GDInfo.init(app);
        AtomicReference<String> called = new AtomicReference<>();
        GDInfo.getInstance().getMachineID(app, called::set);
        assertEquals("kept", called.get());
        assertEquals("kept", GDInfo.getInstance().getMachineID(app));
    }

    @Test
    public void initWithoutContextOnlyWarns() {
        // The test passes as long as init(null) returns without throwing.
        GDInfo.init(null);
    }

    @Test
    public void phoneInfoCarriesTheScreenAndBuild() {
        HashMap<String, String> info = GDInfo.getInstance().getPhoneInfo(app);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels + "", info.get("widthPixels"));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels + "", info.get("heightPixels"));
        assertEquals(Build.MODEL, info.get("buildModel"));
        assertEquals("a1b2c3d4", info.get("adnroidID"));
        assertEquals("US", info.get("locale"));
    }

    @Test
    public void aCrashReachesTheListenerThenThePreviousHandler() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        // This handler becomes the previous default, and the crash must be passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        AtomicReference<org.json.JSONObject> log = new AtomicReference<>();
        try {
            new GDCrashHandler(app, log::set).init();
            IllegalStateException crash = new IllegalStateException("boom");
            // The installed handler is called directly, so no thread actually dies.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(IllegalStateException.class.getName(), log.get().optString("exception"));
            assertEquals("boom", log.get().optString("message"));
            assertTrue(log.get().optString("stackTrace").contains("InfoTest"));
            assertSame(crash, previous.get());
        } finally {
            // Restored so later tests run with the original default handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void eachLogEventAppendsAJsonLine() throws Exception {
        // Sets gameCode so that each log line carries it as gamecode.
        GDLib.getInstance().getConfigSP(app).setPluginParams("{\"gameCode\":\"demo\"}");
        GDInfoUser user = new GDInfoUser();
        user.setUserid("42");
        user.setSessionid("s42");
        GDLib.getInstance().saveUserInfo(app, user);
        GDLog.addLogEvent(app, 1);
        GDLog.addLogEvent(app, 4);
        List<JSONObject> lines = logLines();
        assertEquals(2, lines.size());
        JSONObject first = lines.get(0);
        assertEquals("42", first.getString("userid"));
        assertEquals("s42", first.getString("seesionID"));
        assertEquals("demo", first.getString("gamecode"));
        assertEquals("1", first.getString("actionType"));
        assertEquals("4", lines.get(1).getString("actionType"));
    }

    @Test
    public void keyHashIsTheSignaturesSha() throws Exception {
        byte[] sha = MessageDigest.getInstance("SHA").digest(new byte[] {1, 2, 3, 4, 5});
        // The expected value is the Base64 text, with DEFAULT flags, of the SHA digest of bytes 1
        // to 5, which the test name treats as the app's signature.
        assertEquals(Base64.encodeToString(sha, Base64.DEFAULT), GDLog.getKeyHash(app));
        assertNotEquals("", GDLog.getKeyHash(app));
    }

    @Test
    public void logPrintsWithTheSdkTag() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is captured because GDLog.log prints there with the GDSDK: prefix.
        System.setOut(new PrintStream(bytes));
        try {
            GDLog.log("hello");
        } finally {
            // Restored in finally so a failing log call can't leave stdout redirected.
            System.setOut(out);
        }
        assertEquals("GDSDK: hello", bytes.toString().trim());
    }
}
