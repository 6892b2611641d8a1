package com.gd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.core.GDPostBean;
import com.gd.gdinfo.GDInfo;
import com.gd.gdinfo.utils.GDInfoCoreUtil;
import com.gd.gdinfo.utils.GDInfoIOUtil;
import com.gd.platform.action.GDAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.dto.GDTourLogin;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDIOUtil;
import com.gd.sdk.GDLib;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/**
 * A fresh device for each test: its own external storage for the SDK's files, the phone-state
 * permission granted, and a new platform server stand-in that every request is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Application app;
    protected PlatformServer server;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        GDConfig.GAME_FILE_PATH = root + "sdkdata" + File.separator;
        GDInfoCoreUtil.GAME_FILE_PATH = root + "gamedreamer" + File.separator;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102030405")};
        server = PlatformServer.start(0);
        System.setProperty(GDAction.SERVER_PROPERTY, server.getBase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Installs a package on the device, such as Google Play services or the Play Store. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The game's start: its plugin params, then GDInfo.init, until the IDs are saved (the advertising ID last). */
    protected void startGame(String gameCode) {
        GDLib.getInstance().getConfigSP(app).setPluginParams(
                "{\"gameCode\":\"" + gameCode + "\",\"gameName\":\"Dragon Quest Demo\"}");
        install("com.google.android.gms");
        GDInfo.init(app);
        await(() -> GDInfoIOUtil.isFileExist(GDInfoCoreUtil.GAME_FILE_PATH + app.getPackageName(),
                GDInfoCoreUtil.GD_ADVID_FILE));
    }

    /** Runs the main looper, where Volley delivers answers, until done or ten seconds pass. */
    protected static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitCode(GDAction action) {
        await(() -> action.getMap().containsKey("code"));
    }

    /** Calls the action, then waits for its answer's code. */
    protected static Map<String, Object> run(GDAction action, Runnable call) {
        call.run();
        awaitCode(action);
        return action.getMap();
    }

    /** A guest login, giving the server's whole answer. */
    protected GDTourLogin guestLogin() {
        GDTourLogin[] answer = new GDTourLogin[1];
        GDLoginAction action = new GDLoginAction(app) {
            @Override
            public void jsonRequestHandle(org.json.JSONObject response, int type, int code, GDPostBean bean) {
                answer[0] = (GDTourLogin) bean.getObj();
                super.jsonRequestHandle(response, type, code, bean);
            }
        };
        run(action, action::loginTrial);
        return answer[0];
    }

    /** Points the requests at a port where nothing listens. */
    protected static void closedServer() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(GDAction.SERVER_PROPERTY, "http://127.0.0.1:" + port);
    }

    /** The event log's lines, each parsed. */
    protected List<JSONObject> logLines() {
        String log = GDInfoIOUtil.readFile(GDConfig.GAME_FILE_PATH + app.getPackageName(), GDIOUtil.GD_LOG_FILE);
        List<JSONObject> lines = new ArrayList<>();
        for (String line : log == null ? new String[0] : log.split("\n")) {
            lines.add(JSON.parseObject(line));
        }
        return lines;
    }
}
