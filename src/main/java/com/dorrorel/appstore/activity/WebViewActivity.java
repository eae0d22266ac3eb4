/*
 * Screen that shows a single web page. It takes its title and address from the intent that starts
 * it, and closes through a back handler.
 */
package com.dorrorel.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;

/**
 * Shows the web page at extra "url" under the title of extra "name".
 */
public class WebViewActivity extends AlmasActivity {

	/**
	 * The View parameter lets a layout's onClick attribute name this method.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);

		AlmasTextView title = (AlmasTextView) findViewById(R.id.layout_top_back_text);
		title.setText(getIntent().getStringExtra("name"));
		WebView webView = (WebView) findViewById(R.id.webview);
		// WebView runs no JavaScript unless this is turned on.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen rather than in another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
