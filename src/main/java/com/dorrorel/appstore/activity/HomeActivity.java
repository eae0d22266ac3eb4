/*
 * Shows a pull-to-refresh list of apps loaded over HTTP, topped by a header row with an advert
 * gallery and two buttons that open category lists; tapping an app row opens its detail screen.
 * onCreate builds the views and listeners, then calls getData(DEFAULT), while a wait view shows a
 * progress bar or a retry panel. A header pull resets pagestart to 1 and replaces the list, and a
 * footer pull raises pagestart and appends the next page. The activity's list field is shared with
 * the nested adapter, which shifts every app row down by one to make room for the header.
 */
package com.dorrorel.appstore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.FooterRefreshListener;
import com.dorrorel.View.HeaderRefreshListener;
import com.dorrorel.View.PullToRefreshView;
import com.dorrorel.activity.AlmasFragmentActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.adapter.JulaAdapter;
import com.dorrorel.appstore.adapter.JulaAdapter.MyReceiver;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.HomeData;
import com.dorrorel.appstore.test.MyGallery;
import com.dorrorel.appstore.tools.GetUrl;
import com.analytics.agent.StatsAgent;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AlmasFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        FooterRefreshListener, HeaderRefreshListener {

	String TAG = "HomeActivity";

	PullToRefreshView mPullToRefreshView;
	private ListView mlListView;

	ArrayList<App> list;
	// adapter
	Myadapter aMyadapter;
	/**
	 * Load modes passed to getData; both response callbacks branch on them to pick which spinner
	 * or wait view to settle.
	 */
	private final int DEFAULT = 0;
	private final int HEAD = 1;
	private final int FOUT = 2;

	/**
	 * Last successfully parsed response; the header row reads its adverts from here.
	 */
	HomeData data;

	View waitView;

	ProgressBar wait_prog;
	RelativeLayout wait_fail;
	private AlmasButton wait_fail_btn;

	/** page index **/
	int pagestart = 1;

	/** async http client **/
	private AsyncHttpClient asyncHttpClient;
	/** image loader **/
	private ImageLoader imageLoader;
	/** UI-Broadcast **/
	private MyReceiver myReceiver;

	/**
	 * @param mode
	 *        0:DEFAULT LOADING
	 *        1:HEAD REFRESH
	 *        2:FOOT LOAD MORE
	 */
	final void getData(final int mode) {
		String url = "";
		// Only footer loads are paged by pagestart with 10 per page; the default and header loads
		// always request the first 10 home entries.
		if (mode == FOUT) {
			url = GetUrl.GetListUrl(pagestart, 10, 1, 0, 2);
		} else {
			url = GetUrl.GetHomeUrl(1, 10);
		}
		asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				// On a failed first load, the progress bar is swapped for the retry panel.
				if (mode == DEFAULT) {
					wait_prog.setVisibility(View.GONE);
					wait_fail.setVisibility(View.VISIBLE);
				} else if (mode == HEAD) {
					// The header spinner stops and the current list is kept.
					mPullToRefreshView.onHeaderRefreshComplete();
				} else if (mode == FOUT) {
					// The page was not loaded, so the next pull asks for it again.
					pagestart--;
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);

				Gson gson = new Gson();
				// A body that is not valid JSON for HomeData makes Gson throw here instead of
				// reaching the failure branch.
				data = gson.fromJson(s, HomeData.class);
				// A response counts as valid only when it parses and its result code equals
				// "0000"; anything else is handled as a failure.
				if (data != null && "0000".contentEquals(data.getResult())) {

					if (mode == DEFAULT) {
						mPullToRefreshView.setVisibility(View.VISIBLE);
						waitView.setVisibility(View.GONE);
					} else if (mode == HEAD) {
						// Only a header refresh clears the list first, so it replaces content,
						// while the default and footer loads append.
						list.clear();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (mode == FOUT) {
						mPullToRefreshView.onFooterRefreshComplete();
					}
					list.addAll(data.getData().getList());

					int pageTotalCount = Integer.parseInt(data.getPagedata().getTotalcount());
					aMyadapter.notifyDataSetChanged();
				} else {
					// An unparsed response or a wrong result code reuses onFailure with a null
					// throwable, so the same mode-specific cleanup runs, including the pagestart
					// rollback.
					onFailure(null, s);
				}
			}

		});
	}

	private void initListener() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mlListView.setOnItemClickListener(this);
		wait_fail_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reissues the first load in DEFAULT mode.
				getData(DEFAULT);
			}
		});

	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.listview_pull_refresh_view);
		mlListView = (ListView) findViewById(R.id.listView1);

		waitView = findViewById(R.id.wait);

		wait_prog = (ProgressBar) findViewById(R.id.wait_prog);
		wait_fail = (RelativeLayout) findViewById(R.id.wait_fail);
		wait_fail_btn = (AlmasButton) findViewById(R.id.button_wait_fail);

		// The adapter is given the same list object that getData fills, so notifyDataSetChanged
		// alone refreshes the rows.
		aMyadapter = new Myadapter(this, this, mlListView, list);
		// The receiver obtained here is the one onDestroy unregisters.
		myReceiver = aMyadapter.getMyReceiver(this);
		mlListView.setAdapter(aMyadapter);
	}

	@Override
	public void onClick(View v) {
		// Both header buttons share these extras and differ only in title and classID (1 for hot,
		// 2 for rec).
		Intent mIntent = new Intent(this, AppListActivity.class);
		mIntent.putExtra("page", "1");
		mIntent.putExtra("categoryId", "0");
		switch (v.getId()) {
		case R.id.hot:
			mIntent.putExtra("category", getString(R.string.hot_app));
			mIntent.putExtra("classID", "1");
			break;
		case R.id.rec:
			mIntent.putExtra("category", getString(R.string.recommed_app));
			mIntent.putExtra("classID", "2");
			break;
		}
		startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_pull);
		this.asyncHttpClient = new AsyncHttpClient();
		this.imageLoader = ImageLoader.getInstance();

		list = new ArrayList<App>();
		// The list must exist before initView, because the adapter is built around it.
		initView();

		initListener();
		getData(DEFAULT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			this.unregisterReceiver(myReceiver);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The load is posted 10 ms later on the view's thread, and pagestart is raised there just
		// before the request.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pagestart++;
				getData(FOUT);
			}
		}, 10L);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pagestart = 1;
				getData(HEAD);
			}
		}, 10L);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header row, so app rows are offset by one: position 1 maps to list
		// index 0, and the bounds check rejects the header.
		if (position > 0 && position <= list.size()) {
			final App item = list.get(position - 1);
			if (item != null) {
				Intent intent = new Intent(this, DetailActivity.class);
				intent.putExtra("appid", item.getAppid());
				intent.putExtra("appName", item.getTitle());
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is handed to the parent activity that hosts this one.
			return this.getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	public static class Myadapter extends JulaAdapter {

		private final int TYPE_HEAD = 0;
		private final int TYPE_ITEM = 1;

		final HomeActivity activity;

		public Myadapter(HomeActivity activity, Context context, ListView listView, List<App> list) {
			super(context, listView, list);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// One extra row for the header: 10 apps give 11 rows, and with no list only the header
			// is shown.
			return activity.list == null ? 1 : activity.list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The header row has no App, so its position is returned instead.
			if (getItemViewType(position) == TYPE_HEAD) {
				return position;
			}
			return activity.list.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? TYPE_HEAD : TYPE_ITEM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			// The header row is inflated once from home_head and its buttons send clicks to the
			// activity; app rows are delegated to JulaAdapter at position minus one, so row 3
			// renders list index 2.
			if (viewType == TYPE_HEAD) {
				/** HEAD **/
				if (convertView == null) {
					HolderView view = new HolderView(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.home_head, null);
					view.recButton = (AlmasButton) convertView.findViewById(R.id.rec);
					view.hotButton = (AlmasButton) convertView.findViewById(R.id.hot);
					view.advGallery = (MyGallery) convertView.findViewById(R.id.mGallery);
					view.advGallery.setData(activity.data.getData().getAdver());
					view.recButton.setOnClickListener(activity);
					view.hotButton.setOnClickListener(activity);
				} else {
					convertView.getTag();
				}
			} else {
				/** ITEM **/
				convertView = super.getView(position - 1, convertView, parent);
			}

			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the ListView from passing a recycled header view to JulaAdapter
			// as an item view, or the reverse.
			return 2;
		}

		/**
		 * Holds the header row's gallery and two buttons along with the adapter that created them.
		 */
		static final class HolderView {
			MyGallery advGallery;
			AlmasButton recButton;
			AlmasButton hotButton;

			final Myadapter adapter;

			HolderView(Myadapter adapter) {
				this.adapter = adapter;
			}
		}
	}
}
