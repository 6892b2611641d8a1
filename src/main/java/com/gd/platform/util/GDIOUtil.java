package com.gd.platform.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class GDIOUtil {

    /**
     * The event log, one JSON line an event, under GDConfig.GAME_FILE_PATH + package name.
     */
    public static final String GD_LOG_FILE = "gd_event_log.file";

    /**
     * Appends the line to the log file, or replaces the file's content with it when append is false.
     */
    public static void addLogToFile(Context context, boolean append, String log) {
        File dir = new File(GDConfig.GAME_FILE_PATH + context.getPackageName());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, GD_LOG_FILE), append)) {
            out.write((log + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
