/*
 * Collects a feedback comment typed on an in-app keyboard and sends it as a GET request. init
 * wires up the text field, a shared typeface and a KeyboardController, which calls ActivitySearch
 * through SearchListener. The submit button calls the same method. ActivitySearch checks the
 * length, sends the text and reports the outcome with toasts.
 */
package com.dorrorel.appstore.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.AlmasToast;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.SearchData;
import com.dorrorel.appstore.tools.GetUrl;
import com.dorrorel.font.FontCache;
import com.dorrorel.keyboard.CandidateView;
import com.dorrorel.keyboard.KeyboardController;
import com.dorrorel.keyboard.SearchListener;
import com.dorrorel.uyghur.EditTextEx;
import com.google.gson.Gson;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

public class CommentActivity extends AlmasActivity implements android.view.View.OnClickListener, SearchListener {

	private EditTextEx medit;
	private AlmasButton submetbtn;

	private CandidateView mCandidateView;

	KeyboardController keyboard;

	private void init() {
		medit = (EditTextEx) findViewById(R.id.comment_edittext);
		submetbtn = (AlmasButton) findViewById(R.id.comment_sub);
		keyboard = new KeyboardController(this, this, medit);

		// The font is loaded from assets once into a static cache and reused by later instances.
		if (FontCache.typeface == null) {
			FontCache.typeface = Typeface.createFromAsset(getAssets(), "UkijTuzTom.ttf");
		}
		medit.setTypeface(FontCache.typeface);

		medit.hideBorder();
		medit.setTextColor(Color.BLACK);

		// The keyboard opens at start; tapping the field reopens it if it was hidden.
		keyboard.show();

		medit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (keyboard != null && !keyboard.isShowing()) {
					keyboard.show();
				}

			}
		});
		submetbtn.setOnClickListener(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		ActivitySearch();
	}

	@Override
	public void ActivitySearch() {
		// The minimum is checked on the trimmed text and the maximum on the raw text. So 19
		// letters padded with spaces are too short, 199 raw characters are accepted, and 200 are
		// rejected.
		int len = medit.getText().trim().length();
		if(len < 20){
			AlmasToast.show(this, getString(R.string.comment_small) , Color.WHITE, -1);
		}else if (medit.getText().length() < 200) {
			// Disabled so repeated taps cannot send duplicates while the request runs. It stays
			// disabled after success and is re-enabled on failure.
			submetbtn.setEnabled(false);
			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.get(GetUrl.GetCommentUrl(medit.getText(), 1, 3, 2, 0),
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// Sent again only by a new tap.
							submetbtn.setEnabled(true);
							AlmasToast.show(
									CommentActivity.this, getString(R.string.postFailed) , Color.WHITE, -1);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							System.out
									.println("----------onSuccess------------"
											+ content);
							SearchData searchData = new Gson().fromJson(content,
									SearchData.class);
							// A result of "0000" means the comment was accepted; an empty body
							// parses to null and is a failure.
							if (searchData != null && "0000".equals(searchData.getResult())) {
								AlmasToast.show(
										CommentActivity.this, getString(R.string.postSuccess), Color.WHITE, 1);
							} else {
								submetbtn.setEnabled(true);
								AlmasToast.show(
										CommentActivity.this, getString(R.string.postFailed)  , Color.WHITE, -1);
							}
						}
					});
		} else {
			AlmasToast.show(
					CommentActivity.this, getString(R.string.comment_to_big), Color.WHITE, -1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment);

		AlmasTextView textView = (AlmasTextView) findViewById(R.id.layout_top_back_text);
		textView.setText("پىكىر-تەكلىپ");

		init();
		// Only warns when no network is available; the form stays usable.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo(); // 当前活跃的网络连接
		boolean iFlag = networkInfo != null && networkInfo.isAvailable();
		if (!iFlag) {
			AlmasToast.show(this,
					this.getString(R.string.banconection), Color.RED, -1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press hides the keyboard and consumes the key, and a later one finishes
		// the screen. Without a keyboard, the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null) {
			if (keyboard.isShowing()) {
				keyboard.hide();
				return true;
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
