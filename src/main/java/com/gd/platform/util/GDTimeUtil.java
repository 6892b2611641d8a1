package com.gd.platform.util;

public class GDTimeUtil {

    /**
     * @return the current time in seconds, as sent in every request's timestamp
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
