/*
 * The shared request machinery of the platform actions. A subclass builds a GDPostBean and calls
 * jsonRequest. That call clears the result map, may show a loading dialog, and posts the bean's
 * body through one Volley queue for the whole application. On the main-thread callback the dialog
 * is hidden. A body that parses as JSON goes to the subclass's jsonRequestHandle with its "code",
 * after the bean's class, if set, is filled from it. A transport error or a non-JSON body goes to
 * requestFailed. Subclasses put their results into map, which callers read through getMap.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gd.core.GDPostBean;
import com.gd.platform.util.GDLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the platform actions: posts a GDPostBean's body with Volley and hands the JSON answer,
 * its code and the parsed object to jsonRequestHandle, or a failure to requestFailed. Results go
 * into the map that getMap returns.
 */
public abstract class GDAction {

    /**
     * The setting that points every request's scheme and host at another base, such as
     * http://127.0.0.1:8090. Unset, every URL goes out as written.
     */
    public static final String SERVER_PROPERTY = "gd.server";

    /**
     * Shared by every action and guarded by the synchronized getQueue, together with queueContext.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    protected Context context;
    /**
     * getMap hands out this same map, so a caller sees results as the handlers add them and loses
     * them at the next request.
     */
    protected Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Set only while a request that asked for it is running; hideLoading clears it.
     */
    private ProgressDialog loading;

    public GDAction(Context context) {
        this.context = context;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Runs before each request: clears the last answer's results.
     */
    public void requestBefore() {
        // Without this, keys from an earlier answer would still be there, and a caller waiting for
        // "code" could stop too early.
        map.clear();
    }

    public abstract void jsonRequestHandle(JSONObject response, int requestType, int code, GDPostBean bean);

    public abstract void requestFailed(VolleyError error, int requestType, GDPostBean bean);

    public void jsonRequest(final GDPostBean bean) {
        requestBefore();
        // A ProgressDialog needs an activity window, so other contexts skip it.
        if (bean.isShowLoading() && context instanceof Activity) {
            loading = ProgressDialog.show(context, null, null, true);
        }
        StringRequest request = new StringRequest(Request.Method.POST, serverUrl(bean.getUrl()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        JSONObject json;
                        try {
                            // A body that is not JSON goes to requestFailed as a ParseError; then
                            // the bean's object is not set and jsonRequestHandle is not called.
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            requestFailed(new ParseError(e), bean.getRequestType(), bean);
                            return;
                        }
                        if (bean.getClazz() != null) {
                            // fastjson maps the whole answer onto the class. The result goes into
                            // the bean even when handlerService is false.
                            bean.setObj(JSON.parseObject(response, bean.getClazz()));
                        }
                        if (bean.isHandlerService()) {
                            // optInt gives 0 when "code" is missing or not a number.
                            jsonRequestHandle(json, bean.getRequestType(), json.optInt("code"), bean);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        requestFailed(error, bean.getRequestType(), bean);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return bean.getBodyMap();
            }
        };
        // Zero retries and a multiplier of 1 make one attempt that waits the bean's time, 10000 ms
        // by default.
        request.setRetryPolicy(new DefaultRetryPolicy(bean.getTime(), 0, 1f));
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    public void handlerLogEvent(int type) {
        GDLog.addLogEvent(context, type);
    }

    private void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    static String serverUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        return base == null || base.isEmpty() ? url : url.replaceFirst("^\\w+://[^/]+", base);
    }

    /**
     * One queue for the application, made anew when the application context changes.
     */
    private static synchronized RequestQueue getQueue(Context c) {
        Context app = c.getApplicationContext();
        // Compared by identity. A different application context stops the old queue and starts a
        // new one, so requests still queued on the old one are dropped with it.
        if (queue == null || queueContext != app) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }
}
