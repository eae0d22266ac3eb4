/*
 * Fetches a URL with a blocking HTTP GET inside the constructor and keeps the first line of the
 * response body, plus a newline, in result.
 */
package com.dorrorel.appstore.test;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReadJson {

	InputStream is = null;
	StringBuilder sb = null;
	public String result = null;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	public ReadJson(String url) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} catch (Exception e) {
			Log.e("3dlar", "olinixta hatalik koruldi" + e.toString());
		}

		try {
			// Bytes are decoded as ISO-8859-1, one character per byte. If the GET failed, is is
			// null, the reader throws and result stays null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			// An empty body makes readLine return null, which concatenates to the text null
			// followed by a newline.
			sb = new StringBuilder();
			// 只读取第一行
			sb.append(reader.readLine() + "\n");
			is.close();
			result = sb.toString();
		} catch (Exception e) {
			Log.e("3dlar", "kimmat almaxturuxta hatalik koruldi " + e.toString());
		} finally {
			// Closed also when reading fails, which releases the connection.
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	};
}
