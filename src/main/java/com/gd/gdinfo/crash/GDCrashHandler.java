/*
 * Reports uncaught exceptions. init puts this handler in as the default and remembers the one it
 * replaced. On a crash, uncaughtException builds a JSON record, gives it to the listener, and then
 * calls the remembered handler. That handler may end the process, so the listener runs first.
 */
package com.gd.gdinfo.crash;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uncaught-exception monitor: logs the crash as JSON, hands the log to its listener, then passes
 * the crash on to the handler that was in place before.
 */
public class GDCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final OnUnCaughtExceptionListener listener;
    /**
     * Null until init runs, or when no default handler was set before.
     */
    private Thread.UncaughtExceptionHandler previous;

    public GDCrashHandler(Context context, OnUnCaughtExceptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Call once: a second call would record this handler itself as previous.
     */
    public void init() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        JSONObject log = new JSONObject();
        // A JSONException keeps the fields put so far. org.json's put with a null value removes
        // the key, so a null message leaves "message" out.
        try {
            log.put("exception", ex.getClass().getName());
            log.put("message", ex.getMessage());
            log.put("stackTrace", Log.getStackTraceString(ex));
            log.put("thread", thread.getName());
            log.put("package", context.getPackageName());
            log.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onException(log);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    public interface OnUnCaughtExceptionListener {
        void onException(JSONObject log);
    }
}
