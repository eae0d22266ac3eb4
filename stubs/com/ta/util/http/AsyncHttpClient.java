// Stand-in for ThinkAndroid's com.ta.util.http.AsyncHttpClient: the HTTP work is done by the
// served android-async-http (com.loopj.android.http); get(String, handler) is its own.
package com.ta.util.http;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/** Sends URLs as given: GetUrl has already encoded their values. */
	public AsyncHttpClient() {
		setURLEncodingEnabled(false);
	}

	/**
	 * Downloads url into the handler's file. The handler keeps the request so that
	 * setInterrupt(true) can stop it.
	 */
	public void download(String url, FileHttpResponseHandler handler) {
		if (!handler.interrupt) {
			handler.request = get(url, handler);
		}
	}
}
