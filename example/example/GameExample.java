/*
 * A Robolectric test that plays a game using the SDK against a local platform server. It points
 * every GDAction request at that server, fakes the device state, and drives GameActivity through
 * its lifecycle. It then runs a guest login and a server-list request, and prints what the SDK
 * saved. Each asynchronous step is followed by await, which keeps the main looper running until
 * the step's result shows up or ten seconds pass.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.gd.gdinfo.GDInfo;
import com.gd.gdinfo.utils.GDInfoCoreUtil;
import com.gd.platform.action.GDAction;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.action.GDServiceAction;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDLib;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.User;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

/**
 * The game's side of the SDK, run under Robolectric against the platform server stand-in:
 * an activity that starts the SDK and forwards its lifecycle to GDAD, a guest login and the
 * server list. Run it with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** A plain game activity: it saves its plugin params, starts GDInfo and the ad SDKs. */
    public static class GameActivity extends Activity {
        /**
         * Made in onCreate, so each later lifecycle callback relies on onCreate having run first.
         */
        GDAD ad;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Saved before GDInfo and GDAD start, so anything that reads the plugin params finds
            // them; GDAppInfo.getPluginParams parses this JSON into a GDPluginParams with gameCode
            // "demo".
            GDLib.getInstance().getConfigSP(this).setPluginParams("{\"gameCode\":\"demo\",\"gameName\":\"Example Quest\"}");
            GDInfo.init(this);
            ad = new GDAD(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            ad.onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ad.onResume(this);
        }

        @Override
        protected void onPause() {
            // On the way down the SDK is told before the framework's own step, the reverse of
            // onStart and onResume.
            ad.onPause(this);
            super.onPause();
        }

        @Override
        protected void onStop() {
            ad.onStop(this);
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            ad.onDestroy(this);
            super.onDestroy();
        }
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console alongside the println lines.
        ShadowLog.stream = System.out;
        PlatformServer server = PlatformServer.start(0);
        // GDAction.serverUrl reads this property on every request, so it must be set before the
        // first action runs.
        System.setProperty(GDAction.SERVER_PROPERTY, server.getBase());
        System.out.println("platform server stand-in on " + server.getBase());

        // The device: Google Play services installed, the app signed, the phone-state permission granted.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A bare PackageInfo under this package name is enough for a package-manager lookup of it
        // to succeed.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Gives the app's own package info a signature, so code that reads it finds one instead of
        // none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // setup() runs create, start and resume, so GDInfo.init and the GDAD callbacks happen
        // here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        String machineDir = GDInfoCoreUtil.GAME_FILE_PATH + activity.getPackageName();
        // Initialization finishes in the background; the test treats the advertising-id file in
        // GDInfo's folder as the sign that it is done.
        await(() -> new File(machineDir, GDInfoCoreUtil.GD_ADVID_FILE).isFile());

        GDLoginAction login = new GDLoginAction(activity);
        login.loginTrial();
        // The login answers asynchronously; the wait ends once the action's map holds "code".
        await(() -> login.getMap().containsKey("code"));
        User user = (User) login.getMap().get("user");
        System.out.println("guest login: code " + login.getMap().get("code") + ", user id " + user.getUserId()
                + ", session " + user.getSessionId() + ", login type " + user.getLoginType());

        GDServiceAction servers = new GDServiceAction(activity);
        servers.getServiceList();
        await(() -> servers.getMap().containsKey("code"));
        // Unchecked cast: the action puts a List of GDServiceScopeInfo under "scopes".
        for (GDServiceScopeInfo scope : (List<GDServiceScopeInfo>) servers.getMap().get("scopes")) {
            System.out.println("server group: " + scope.getName() + " (" + scope.getList().size() + " servers)");
        }

        // GDInfo's folder, GDConfig's folder and the app's private files folder, each under this
        // package.
        for (String dir : new String[] {machineDir, GDConfig.GAME_FILE_PATH + activity.getPackageName(),
                activity.getFilesDir().getPath()}) {
            for (File file : new File(dir).listFiles()) {
                System.out.println("saved file: " + file + " (" + file.length() + " bytes)");
            }
        }
        // Runs onPause, onStop and onDestroy so GDAD gets each callback, before the server goes
        // away.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Polls every 10 ms and fails with AssertionError after 10000 ms. For example, a condition
     * that turns true on the third check returns after about 20 ms of sleep.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer in time");
            }
            // Volley delivers answers through the main looper, which Robolectric holds paused.
            // Without idling it, the listeners would never run and every wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
