/*
 * Tests account binding, password reset and guest conversion against the test server; before each
 * test, startGame sets up the demo game. A guest login supplies the current user. Binding actions
 * then attach an email or a phone number to it, and a later member login with the bound name and
 * password shows the binding took effect. One test shows that with no logged-in user, the binding,
 * reset and pay requests send nothing and log nothing.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gd.platform.action.GDLoginBindingAction;
import com.gd.platform.action.GDLoginMembeAction;
import com.gd.platform.action.GDPayAction;
import com.gd.platform.action.GDResetPasswordAction;
import com.gd.platform.action.GDTrialBindingAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDTourLogin;
import com.gd.utils.ResLoader;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class BindingTest extends SdkTestBase {

    @Before
    public void game() {
        startGame("demo");
    }

    /**
     * Runs a member login and returns the server's code: in these tests, 1000 on success and 1003
     * on a wrong password.
     */
    private int memberLogin(String username, String password) {
        GDLoginMembeAction member = new GDLoginMembeAction(app);
        return (int) run(member, () -> member.loginMember(username, password)).get("code");
    }

    @Test
    public void emailAndPhoneAreBoundToTheLoggedInUser() {
        GDTourLogin guest = guestLogin();
        GDLoginBindingAction binding = new GDLoginBindingAction(app);
        assertEquals(1000, run(binding, () -> binding.bindingEmail("me@example.com", "pw1")).get("code"));
        // The password is null here, yet the member login with pw1 at the end succeeds, so binding
        // the phone keeps the password set with the email.
        Map<String, Object> map = run(binding, () -> binding.bindingPhone("0912345678", null, "4321"));
        assertEquals(1000, map.get("code"));
        assertEquals(ResLoader.getString(app, "gd_binding_phone_success"), map.get("message"));

        GDBindingUserRecord bound = GDAppInfo.getInstance().getUserBindingAccount(app, guest.getUserid());
        assertEquals("me@example.com", bound.getUserEmailName());
        // In the local binding record, an email binding has type 3 and a phone binding has type 4.
        assertEquals(3, bound.getUserTypeEmail());
        assertEquals("0912345678", bound.getUserPhoneName());
        assertEquals(4, bound.getUserTypePhone());
        // After the first log entry, the email and phone bindings add action types 4 and 5.
        assertEquals("4", logLines().get(1).getString("actionType"));
        assertEquals("5", logLines().get(2).getString("actionType"));
        assertEquals(1000, memberLogin("0912345678", "pw1"));
    }

    @Test
    public void withoutAUserNothingIsSent() throws Exception {
        GDLoginBindingAction binding = new GDLoginBindingAction(app);
        binding.bindingEmail("me@example.com", "pw1");
        binding.bindingPhone("0912345678", "pw1", "4321");
        GDResetPasswordAction reset = new GDResetPasswordAction(app);
        reset.resetPassword("a", "b");
        GDPayAction pay = new GDPayAction(app);
        pay.getPayList("s01", "1");
        // The wait and the looper idle give any request that had been sent time to report back
        // before the maps are checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(binding.getMap().isEmpty() && reset.getMap().isEmpty() && pay.getMap().isEmpty());
        assertTrue(logLines().isEmpty());
    }

    @Test
    public void aGuestIsBoundOnceThroughItsShowidAndRandomPassword() {
        GDTourLogin guest = guestLogin();
        GDTrialBindingAction trial = new GDTrialBindingAction(app);
        Map<String, Object> map = run(trial, () -> trial.trialBindingEmail(guest.getShowid(), "g@example.com", "pw2", "wrong"));
        // 1003 rejects the wrong random password and puts no username into the map.
        assertEquals(1003, map.get("code"));
        assertFalse(map.containsKey("username"));

        // The result is read through the same map object as above, which the action fills again on
        // each run.
        run(trial, () -> trial.trialBindingEmail(guest.getShowid(), "g@example.com", "pw2", guest.getRandomPwd()));
        assertEquals(1000, map.get("code"));
        assertEquals("g@example.com", map.get("username"));
        assertEquals("6", logLines().get(1).getString("actionType"));

        run(trial, () -> trial.trialBindingPhone(guest.getShowid(), "0955", "pw3", guest.getRandomPwd(), "1234"));
        // Once the guest is bound, later binding attempts return 2009 and echo the username that
        // was refused. The log count of two shows they add no log entry.
        assertEquals(2009, map.get("code"));
        assertEquals("0955", map.get("username"));
        run(trial, () -> trial.trialBindingEmail(guest.getShowid(), "g@example.com", "pw2", guest.getRandomPwd()));
        assertEquals(2009, map.get("code"));
        assertEquals("g@example.com", map.get("username"));
        assertEquals(2, logLines().size());
        // The first email binding's password still works, because the later attempts were refused.
        assertEquals(1000, memberLogin("g@example.com", "pw2"));
    }

    @Test
    public void aGuestCanBeBoundToAPhone() {
        GDTourLogin guest = guestLogin();
        GDTrialBindingAction trial = new GDTrialBindingAction(app);
        run(trial, () -> trial.trialBindingPhone(guest.getShowid(), "0966", "pw3", guest.getRandomPwd(), "1234"));
        assertEquals(1000, trial.getMap().get("code"));
        assertEquals("0966", trial.getMap().get("username"));
        assertEquals(1000, memberLogin("0966", "pw3"));
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndReplacesIt() {
        guestLogin();
        GDLoginBindingAction binding = new GDLoginBindingAction(app);
        run(binding, () -> binding.bindingEmail("me@example.com", "old1"));
        GDResetPasswordAction reset = new GDResetPasswordAction(app);
        // A reset needs the current password: a wrong one gets 1003 and changes nothing.
        assertEquals(1003, run(reset, () -> reset.resetPassword("wrong", "new1")).get("code"));
        assertEquals(1000, run(reset, () -> reset.resetPassword("old1", "new1")).get("code"));
        assertEquals(1000, memberLogin("me@example.com", "new1"));
        // After the reset, the old password no longer logs in.
        assertEquals(1003, memberLogin("me@example.com", "old1"));
    }
}
