/*
 * Drives each login path end to end against the local platform server: guest login, Facebook login
 * completed through onActivityResult, email member login after binding, free login from a saved
 * session, and the bind prompts shown to guests. Results are checked in three places: the action's
 * result map, the user record read back through GDLib, and the SDK's event log lines. In these
 * tests login type 1 is Facebook, 2 is guest and 3 is email member, and the log's actionType is
 * "1" for guest and "2" for Facebook. Code 1000 marks success throughout.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.gd.platform.action.GDLoginAction;
import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.action.GDLoginFreeAction;
import com.gd.platform.action.GDLoginMembeAction;
import com.gd.platform.dto.GDTourLogin;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.User;
import com.gd.utils.ResLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends SdkTestBase {

    /**
     * Every request needs the game's plugin params and saved IDs, so the game is started before
     * each test.
     */
    @Before
    public void game() {
        startGame("demo");
    }

    /**
     * True once a "logOut" line has been logged under the "FacebookLogin" tag; the tests use it to
     * tell whether a Facebook logout happened.
     */
    private static boolean loggedOut() {
        return ShadowLog.getLogsForTag("FacebookLogin").stream().anyMatch(l -> l.msg.equals("logOut"));
    }

    /**
     * Binds an email and password to the currently saved user and waits for the server's answer.
     */
    private void bindEmail(String email, String password) {
        GDLoginBindingAction binding = new GDLoginBindingAction(app);
        run(binding, () -> binding.bindingEmail(email, password));
    }

    @Test
    public void guestLoginSavesTheUserRecordImageAndLog() {
        GDLoginAction action = new GDLoginAction(app);
        Map<String, Object> map = run(action, action::loginTrial);
        assertEquals(1000, map.get("code"));
        User user = (User) map.get("user");
        GDInfoUser saved = GDLib.getInstance().getUserInfo(app);
        assertEquals(user.getUserId(), saved.getUserid());
        assertEquals(user.getSessionId(), saved.getSessionid());
        assertEquals(user.getToken(), saved.getToken());
        assertEquals(2, user.getLoginType());
        // Besides saving the user, a guest login records the user ID in the login-record
        // preferences and writes the find-UID image into the app's files directory. It also
        // appends a log line with actionType "1" and the user ID.
        assertTrue(app.getSharedPreferences(GDConfig.GD_DB_NAME_LOGIN_RECORD, 0).contains(user.getUserId()));
        assertTrue(new File(app.getFilesDir(), "gd_guest_find_uid.jpg").isFile());
        assertEquals("1", logLines().get(0).getString("actionType"));
        assertEquals(user.getUserId(), logLines().get(0).getString("userid"));

        // A second guest login on the same device gets the same user ID but a new session ID.
        GDTourLogin again = guestLogin();
        assertEquals(user.getUserId(), again.getUserid());
        assertNotEquals(user.getSessionId(), again.getSessionid());
    }

    @Test
    public void facebookLoginCompletesThroughTheActivityResult() {
        GDLoginAction action = new GDLoginAction(app);
        // loginFacebook needs an activity. The login finishes only when onActivityResult gets the
        // Facebook request code with an intent carrying the user ID.
        action.setActivity(Robolectric.setupActivity(Activity.class));
        action.loginFacebook();
        Intent result = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-42");
        run(action, () -> action.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, result));
        assertEquals(1000, action.getMap().get("code"));
        assertEquals(1, GDLib.getInstance().getUserInfo(app).getLoginType());
        assertEquals("2", logLines().get(0).getString("actionType"));
        // A successful login must leave Facebook logged in.
        assertFalse(loggedOut());
    }

    @Test
    public void aFailedFacebookLoginLogsFacebookOut() throws Exception {
        GDLoginAction action = new GDLoginAction(app);
        action.setActivity(Robolectric.setupActivity(Activity.class));
        action.loginFacebook();
        // A cancelled result does not log Facebook out. An OK result whose server request then
        // fails on the closed port does log out, and no user record is saved.
        action.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(loggedOut());
        closedServer();
        action.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-43"));
        // The logout happens only after the failed request is answered on the looper, so the test
        // waits for the log line.
        await(LoginTest::loggedOut);
        assertNull(GDLib.getInstance().getUserInfo(app));
    }

    @Test
    public void memberLoginNeedsTheBoundPassword() {
        guestLogin();
        bindEmail("me@example.com", "pw1");
        GDLoginMembeAction member = new GDLoginMembeAction(app);
        // A wrong password is answered with 1003, and the saved user stays the guest, type 2.
        assertEquals(1003, run(member, () -> member.loginMember("me@example.com", "wrong")).get("code"));
        assertEquals(2, GDLib.getInstance().getUserInfo(app).getLoginType());

        // The bound password succeeds and saves a type 3 user whose show name is the email and
        // whose ID matches the returned User.
        assertEquals(1000, run(member, () -> member.loginMember("me@example.com", "pw1")).get("code"));
        GDInfoUser saved = GDLib.getInstance().getUserInfo(app);
        assertEquals(3, saved.getLoginType());
        assertEquals("me@example.com", saved.getShowname());
        assertEquals(saved.getUserid(), ((User) member.getMap().get("user")).getUserId());
    }

    @Test
    public void freeLoginRenewsTheSavedSession() {
        GDLoginFreeAction free = new GDLoginFreeAction(app);
        // With no saved user, isFreeLogin returns null; after a guest login it returns the saved
        // show name.
        assertNull(free.isFreeLogin());
        GDTourLogin guest = guestLogin();
        assertEquals(guest.getShowname(), free.isFreeLogin());

        // A free login with the saved session stores a new session, keeping the show name and the
        // guest type.
        run(free, () -> free.freeLogin(guest.getSessionid(), "2", guest.getShowname(), true));
        assertEquals(1000, free.getMap().get("code"));
        GDInfoUser saved = GDLib.getInstance().getUserInfo(app);
        assertNotEquals(guest.getSessionid(), saved.getSessionid());
        assertEquals(guest.getShowname(), saved.getShowname());
        assertEquals(2, saved.getLoginType());

        // The unknown session "expired" is answered with 1002.
        run(free, () -> free.freeLogin("expired", "2", "x", true));
        assertEquals(1002, free.getMap().get("code"));
    }

    @Test
    public void guestsAreWarnedOnceAndPromptedToBind() {
        GDLoginAction action = new GDLoginAction(app);
        List<String> toasts = new ArrayList<>();
        action.setEventListener(toasts::add);
        GDTourLogin guest = guestLogin();
        User user = new User();
        user.setUserId(guest.getUserid());
        // Of the five login types, only three give a toast, arriving as the trial, Facebook and
        // Google messages in that order.
        for (int type : new int[] {2, 1, 5, 3, 4}) {
            user.setLoginType(type);
            action.showBindingToast(user);
        }
        assertEquals(3, toasts.size());
        assertEquals(ResLoader.getString(app, "gd_login_binding_msg_trial"), toasts.get(0));
        assertEquals(ResLoader.getString(app, "gd_login_binding_msg_facebook"), toasts.get(1));
        assertEquals(ResLoader.getString(app, "gd_login_binding_msg_google"), toasts.get(2));
        // With nothing bound, showBindingedDialog gives null. showWarningDialog answers true the
        // first time and false after that.
        assertNull(action.showBindingedDialog(app));
        assertTrue(action.showWarningDialog());
        assertFalse(action.showWarningDialog());

        // After an email is bound and the trial warning is switched off, the warning stays off and
        // a guest-type user gets no further toast. The bound list holds one "email" entry with the
        // address as its value.
        bindEmail("me@example.com", "pw1");
        GDLib.getInstance().getConfigSP(app).setIsShowTrialWarnning(false);
        assertFalse(action.showWarningDialog());
        user.setLoginType(2);
        action.showBindingToast(user);
        assertEquals(3, toasts.size());
        List<Map<String, String>> bound = action.showBindingedDialog(app);
        assertEquals(1, bound.size());
        assertEquals("email", bound.get(0).get("type"));
        assertEquals("me@example.com", bound.get(0).get("value"));
    }
}
