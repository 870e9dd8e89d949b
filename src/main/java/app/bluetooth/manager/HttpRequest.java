package app.bluetooth.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrorix.gravidatemp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend: an endpoint (relative paths hang off the base address), the
 * operation sent as the "action" parameter, and parameters (a File makes the body multipart).
 * execute() posts it, get() sends it as a query; the request itself is the handle, and after
 * cancel() no callback runs. Callbacks run on the main thread.
 */
public class HttpRequest {

	/**
	 * The app's connection settings and the session cookies; a file of their own, since login and
	 * logout wipe the default preferences and the cache directory. "base_url" overrides the
	 * http_base_url string.
	 */
	public static final String SETTINGS = "http_settings";
	public static final String KEY_BASE_URL = "base_url";

	private final Context context;
	private String url = "";
	/**
	 * Keeps insertion order in the query and the multipart body. A repeated key replaces the
	 * earlier value.
	 */
	private final Map<String, Object> params = new LinkedHashMap<>();
	volatile boolean cancelled;

	HttpRequest(Context context) {
		// The application context, so a request running on a worker thread does not hold the
		// screen.
		this.context = context.getApplicationContext();
	}

	/** Starts a request to the app's backend; every call builds a new, independent request. */
	public static HttpRequest with(Context context) {
		return new HttpRequest(context);
	}

	public static SharedPreferences settings(Context context) {
		return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
	}

	public HttpRequest url(String url) {
		this.url = url;
		return this;
	}

	/** Appended to the address given to url(). */
	public HttpRequest setPath(String path) {
		// Example: url("action/") then setPath("list.jsp") gives "action/list.jsp". Call url()
		// first, since it replaces the whole address.
		this.url += path;
		return this;
	}

	public HttpRequest action(String action) {
		return param("action", action);
	}

	public HttpRequest param(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public HttpRequest execute(HttpCallback callback) {
		return send(true, callback);
	}

	public HttpRequest get(HttpCallback callback) {
		return send(false, callback);
	}

	/**
	 * Stops only the callback. The request itself still runs to the end on its thread.
	 */
	public void cancel() {
		cancelled = true;
	}

	private HttpRequest send(final boolean post, final HttpCallback callback) {
		// Each call starts a new thread, so executing the same request twice sends it twice.
		new Thread(new HttpRequestTask(this, post, callback)).start();
		return this;
	}

	HttpResponse request(boolean post) {
		HttpResponse response = new HttpResponse();
		try {
			// Relative paths are joined to the base address by plain concatenation, with no slash
			// added.
			String address = url.startsWith("http://") || url.startsWith("https://") ? url
					: settings(context).getString(KEY_BASE_URL, context.getString(R.string.http_base_url)) + url;
			boolean multipart = false;
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// A single File makes the whole POST body multipart. The query string is built
				// anyway, for GET and url-encoded POST.
				multipart |= e.getValue() instanceof File;
				if (query.length() > 0) query.append('&');
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			// Appended after any query the address already has. A File here is sent only as its
			// String.valueOf text.
			if (!post && query.length() > 0) address += (address.contains("?") ? "&" : "?") + query;
			URL target = new URL(address);
			// Cookies are stored per host and port. getPort() is -1 when the address names no
			// port, so the default port and an explicit one are stored apart.
			String cookieKey = "cookie_" + target.getHost() + ":" + target.getPort();
			HttpURLConnection conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			String cookie = settings(context).getString(cookieKey, "");
			if (!cookie.isEmpty()) conn.setRequestProperty("Cookie", cookie);
			if (post) {
				conn.setDoOutput(true);
				// The nanosecond stamp makes the boundary unlikely to occur inside a part.
				String boundary = "----HttpRequest" + System.nanoTime();
				conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
						: "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				if (multipart) {
					for (Map.Entry<String, Object> e : params.entrySet()) {
						String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
						if (e.getValue() instanceof File) {
							File file = (File) e.getValue();
							// Field and file names go into the header as they are, so they must
							// not contain quotes or line breaks.
							out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
							InputStream in = new FileInputStream(file);
							copy(in, out);
							in.close();
						} else {
							out.write((head + "\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				} else {
					out.write(query.toString().getBytes("UTF-8"));
				}
				out.close();
			}
			// Sends the request and waits for the status line. An IOException here leaves code 0
			// through the catch below.
			response.code = conn.getResponseCode();
			// the session rides on the cookies the server sets: keep them for the next requests
			Map<String, String> jar = new LinkedHashMap<>();
			// Example: a stored "a=1; b=2" gives a and b. Set-Cookie headers then replace them by
			// name, and expired cookies are removed.
			for (String pair : cookie.split("; ")) {
				if (pair.contains("=")) jar.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				// Header names are compared without case. The status line's null key never
				// matches.
				if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) continue;
				for (String value : h.getValue()) {
					for (HttpCookie c : HttpCookie.parse(value)) {
						if (c.hasExpired()) jar.remove(c.getName());
						else jar.put(c.getName(), c.getValue());
					}
				}
			}
			StringBuilder kept = new StringBuilder();
			for (Map.Entry<String, String> c : jar.entrySet()) {
				kept.append(kept.length() > 0 ? "; " : "").append(c.getKey()).append('=').append(c.getValue());
			}
			// Written only when changed, and with commit(), which writes synchronously on this
			// worker thread.
			if (!kept.toString().equals(cookie)) settings(context).edit().putString(cookieKey, kept.toString()).commit();
			// For 400 and above the body is on the error stream, because getInputStream() throws
			// there.
			InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// getErrorStream() can be null when there is no body. The body is then "".
			if (in != null) {
				copy(in, body);
				in.close();
			}
			response.body = body.toString("UTF-8");
			conn.disconnect();
		} catch (IOException e) {
			// Code 0 marks a transport failure, and the body holds the exception text.
			response.code = 0;
			response.body = e.toString();
		}
		// Outside 2xx, requestFailed separates a failure with the network up from having no
		// network at all.
		if (response.code < 200 || response.code >= 300) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			response.requestFailed = info != null && info.isConnected();
		}
		return response;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read() returns -1 at the end of the stream. It returns 0 only for an empty buffer, which
		// this one never is.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}

	public interface HttpCallback {
		/** A transport error or a status other than 2xx. */
		void onFailure(HttpResponse response) throws Exception;

		/** A reply arrived, JSON or not. */
		void onSuccess(HttpResponse response) throws Exception;
	}

	public static class HttpResponse {
		int code;
		/**
		 * Starts as "", so getJson never parses null.
		 */
		String body = "";
		boolean requestFailed;

		/** The reply object; null when the body isn't one, unless strict asks for the exception. */
		public JSONObject getJson(boolean strict) throws JSONException {
			try {
				return new JSONObject(body);
			} catch (JSONException e) {
				if (strict) throw e;
				return null;
			}
		}

		/** True when the request failed while the network was up; false means no network. */
		public boolean isRequestFailed() {
			return requestFailed;
		}

		@Override
		public String toString() {
			return code + " " + body;
		}
	}
}
