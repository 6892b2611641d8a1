/*
 * Checks the SDK's local stores reached through GDLib: the saved user record with its two database
 * copies, role records kept per user, resource info, and the config preferences. The user and role
 * builders derive their fields from the IDs, so a read-back can be checked field by field. None of
 * these tests makes a server request.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gd.sdk.GDLib;
import com.gd.sdk.db.GDInfoUserDB;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

import org.junit.Test;

public class StoresTest extends SdkTestBase {

    /**
     * Builds a guest-type (2) user whose show name and token are the ID with a prefix; for
     * example, "7" gives "name7" and "token7".
     */
    private static GDInfoUser user(String id, String session) {
        GDInfoUser u = new GDInfoUser();
        u.setUserid(id);
        u.setShowname("name" + id);
        u.setLoginType(2);
        u.setSessionid(session);
        u.setToken("token" + id);
        return u;
    }

    /**
     * The role name is "role" followed by the role ID, so "r2" gives "roler2".
     */
    private static GDRoleIdInfo role(String userId, String roleId) {
        GDRoleIdInfo r = new GDRoleIdInfo();
        r.setUserId(userId);
        r.setRoleId(roleId);
        r.setRoleName("role" + roleId);
        return r;
    }

    @Test
    public void userIsSavedUpdatedAndTurnsOnLoginFree() {
        // Saving a user switches on the config's login-free flag.
        assertFalse(GDLib.getInstance().getConfigSP(app).isLoginFree());
        GDLib.getInstance().saveUserInfo(app, user("7", "s1"));
        assertTrue(GDLib.getInstance().getConfigSP(app).isLoginFree());
        GDInfoUser read = GDLib.getInstance().getUserInfo(app);
        assertEquals("7", read.getUserid());
        assertEquals("name7", read.getShowname());
        assertEquals(2, read.getLoginType());
        assertEquals("s1", read.getSessionid());
        assertEquals("token7", read.getToken());

        // updateUserInfo, keyed by user ID, replaces the session. A GDInfoUserDB opened with true
        // then sees the new session as well.
        GDLib.getInstance().updateUserInfo(app, "7", user("7", "s2"));
        assertEquals("s2", GDLib.getInstance().getUserInfo(app).getSessionid());
        assertEquals("s2", new GDInfoUserDB(app, true).query().getSessionid());
    }

    @Test
    public void userReadFallsBackToTheExternalCopyAndCopiesItBack() {
        GDLib.getInstance().saveUserInfo(app, user("8", "s1"));
        // Deleting user_info.db empties the store that a GDInfoUserDB opened with false reads.
        // getUserInfo still finds the user in the other copy and writes it back, so the false
        // store has it again.
        assertTrue(app.deleteDatabase("user_info.db"));
        assertNull(new GDInfoUserDB(app, false).query());

        assertEquals("8", GDLib.getInstance().getUserInfo(app).getUserid());
        assertEquals("8", new GDInfoUserDB(app, false).query().getUserid());
    }

    @Test
    public void rolesAreKeptPerUserAndUpdatedInPlace() {
        GDLib.getInstance().saveRoleInfo(app, role("u1", "r1"));
        GDLib.getInstance().saveRoleInfo(app, role("u2", "r2"));
        assertEquals("r1", GDLib.getInstance().getRoleInfo(app, "u1").getRoleId());
        assertEquals("roler2", GDLib.getInstance().getRoleInfo(app, "u2").getRoleName());
        // A user ID with no saved role gives null.
        assertNull(GDLib.getInstance().getRoleInfo(app, "nobody"));

        // Saving another role for "u1" replaces the old one instead of adding to it. The
        // gd_user_role table in role_info.db keeps exactly one row for "u1".
        GDLib.getInstance().saveRoleInfo(app, role("u1", "r9"));
        assertEquals("r9", GDLib.getInstance().getRoleInfo(app, "u1").getRoleId());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("role_info.db").getPath(), null, 0);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "gd_user_role", "user_id=?", new String[] {"u1"}));
        db.close();
    }

    @Test
    public void resourceInfoIsSavedAndReadBack() {
        // Nothing is saved yet, so the read gives null.
        assertNull(GDLib.getInstance().getResInfo(app));
        GDResInfo info = new GDResInfo();
        info.setData("[{\"res\":\"gift\"}]");
        GDLib.getInstance().saveResInfo(app, info);
        assertEquals(info.getData(), GDLib.getInstance().getResInfo(app).getData());
    }

    @Test
    public void settingsOutliveTheirWrapper() {
        // Defaults before anything is set: 0 for the Facebook flag, -1 for the SDK version, and
        // null for the language and plugin params.
        GDConfigSharedPreferences sp = GDLib.getInstance().getConfigSP(app);
        assertEquals(0, sp.getIsShowFb());
        assertEquals(-1, sp.getSdkVersion());
        assertNull(sp.getLanguage());
        assertNull(sp.getPluginParams());
        sp.setLoginFree(true);
        sp.setIsShowFb(1);
        sp.setSdkVersion(12);
        sp.setLanguage("zh_TW");
        sp.setIsShowTrialWarnning(true);
        sp.setPluginParams("{}");

        // A second wrapper from getConfigSP reads back every value, so the settings do not depend
        // on the first wrapper object.
        GDConfigSharedPreferences again = GDLib.getInstance().getConfigSP(app);
        assertTrue(again.isLoginFree());
        assertEquals(1, again.getIsShowFb());
        assertEquals(12, again.getSdkVersion());
        assertEquals("zh_TW", again.getLanguage());
        assertTrue(again.getIsShowTrialWarnning());
        assertEquals("{}", again.getPluginParams());
    }
}
