/*
 * Drives KalleLoginRequest against the test server, which is started once for the class, logging
 * in as teacher with a right and a wrong password. It checks what CONST stores and which toast is
 * shown. The private login helper registers a listener, fires the request and blocks on
 * TestServer.waitFor until the listener records an outcome.
 */
package com.fenrarex.musicroom.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KalleLoginRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.ensure();
    }

    // Logs in and returns "succeed" or "failed".
    private String login(String password) throws Exception {
        // One-element arrays let the anonymous listener write results that the method reads
        // afterwards, because captured locals must be effectively final.
        final String[] outcome = {null};
        final boolean[] done = {false};
        KalleLoginRequest request = new KalleLoginRequest(RuntimeEnvironment.getApplication());
        request.setResponseListener(new KalleBase.OnHttpResponseListener() {
            // Only the payload-free succeed and failed callbacks set done. A result delivered
            // through any other overload leaves done false, so the wait does not end on it.
            public void onHttpSucceed(int requestType) { outcome[0] = "succeed"; done[0] = true; }
            public void onHttpSucceed(int requestType, JSONObject jsonObject) { }
            public void onHttpSucceed(int requestType, String message) { }
            public void onHttpSucceed(int requestType, JSONArray jsonArray) { }
            public void onHttpFailed(int requestType) { outcome[0] = "failed"; done[0] = true; }
            public void onHttpFailed(int requestType, long httpStatusCode) { }
        });
        request.login("teacher", password);
        TestServer.waitFor(() -> done[0]);
        return outcome[0];
    }

    @Test
    public void loginStoresTokenAndUser() throws Exception {
        assertEquals("succeed", login("123456"));
        assertFalse(CONST.readString("token", "").isEmpty());
        assertEquals("teacher", CONST.readString("username", ""));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        assertEquals("failed", login("wrong"));
        assertEquals("", CONST.readString("token", ""));
        // the server's message is shown to the user
        assertEquals("wrong username or password", ShadowToast.getTextOfLatestToast());
    }
}
