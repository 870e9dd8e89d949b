/*
 * Picks onSuccess for a 2xx code and onFailure for any other, including 0 from a transport error.
 */
package app.bluetooth.manager;

import android.util.Log;

/**
 * Runs the callback on the main thread, unless the request was cancelled.
 */
class HttpResponseTask implements Runnable {
	final HttpRequestTask task;
	final HttpRequest.HttpResponse response;

	HttpResponseTask(HttpRequestTask task, HttpRequest.HttpResponse response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
		// Checked here, after the reply arrived, so a cancel during the network call still drops
		// it.
		if (task.request.cancelled) return;
		try {
			if (response.code >= 200 && response.code < 300) task.callback.onSuccess(response);
			else task.callback.onFailure(response);
		} catch (Exception e) {
			Log.e("HttpRequest", "callback failed", e);
		}
	}
}
