/*
 * Runs HttpRequest against a local BackendServer that is started on a free port before each test.
 * The request base URL is pointed at that server through HttpRequest.settings, and one member is
 * registered there. Callbacks arrive through the main looper, so send() keeps idling Robolectric's
 * main looper until a response lands or ten seconds pass. The tests cover a login that survives
 * wiping preferences and the cache, the server's error code for a wrong password, and a cancelled
 * request whose queued reply calls back nothing.
 */
package app.bluetooth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    Application app;
    BackendServer server;

    /**
     * Keeps whichever callback arrives; a response still null means no callback ran.
     */
    static class Result implements HttpRequest.HttpCallback {
        HttpRequest.HttpResponse response;

        public void onFailure(HttpRequest.HttpResponse r) {
            response = r;
        }

        public void onSuccess(HttpRequest.HttpResponse r) {
            response = r;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port, which port() reads back for the base URL.
        server = BackendServer.start(0);
        // commit() writes the base URL synchronously, so it is in place before the first request
        // reads it.
        HttpRequest.settings(app).edit().putString(HttpRequest.KEY_BASE_URL, "http://localhost:" + server.port() + "/").commit();
        // Each test relies on this account; a failed registration stops the test here.
        JSONObject reply = send(HttpRequest.with(app).url("action/userjson/login.jsp").action("setMemberRegister")
                .param("userName", "13800000000").param("userPwd", "secret1"));
        assertTrue(reply.optBoolean("type"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    JSONObject send(HttpRequest request) throws Exception {
        Result result = new Result();
        request.execute(result);
        // Polls every 10 ms and runs queued main-thread work each time, for up to ten seconds; if
        // nothing arrived, getJson below is called on a null response and throws.
        for (long end = System.currentTimeMillis() + 10000; result.response == null && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        return result.response.getJson(false);
    }

    /**
     * Logs in the account registered in setUp, using the given password.
     */
    JSONObject login(String password) throws Exception {
        return send(HttpRequest.with(app).url("action/userjson/login.jsp").action("setUserLogin")
                .param("userName", "13800000000").param("userPwd", password));
    }

    @Test
    public void loginKeepsTheSessionThroughTheWipes() throws Exception {
        JSONObject reply = login("secret1");
        assertTrue(reply.optBoolean("type"));
        assertEquals(1, reply.optInt("userid"));
        // what LoginResultCallback and LogoutCallback wipe
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        FileUtil.deleteFiles(new java.io.File[]{app.getCacheDir()});
        // This member request still succeeds and returns the login's number, so the session
        // outlives both wipes above.
        reply = send(HttpRequest.with(app).url("action/userjson/personal.jsp").action("getMemberInfo"));
        assertTrue(reply.optBoolean("type"));
        assertEquals("13800000000", reply.optString("user_mobile"));
    }

    @Test
    public void wrongPasswordGivesTheServersCode() throws Exception {
        JSONObject reply = login("wrong");
        assertFalse(reply.optBoolean("type"));
        // The failed reply carries the server's own error code, not one made up on the client
        // side.
        assertEquals(BackendServer.WRONG_PASSWORD, reply.optInt("errorCode"));
    }

    @Test
    public void cancelledRequestCallsBackNothing() throws Exception {
        Result result = new Result();
        HttpRequest.with(app).url("action/userjson/login.jsp").action("setUserLogin")
                .param("userName", "13800000000").param("userPwd", "secret1").execute(result).cancel();
        // wait until the reply is queued for the main thread, then run it
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; )
            Thread.sleep(10);
        // A non-idle looper proves the reply really arrived; running it must still leave the
        // callback silent because of cancel().
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.response);
    }
}
