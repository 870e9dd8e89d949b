package app.bluetooth.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends the request on a worker thread, then hands the response to the main thread.
 */
class HttpRequestTask implements Runnable {
	final HttpRequest request;
	final boolean post;
	final HttpRequest.HttpCallback callback;

	HttpRequestTask(HttpRequest request, boolean post, HttpRequest.HttpCallback callback) {
		this.request = request;
		this.post = post;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpRequest.HttpResponse response = request.request(post);
		// Posted even after cancel(). HttpResponseTask checks the flag on the main thread, just
		// before the callback.
		new Handler(Looper.getMainLooper()).post(new HttpResponseTask(this, response));
	}
}
