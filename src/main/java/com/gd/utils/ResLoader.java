package com.gd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Loads the SDK's resources by name, from the app's package.
 */
public class ResLoader {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getId(context, "string", name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getId(context, "color", name));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getId(context, "drawable", name));
    }

    /**
     * @return the drawable as a bitmap scaled to w by h, with its bounds set to that size
     */
    public static Drawable getDrawable(Context context, String name, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getId(context, "drawable", name));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(bitmap, w, h, true));
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }
}
