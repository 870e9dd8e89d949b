package app.bluetooth.manager;

import android.content.Context;

/**
 * Starts a request to the app's backend; every call builds a new, independent HttpRequest2.
 */
public class HttpRequest {

	public static HttpRequest2 with(Context context) {
		return new HttpRequest2(context);
	}
}
