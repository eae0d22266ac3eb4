// Stand-in for ThinkAndroid's com.ta.util.http.FileHttpResponseHandler, on the served
// android-async-http: the body is written to dir/fileName.
package com.ta.util.http;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileHttpResponseHandler extends FileAsyncHttpResponseHandler {

	RequestHandle request;
	boolean interrupt = false;
	private long startTime = System.currentTimeMillis();

	/** url is the address that AsyncHttpClient.download is then given. */
	public FileHttpResponseHandler(String url, String dir, String fileName) {
		super(new File(dir, fileName));
	}

	/** true stops the download (nothing more is written and no callback follows). */
	public void setInterrupt(boolean interrupt) {
		this.interrupt = interrupt;
		if (interrupt && request != null) {
			request.cancel(true);
		}
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		long seconds = Math.max(1, (System.currentTimeMillis() - startTime) / 1000);
		onProgress(totalSize, bytesWritten, bytesWritten / seconds);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		try {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) break;
					n += r;
				}
			} finally {
				in.close();
			}
			onSuccess(data);
		} catch (IOException e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
		onFailure(error);
	}

	/** totalSize and currentSize in bytes, speed in bytes per second. */
	public void onProgress(long totalSize, long currentSize, long speed) {
	}

	/** The whole downloaded file. */
	public void onSuccess(byte[] binaryData) {
	}

	public void onFailure(Throwable error) {
	}
}
