package com.lorrorix.gravidatemp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import app.UserSession;
import app.bluetooth.manager.HttpRequest;
import app.dialog.LogUploader;
import backend.BackendServer;

/** Test helper: the backend stand-in on free loopback ports, its key trusted, with the app's settings pointed at it. */
public class Backend {

	public static BackendServer start(Context context) throws Exception {
		// Port 0 lets the system pick free ports, so tests do not clash.
		BackendServer server = BackendServer.start(0);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Only the server's own key is trusted; the factory set below is process-wide for
		// HttpsURLConnection.
		trust.init(BackendServer.keyStore());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		// commit() writes at once, so the next request already reads these settings.
		HttpRequest.settings(context).edit()
				.putString(HttpRequest.KEY_BASE_URL, "http://localhost:" + server.port() + "/")
				.putString(LogUploader.KEY_HOST, "localhost")
				.putString(LogUploader.KEY_PORT, String.valueOf(server.uploadPort())).commit();
		return server;
	}

	/** Runs the main looper until the condition holds (replies arrive from worker threads); false after 10 s. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 10 s; idling the main looper each time runs the replies
		// posted back from workers.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Sends one request through the app's HTTP client (action/userjson/JSP, key-value params) and returns the reply. */
	public static JSONObject call(Context context, String jsp, Object... params) throws Exception {
		HttpRequest request = HttpRequest.with(context).url("action/userjson/" + jsp);
		// Params are key/value pairs; keys must be Strings and the count even, or the cast or
		// index fails.
		for (int i = 0; i < params.length; i += 2) request.param((String) params[i], params[i + 1]);
		JSONObject[] reply = new JSONObject[1];
		request.execute(new HttpRequest.HttpCallback() {
			// Failures are ignored: call then returns null after the 10 s wait.
			@Override public void onFailure(HttpRequest.HttpResponse response) {
			}
			@Override public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
				reply[0] = response.getJson(true);
			}
		});
		await(() -> reply[0] != null);
		return reply[0];
	}

	/** Registers the user on the stand-in (the client keeps the session cookie) and saves her session as login does. */
	public static void login(Context context, String userName) throws Exception {
		UserSession session = new UserSession(context);
		// Every test user gets the password "secret1"; the id comes from the register reply.
		session.userId = call(context, "login.jsp", "action", "setMemberRegister", "userName", userName, "userPwd", "secret1").getInt("userid");
		session.userName = userName;
		session.save();
	}
}
