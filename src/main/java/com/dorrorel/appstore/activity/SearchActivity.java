/*
 * Runs a search screen for the app store. On start it fetches keyword suggestions into a grid;
 * tapping one, the search button or the keyboard's search action calls ActivitySearch, which
 * requests the first page of results for the edit-field text. Pulling the header reloads page 1,
 * and pulling the footer fetches the next page. Each result page is appended to one list, which
 * the JulaAdapter list view shows, and tapping a row opens DetailActivity for that app. A custom
 * KeyboardController types into the edit field and is shown as soon as the screen opens.
 */
package com.dorrorel.appstore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.AlmasToast;
import com.dorrorel.View.FooterRefreshListener;
import com.dorrorel.View.HeaderRefreshListener;
import com.dorrorel.View.PullToRefreshView;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.adapter.JulaAdapter;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.KeyWords;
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

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AlmasActivity implements
		FooterRefreshListener, HeaderRefreshListener, OnItemClickListener,
		OnClickListener, SearchListener {
	RelativeLayout gridviewRl;
	PullToRefreshView pullToRefreshView;
	private GridView gridview;
	private ListView listview;
	private EditTextEx medit;
	private AlmasButton searchbtn;
	// 加载效果
	View vaitview;
	ProgressBar wait_prog;
	RelativeLayout wait_fail;
	private AlmasButton wait_fail_btn;

	/**
	 * These three load types tell getData's callbacks which UI state to close: the full-screen
	 * wait view, the header pull, or the footer pull.
	 */
	private final int DEFAULT = 0;
	private final int HEAD = 1;
	private final int FOUT = 2;
	/**
	 * One-based page number sent with each search request. A new search and a header pull reset it
	 * to 1, and a footer pull adds 1.
	 */
	int pageStar = 1;

	/**
	 * The same list object is passed to JulaAdapter, so every change here is followed by
	 * notifyDataSetChanged.
	 */
	List<App> list;// 搜索数据
	List<KeyWords.Keyword> searchKeyStrings;// 搜索建议数据
	MyGridViewAdapter myGridViewAdapter;
	JulaAdapter mJulaAdapter;
	private AsyncHttpClient asyncHttpClient;
	private CandidateView mCandidateView;
	KeyboardController keyboard;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		asyncHttpClient = new AsyncHttpClient();
		// This must exist before initListener builds JulaAdapter around it.
		list = new ArrayList<App>();
		init();
		initListener();

		// If this suggestion request fails, it reuses the search's wait-failure panel.
		getKeyWordsData();
	}

	/**
	 * Requests page pageStar with 10 items per page for the current edit text. loadType only
	 * chooses how the view state is restored.
	 */
	final void getData(final int loadType) {
		asyncHttpClient.get(GetUrl.GetSearchUrl(pageStar, 10, medit
				.getText()), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadType == DEFAULT) {
					wait_prog.setVisibility(View.GONE);
					wait_fail.setVisibility(View.VISIBLE);
				} else if (loadType == HEAD) {
					pullToRefreshView.onHeaderRefreshComplete();
				} else if (loadType == FOUT) {
					// The page was not loaded, so the next pull asks for it again.
					pageStar--;
					pullToRefreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Gson gson = new Gson();
				SearchData data = gson.fromJson(content, SearchData.class);
				// Only a parsed body whose result equals "0000" counts as success. A null parse or
				// any other result is handled as a failure of its load type.
				if (data != null && "0000".contentEquals(data.getResult())) {

					if (loadType == DEFAULT) {
						vaitview.setVisibility(View.GONE);
						pullToRefreshView.setVisibility(View.VISIBLE);
					} else if (loadType == HEAD) {
						// The list is cleared only after a successful header refresh, so a failed
						// refresh keeps the old results on screen.
						list.clear();
						pullToRefreshView.onHeaderRefreshComplete();
					} else if (loadType == FOUT) {
						pullToRefreshView.onFooterRefreshComplete();
					}
					// Results are appended. For example, after page 1 shows 10 apps, a successful
					// footer pull for page 2 brings the list to 20.
					list.addAll(data.getData().getList());
					mJulaAdapter.notifyDataSetChanged();
					// An empty list after appending means the search found nothing at all, not
					// just that the last page was empty.
					if (list.size() == 0) {
						AlmasToast.show(SearchActivity.this, "مۇناسىۋەتلىك مەزمۇن تېپىلمىدى!");
					}

				} else {
					// Sending this through onFailure makes a FOUT load roll pageStar back, just as
					// a network error would.
					onFailure(null, content);
				}
			}
		});
	}

	/**
	 * 搜索建议数据获取
	 */
	private void getKeyWordsData() {
		asyncHttpClient.get(GetUrl.GetkeywordUrl(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						wait_prog.setVisibility(View.GONE);
						wait_fail.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						KeyWords keyWords = gson.fromJson(content,
								KeyWords.class);
						// Suggestions are appended to the list that MyGridViewAdapter reads
						// directly.
						searchKeyStrings.addAll(keyWords.getData());
						vaitview.setVisibility(View.GONE);
						gridviewRl.setVisibility(View.VISIBLE);
						myGridViewAdapter.notifyDataSetChanged();
					}
				});
	}

	private void init() {
		searchKeyStrings = new ArrayList<KeyWords.Keyword>();
		medit = (EditTextEx) findViewById(R.id.editText);
		vaitview = findViewById(R.id.gridviewwait_wait);
		listview = (ListView) findViewById(R.id.searchlistview);
		gridview = (GridView) findViewById(R.id.julagridview);
		gridviewRl = (RelativeLayout) findViewById(R.id.gridviewRl);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		searchbtn = (AlmasButton) findViewById(R.id.alamsbtnssearchbtn);

		wait_prog = (ProgressBar) findViewById(R.id.wait_prog);
		wait_fail = (RelativeLayout) findViewById(R.id.wait_fail);
		wait_fail_btn = (AlmasButton) findViewById(R.id.wait_fail_btn);

		// 加载键盘
		keyboard = new KeyboardController(this, this, medit);
		// The typeface is loaded from assets only the first time and is kept in the static
		// FontCache field for later screens.
		if (FontCache.typeface == null) {
			FontCache.typeface = Typeface.createFromAsset(getAssets(), "UkijTuzTom.ttf");
		}
		medit.setTypeface(FontCache.typeface);
		medit.hideBorder();
		medit.setTextColor(Color.BLACK);
	}

	private void initListener() {
		// The keyboard opens at startup. Tapping the edit field reopens it only if it is hidden.
		keyboard.show();
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		this.medit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (keyboard != null && !keyboard.isShowing()) {
					keyboard.show();
				}
			}
		});
		wait_fail_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reruns the whole search with the current text, so the two-character check
				// applies again.
				ActivitySearch();
			}
		});
		myGridViewAdapter = new MyGridViewAdapter();
		gridview.setAdapter(myGridViewAdapter);

		mJulaAdapter = new JulaAdapter(SearchActivity.this, listview, list);
		mJulaAdapter.HideDes(true);
		// Hides descriptions in the result rows.
		listview.setAdapter(mJulaAdapter);
		searchbtn.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checking the bounds stops taps on rows outside the list, such as header or
				// footer rows, from reading past the data.
				if (position >= 0 && position < list.size()) {
					App app = list.get(position);
					if (app != null) {
						Intent intent = new Intent(SearchActivity.this,
								DetailActivity.class);
						intent.putExtra("appid", app.getAppid());
						intent.putExtra("appName", app.getTitle());
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the keyboard and consumes the key. A second press finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null) {
			if (keyboard.isShowing()) {
				keyboard.hide();
				return true;

			} else {
				finish();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The fetch is posted with a 10 ms delay to the view's queue. pageStar is raised before
		// the request, so the first footer pull asks for page 2.
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageStar++;
				getData(FOUT);
			}
		}, 10);

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A header pull restarts paging. The old rows stay until the success callback
				// clears them.
				pageStar = 1;
				getData(HEAD);
			}
		}, 10);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a suggestion puts its keyword in the field and searches at once.
		if (position >= 0 && position < searchKeyStrings.size()) {
			String keyword = searchKeyStrings.get(position).getKeyword();
			medit.setText(keyword);
			ActivitySearch();
		}
	}

	/**
	 * 执行搜索
	 */
	@Override
	public void ActivitySearch() {
		// Text shorter than two characters only shows a toast, and no request is made.
		if (medit.getText().length() < 2) {
			AlmasToast.show(this, getString(R.string.tongjileingxing_3), Color.WHITE, -1);
		} else {
			// Hides the suggestions and the results, then shows the wait view with its spinner and
			// hides the failure panel. DEFAULT success shows the results again.
			gridviewRl.setVisibility(View.GONE);
			pullToRefreshView.setVisibility(View.GONE);
			vaitview.setVisibility(View.VISIBLE);
			wait_prog.setVisibility(View.VISIBLE);
			wait_fail.setVisibility(View.GONE);

			// Paging is reset and the old results are cleared before the first-page request.
			pageStar = 1;
			list.clear();
			getData(DEFAULT);
		}

	}

	@Override
	public void onClick(View v) {
		ActivitySearch();
	}

	/**
	 * A grid adapter over searchKeyStrings. It holds no copy, so notifyDataSetChanged after an
	 * append is enough to show the new keywords.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		public MyGridViewAdapter() {
		}

		@Override
		public int getCount() {
			// Returns 0 while searchKeyStrings is still null.
			return searchKeyStrings != null ? searchKeyStrings.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return searchKeyStrings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// Inflates a new row only when there is no recycled view. A recycled view reuses the
			// holder stored in its tag, so the title lookup is not repeated.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.item_search_jula, null);
				holderView = new HolderView();
				holderView.title = (AlmasTextView) convertView
						.findViewById(R.id.titlel);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}

			holderView.title.setText(searchKeyStrings.get(position).getKeyword());
			return convertView;
		}

		final class HolderView {
			AlmasTextView title;
		}
	}

}
