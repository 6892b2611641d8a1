package com.gd.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.gd.platform.util.GDConfig;

/**
 * Tells whether the screen has the design's pixel size.
 */
public class GDFixView {

    private static GDFixView instance;

    public static synchronized GDFixView getInstance() {
        if (instance == null) {
            instance = new GDFixView();
        }
        return instance;
    }

    /**
     * @return true when the screen is 1080x1920 pixels (GDConfig.designWidth by designHeight), in
     * either orientation
     */
    public boolean isStandardPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return shortSide == GDConfig.designWidth && longSide == GDConfig.designHeight;
    }
}
