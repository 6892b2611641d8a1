/*
 * Scales a length from the design canvas to this screen, using the ratio of the screen's pixels to
 * GDConfig's design size.
 */
package com.gd.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.gd.platform.util.GDConfig;

/**
 * Turns lengths on the 1080x1920 design into this screen's pixels.
 */
public class GDFixHelper {

    public static float getFixWidth(Context context, float n) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, with a designWidth of 1080 on a screen 720 pixels wide, 300 becomes 300 *
        // 720 / 1080 = 200.
        return n * dm.widthPixels / GDConfig.designWidth;
    }

    public static float getFixHeight(Context context, float n) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return n * dm.heightPixels / GDConfig.designHeight;
    }
}
