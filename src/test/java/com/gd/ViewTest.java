/*
 * Checks SDK views and helpers on the Robolectric device: the password field's show/hide icon,
 * saved find-account images, bitmap loading and scaling, login-type icons, language switching,
 * JSON and Base64 helpers, hiding the keyboard, and screen scaling against a design size. It also
 * covers GDApplication's activity list and the handler callback to the game. The touch tests lay
 * the field out 300 px wide and send events at a chosen x with y 5. An x of 299 lands at the
 * right-hand end, where the icon is handled, and an x of 10 lands on the text.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.gd.core.GDApplication;
import com.gd.platform.util.GDBitmap;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDHandlerCallback;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDPasswordEditText;
import com.gd.sdk.dto.User;
import com.gd.utils.ResLoader;
import com.gd.view.GDFixHelper;
import com.gd.view.GDFixView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class ViewTest extends SdkTestBase {

    /**
     * Sends one MotionEvent of the given action at (x, 5) and returns whether the view consumed
     * it.
     */
    private static boolean touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 5, 0);
        return v.dispatchTouchEvent(event);
    }

    /**
     * Sets a new password field into an activity at 300 by 60 px and idles the looper so layout
     * runs. It then fills the field with the six characters of "secret".
     */
    private GDPasswordEditText passwordField() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GDPasswordEditText field = new GDPasswordEditText(activity);
        activity.setContentView(field, new ViewGroup.LayoutParams(300, 60));
        shadowOf(Looper.getMainLooper()).idle();
        field.setText("secret");
        return field;
    }

    @Test
    public void theIconTogglesTheTextAndKeepsTheCaretAtTheEnd() {
        GDPasswordEditText field = passwordField();
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        // The field starts masked, as plain text with the password variation.
        assertEquals(masked, field.getInputType());
        // An up event at x 299 is consumed and switches the field to visible password, with the
        // caret left at 6, the end of "secret". A second tap masks the text again and keeps the
        // caret at the end.
        assertTrue(touch(field, MotionEvent.ACTION_UP, 299));
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        assertEquals(6, field.getSelectionStart());
        assertTrue(touch(field, MotionEvent.ACTION_UP, 299));
        assertEquals(masked, field.getInputType());
        assertEquals(6, field.getSelectionEnd());
    }

    @Test
    public void touchesOutsideTheIconGoToTheCallersListener() {
        GDPasswordEditText field = passwordField();
        List<Float> seen = new ArrayList<>();
        // The caller's listener records each x it sees. It gets the down at 10, but not the up at
        // 299, which the icon takes.
        field.setOnTouchListener((v, e) -> seen.add(e.getX()));
        touch(field, MotionEvent.ACTION_DOWN, 10);
        assertEquals(1, seen.size());
        assertEquals(10f, seen.get(0), 0.01f);
        touch(field, MotionEvent.ACTION_UP, 299);
        assertEquals(1, seen.size());
    }

    @Test
    public void findAccountImagesAreSavedAsJpegs() {
        // Both images come out 540 by 960 px, and the account image's file name includes the
        // email.
        GDBitmap.saveTrialUIDBitmap(app, "G100001", "123456", "Dragon Quest Demo");
        GDBitmap.saveTrialAccountBitmap(app, "me@example.com", "Dragon Quest Demo");
        String dir = app.getFilesDir() + File.separator;
        for (String name : new String[] {"gd_guest_find_uid.jpg", "gd_guest_find_account_me@example.com.jpg"}) {
            Bitmap saved = BitmapFactory.decodeFile(dir + name);
            assertEquals(540, saved.getWidth());
            assertEquals(960, saved.getHeight());
        }
    }

    @Test
    public void bitmapsAreLoadedAndScaled() {
        // The "gd_password" bitmap loads 48 px wide, and scaleBitmap returns exactly the requested
        // 24 by 12.
        Bitmap icon = GDBitmap.getBitmap(app, "gd_password");
        assertEquals(48, icon.getWidth());
        Bitmap scaled = GDBitmap.scaleBitmap(icon, 24, 12);
        assertEquals(24, scaled.getWidth());
        assertEquals(12, scaled.getHeight());
    }

    @Test
    public void eachLoginTypeGetsItsIcon() {
        ImageView view = new ImageView(app);
        List<Integer> colours = new ArrayList<>();
        // Compares the top-left pixel of each icon. Facebook and Google differ from each other and
        // from email, while email and phone give the same colour.
        for (int type : new int[] {GDConfig.GD_LOGIN_TYPE_FACEBOOK, GDConfig.GD_LOGIN_TYPE_GOOGLE,
                GDConfig.GD_LOGIN_TYPE_EMAIL, GDConfig.GD_LOGIN_TYPE_PHONE}) {
            view.setImageDrawable(null);
            GDUtil.setLoginTypeIcon(type, view);
            colours.add(((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
        }
        assertNotEquals(colours.get(0), colours.get(1));
        assertNotEquals(colours.get(1), colours.get(2));
        assertEquals(colours.get(2), colours.get(3));

        // The trial type gets a 60 px wide bitmap made from the gd_login_type_trial resource, as
        // the shadow's description shows.
        GDUtil.setLoginTypeIcon(GDConfig.GD_LOGIN_TYPE_TRIAL, view);
        Bitmap trial = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(60, trial.getWidth());
        assertTrue(shadowOf(trial).getDescription().contains("gd_login_type_trial"));
    }

    @Test
    public void setLanguageSwitchesTheStrings() {
        // setLanguage changes the resources' locale, so ResLoader returns the Chinese text;
        // switching to the US locale restores the English text.
        GDUtil.setLanguage(app.getResources(), Locale.CHINA);
        assertEquals("更多", ResLoader.getString(app, "gd_pay_more"));
        GDUtil.setLanguage(app.getResources(), Locale.US);
        assertEquals("More", ResLoader.getString(app, "gd_pay_more"));
    }

    @Test
    public void jsonAndBase64HelpersRoundTrip() {
        User user = new User();
        user.setUserId("9");
        user.setLoginType(2);
        // toJson wraps the object under a "user" key. toExtraJson puts its fields at the top
        // level, or under the given key when one is passed. The Base64 pair round-trips non-ASCII
        // text.
        User back = JSON.parseObject(GDUtil.toJson(user)).getObject("user", User.class);
        assertEquals("9", back.getUserId());
        assertEquals(2, back.getLoginType());
        assertEquals("9", JSON.parseObject(GDUtil.toExtraJson(user)).getString("userId"));
        assertEquals("9", JSON.parseObject(GDUtil.toExtraJson("u", user)).getJSONObject("u").getString("userId"));
        assertEquals("账号 ok", GDUtil.base64Decode(GDUtil.base64Encode("账号 ok")));
    }

    @Test
    public void hideSoftInputHidesTheKeyboard() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        activity.setContentView(view);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is first shown through the InputMethodManager, so that hideSoftInput has
        // something to hide.
        imm.showSoftInput(view, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        GDUtil.hideSoftInput(activity, view);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-mdpi")
    public void lengthsScaleFromTheDesign() {
        // On a 540 by 960 dp mdpi screen, a 540 px design width becomes 270 and a 960 px design
        // height becomes 480. That is half of each, matching a 1080 by 1920 design, so this screen
        // is not standard.
        assertEquals(270f, GDFixHelper.getFixWidth(app, 540), 0.5f);
        assertEquals(480f, GDFixHelper.getFixHeight(app, 960), 0.5f);
        assertFalse(GDFixView.getInstance().isStandardPx(app));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aDesignSizedScreenIsStandard() {
        // A screen of the design size, 1080 by 1920, counts as standard.
        assertTrue(GDFixView.getInstance().isStandardPx(app));
    }

    @Test
    public void applicationTracksActivitiesAndSettings() {
        GDApplication gd = new GDApplication();
        Activity first = Robolectric.setupActivity(Activity.class);
        Activity second = Robolectric.setupActivity(Activity.class);
        // Adding the same activity twice keeps one entry: after removing "second", only one entry
        // is left. isExistCurrentActivity is true only for the most recently added activity.
        gd.addActivity(first);
        gd.addActivity(first);
        assertTrue(gd.isExistCurrentActivity(first));
        gd.addActivity(second);
        assertFalse(gd.isExistCurrentActivity(first));
        // finishActivitys marks every tracked activity as finishing but leaves them in the list,
        // so removeActivity still has an entry to remove.
        gd.finishActivitys();
        assertTrue(first.isFinishing() && second.isFinishing());
        gd.removeActivity(second);
        assertEquals(1, gd.listAct.size());
        // The version code defaults to "1", and getInstance returns the same object on each call.
        assertEquals("1", gd.getVersionCode());
        gd.setVersionCode("3");
        gd.setPackageName("com.game");
        gd.setProxy(true);
        assertEquals("3", gd.getVersionCode());
        assertEquals("com.game", gd.getPackageName());
        assertTrue(gd.isProxy());
        assertSame(GDApplication.getInstance(), GDApplication.getInstance());
    }

    @Test
    public void callbackReachesTheGamesHandler() {
        List<Message> got = new ArrayList<>();
        // Message.obtain copies each message, because the looper may recycle the original once
        // handleMessage returns.
        GDHandlerCallback.getInastance().setHandlerCallback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        // callback posts a message with the given what and JSON text as obj to the game's handler,
        // and idling the main looper delivers it.
        GDHandlerCallback.getInastance().callback(7, "{\"code\":1000}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, got.get(0).what);
        assertEquals("{\"code\":1000}", got.get(0).obj);
    }
}
