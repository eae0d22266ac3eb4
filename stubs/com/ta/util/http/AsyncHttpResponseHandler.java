// Stand-in for ThinkAndroid's com.ta.util.http.AsyncHttpResponseHandler, on the served
// android-async-http. The callbacks run on the thread that created the handler (its Looper),
// which is the main thread for the screens.
package com.ta.util.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AsyncHttpResponseHandler extends TextHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		onSuccess(statusCode, content);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		onFailure(error, content);
	}

	/** The response body of a 2xx answer; by default handed to onSuccess(String). */
	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onSuccess(String content) {
	}

	/** No connection, or an answer that is not 2xx (content is then its body). */
	public void onFailure(Throwable error, String content) {
	}
}
