/*
 * Shows a paged list of apps for one category, fetched as JSON over HTTP into a pull-to-refresh
 * list. onCreate reads the category parameters from the launching intent, then getData loads the
 * first page. A header pull resets to page one and replaces the rows; a footer pull advances
 * pagestart and appends rows. The list shown by the adapter and pagestart are shared by all three
 * paths, and a failed footer load rolls pagestart back. Tapping a row opens DetailActivity for
 * that app.
 */
package com.dorrorel.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.FooterRefreshListener;
import com.dorrorel.View.HeaderRefreshListener;
import com.dorrorel.View.PullToRefreshView;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.adapter.JulaAdapter;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.HomeData;
import com.dorrorel.appstore.tools.GetUrl;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends AlmasActivity implements
		AdapterView.OnItemClickListener, FooterRefreshListener,
		HeaderRefreshListener {
	// 数据
	private int page;
	private int categoryId;
	private int classID;
	// 控件
	List<App> list;
	private ListView mlListView;
	// Adapter
	JulaAdapter aMyadapter;
	private JulaAdapter.MyReceiver myReceiver;
	private ImageLoader imageLoader;
	private AlmasTextView title;

	/**
	 * Modes for getData. DEFAULT is the first load and uses the waiting view; HEAD and FOUT finish
	 * the matching pull-to-refresh gesture.
	 */
	private final int DEFAULT = 0;
	private final int HEAD = 1;
	private final int FOUT = 2;


	private AsyncHttpClient asyncHttpClient;
	
	PullToRefreshView mPullToRefreshView;
	
	ProgressBar wait_prog;
	RelativeLayout wait_fail;
	AlmasButton wait_fail_btn;
	AlmasTextView wait_fail_text;
	View waitView;

	
	String TAG = "AppListActtivity";
	/**
	 * 1-based page index sent as the first URL argument; each request asks for 10 items.
	 */
	int pagestart = 1;

	/**
	 * Requests page pagestart. By mode it swaps the waiting view for the list, replaces the rows
	 * (HEAD) or appends to them (FOUT); mode is final so the callbacks can read it.
	 */
	final void getData(final int mode) {
	
		asyncHttpClient.get(GetUrl.GetListUrl(pagestart, 10, page, categoryId,
				classID), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (mode == DEFAULT) {
					wait_prog.setVisibility(View.GONE);
					wait_fail.setVisibility(View.VISIBLE);
				} else if (mode == HEAD) {
					mPullToRefreshView.onHeaderRefreshComplete();
				} else if (mode == FOUT) {
					// The page was not loaded, so the next pull asks for it again.
					pagestart -= 1;
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				HomeData homedata = new Gson()
						.fromJson(content, HomeData.class);
				// Only result "0000" counts as success. Anything else, or a null parse, is handled as
				// a failure.
				if (homedata != null && "0000".contentEquals(homedata.getResult())) {
					if (mode == DEFAULT) {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						waitView.setVisibility(View.GONE);
					} else if (mode == HEAD) {
						// A header refresh reloads from page one, so the old rows are dropped
						// before the new ones are appended.
						list.clear();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (mode == FOUT) {
						mPullToRefreshView.onFooterRefreshComplete();
					}
					list.addAll(homedata.getData().getList());
					int msize = Integer.parseInt(homedata.getPagedata()
							.getTotalcount());
					aMyadapter.notifyDataSetChanged();
					// An empty list, even after a successful response, turns the waiting view into
					// a message with a back button. Tag 2 makes the shared button close the screen
					// instead of retrying.
					if(list.size() == 0){
						waitView.setVisibility(View.VISIBLE);
						wait_fail.setVisibility(View.VISIBLE);
						wait_prog.setVisibility(View.GONE);
						mPullToRefreshView.setVisibility(View.GONE);
						wait_fail_btn.setText(getString(R.string.backup));
						wait_fail_btn.setTag(2);
						wait_fail_text.setText(getString(R.string.loadzerofromnet));
					}

				} else {
					// Sends a bad result through the same mode-specific failure handling; for
					// example, a DEFAULT load then shows the retry view.
					onFailure(null, content);
				}

			}
		});
	}
	/** 界面初始化 */
	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mlListView = (ListView) findViewById(R.id.mListView);
		waitView = findViewById(R.id.waitView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mlListView.setOnItemClickListener(this);
		
		wait_prog = (ProgressBar)findViewById(R.id.waitProg);
		wait_fail = (RelativeLayout) findViewById(R.id.waitFail);
		wait_fail_btn = (AlmasButton) findViewById(R.id.waitFailButton);
		wait_fail_text = (AlmasTextView) findViewById(R.id.waitFailTxt);
		// The button's tag selects its action: 1 retries the first load, and 2, set when the
		// result is empty, goes back.
		wait_fail_btn.setTag(1);
		wait_fail_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int state = (Integer)v.getTag();
				if(1 == state){
					getData(DEFAULT);
				}else if(2 == state){
					AppListActivity.this.back(v);
				}
			}
		});
		
		title = (AlmasTextView) findViewById(R.id.layout_top_back_text);
		// The adapter is built on the same list instance, so changes to list show up after
		// notifyDataSetChanged.
		aMyadapter = new JulaAdapter(this,mlListView, list);
		myReceiver = aMyadapter.getMyReceiver(this);
		mlListView.setAdapter(aMyadapter);
		Intent intent = getIntent();
		// The intent must carry page, categoryId and classID as numeric strings; a missing or
		// non-numeric value makes parseInt throw NumberFormatException during onCreate.
		page = Integer.parseInt(intent.getStringExtra("page"));
		categoryId = Integer.parseInt(intent.getStringExtra("categoryId"));
		classID = Integer.parseInt(intent.getStringExtra("classID"));
		title.setText(intent.getStringExtra("category"));
	}
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appilcationlist);
		asyncHttpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		// list must exist before initView, because the adapter is built around it.
		list = new ArrayList<App>();
		initView();
		getData(DEFAULT);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The request is posted on the view's queue with a 10 ms delay instead of being started
		// inside the refresh callback.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Advanced before the request. For example, a footer pull moves 2 to 3, and if
				// that load fails it drops back to 2, so the next pull asks for page 3 again.
				pagestart += 1;
				getData(FOUT);
			}
		}, 10);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pagestart = 1;
				getData(HEAD);
			}
		}, 10);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores positions outside the current range of list.
		if (position >= 0 && position < list.size()) {
			App app = list.get(position);
			if (app != null) {
				Intent intent = new Intent(AppListActivity.this,
						DetailActivity.class);
				intent.putExtra("appid", app.getAppid());
				intent.putExtra("appName", app.getTitle());
				startActivity(intent);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes through back(), after which false is returned; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}


}
