/*
 * Tests GDAction's request path through Probe, a subclass that records whatever arrives in
 * jsonRequestHandle or requestFailed and puts a code into the action's map. One test checks that a
 * successful answer is parsed into the class given to GDPostBean, and is left unparsed when no
 * class is given. Another checks that both a 404 and an unreachable server end in requestFailed.
 * The last checks that handlerLogEvent appends a log line carrying the event's action type.
 */
package com.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.action.GDAction;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.dto.GDTourLogin;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class ActionCoreTest extends SdkTestBase {

    static class Probe extends GDAction {
        JSONObject response;
        GDPostBean bean;
        VolleyError error;

        Probe(Context context) {
            super(context);
        }

        @Override
        public void jsonRequestHandle(JSONObject response, int requestType, int code, GDPostBean bean) {
            this.response = response;
            this.bean = bean;
            // The code is stored under "code" so the tests can read it through getMap, as they do
            // for other actions.
            map.put("code", code);
        }

        @Override
        public void requestFailed(VolleyError error, int requestType, GDPostBean bean) {
            this.error = error;
            // -1 marks the failure path; none of the server codes these tests expect is -1.
            map.put("code", -1);
        }
    }

    private static HashMap<String, String> body() {
        HashMap<String, String> body = new HashMap<>();
        body.put("machineid", "m1");
        return body;
    }

    @Test
    public void theAnswerIsParsedIntoTheBeansClass() throws Exception {
        Probe probe = new Probe(app);
        run(probe, () -> probe.jsonRequest(new GDPostBean("https://api.example/user/tourLogin", 101, body(), GDTourLogin.class)));
        assertEquals(1000, probe.getMap().get("code"));
        GDTourLogin login = (GDTourLogin) probe.bean.getObj();
        assertEquals(probe.response.getString("userid"), login.getUserid());
        assertEquals(probe.response.getString("randomPwd"), login.getRandomPwd());
        assertTrue(login.getData().isEmpty());

        // The answer is the same as above, but with no class given the bean's object stays null.
        run(probe, () -> probe.jsonRequest(new GDPostBean("https://api.example/user/tourLogin", 101, body())));
        assertNull(probe.bean.getObj());
    }

    @Test
    public void anUnreachableOrFailingServerEndsInRequestFailed() throws Exception {
        Probe probe = new Probe(app);
        run(probe, () -> probe.jsonRequest(new GDPostBean("https://api.example/no/such/path", 1, body())));
        assertEquals(404, probe.error.networkResponse.statusCode);

        // From here on the server can't be reached, so the test only checks that an error arrived,
        // not its status.
        closedServer();
        // Cleared so the check below sees an error from this request and not the earlier 404.
        probe.error = null;
        run(probe, () -> probe.jsonRequest(new GDPostBean("https://api.example/user/tourLogin", 101, body())));
        assertEquals(-1, probe.getMap().get("code"));
        assertNull(probe.response);
        assertTrue(probe.error != null);
    }

    @Test
    public void handlerLogEventRecordsTheEvent() {
        new Probe(app).handlerLogEvent(GDEventType.GD_EVENT_TYPE_PHONE_BIND);
        assertEquals("5", logLines().get(0).getString("actionType"));
    }
}
