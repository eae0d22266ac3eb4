/*
 * Shows a pull-to-refresh list of apps, fills it page by page from a server, and opens a detail
 * screen when a row is tapped. The list given to the constructor is the same object the adapter
 * draws, so every response changes it in place and then tells the adapter. A header pull asks
 * again for page 1 and replaces the contents. A footer pull asks for the next page and appends it.
 * The refresh handlers touch views made in initView, so they depend on onCreateView having run
 * first.
 */
package com.dorrorel.appstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrorel.View.FooterRefreshListener;
import com.dorrorel.View.HeaderRefreshListener;
import com.dorrorel.View.PullToRefreshView;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.adapter.JulaAdapter;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.HomeData;
import com.dorrorel.appstore.tools.GetUrl;
import com.dorrorel.fragment.AlmasFragment;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class SoftRecommendFragment extends AlmasFragment implements AdapterView.OnItemClickListener, FooterRefreshListener, HeaderRefreshListener {
	
	private View rootView;
	private ListView mlListView;
	JulaAdapter aMyadapter;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Page number for the next request. A header pull sets it to 1, a footer pull adds one before
	 * asking, and a failed footer request takes that step back.
	 */
	int pagestart = 1;
	/**
	 * Tags which kind of pull started a request, so the response ends the matching refresh
	 * indicator.
	 */
	private final int HEAD = 1, FOUT = 2;
	/**
	 * Kept as a reference, not a copy, so the caller's list and the adapter's rows change
	 * together.
	 */
	ArrayList<App> list;
	private AsyncHttpClient asyncHttpClient;
	private int page;

	/**
	 * type must be decimal integer text, or Integer.parseInt throws NumberFormatException. One
	 * HTTP client is made here and reused for every request.
	 */
	public SoftRecommendFragment(ArrayList<App> list, String type) {
		this.list = list;
		this.page = Integer.parseInt(type);
		asyncHttpClient = new AsyncHttpClient();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_jifa_item, container,
				false);
		imageLoader = ImageLoader.getInstance();
		initView();
		return rootView;
	}

	private ImageLoader imageLoader;

	/**
	 * Needs rootView to be inflated already. It binds the adapter to the shared list and registers
	 * this fragment for header, footer and row clicks.
	 */
	private void initView() {

		mPullToRefreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pull_to_refresh_load);
		mlListView = (ListView) rootView
				.findViewById(R.id.list_mlist_content_item);

		aMyadapter = new JulaAdapter(getActivity(), mlListView, list);

		mlListView.setAdapter(aMyadapter);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mlListView.setOnItemClickListener(this);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The request is posted on the refresh view to run after 10 ms. For example, after page 1
		// the first footer pull asks for page 2.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pagestart++;
				getData(FOUT);
			}
		}, 10);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				// The list is not cleared here, only after a good response, so the old rows stay
				// visible if the request fails.
				pagestart = 1;
				getData(HEAD);

			}
		}, 10);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position outside the list is ignored instead of throwing IndexOutOfBoundsException.
		if (position < 0 || position >= list.size())
			return;
		App app = list.get(position);
		if (app != null) {
			Intent intent = new Intent(getActivity(), DetailActivity.class);
			// The id and title are passed under the keys "appid" and "appName".
			intent.putExtra("appid", app.getAppid());
			intent.putExtra("appName", app.getTitle());
			startActivity(intent);
		}

	}

	/**
	 * Runs asynchronously. The URL is built from pagestart and page plus fixed arguments, and
	 * refreshType decides which indicator the response completes.
	 */
	final void getData(final int refreshType) {
		asyncHttpClient.get(
				GetUrl.GetListUrl(pagestart, 10, page, 0, 2),
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A header failure only stops the indicator, because pagestart is already
						// 1.
						if (refreshType == HEAD) {
							mPullToRefreshView.onHeaderRefreshComplete();
						} else if (refreshType == FOUT) {
							// The page was not loaded, so the next pull asks for it again.
							pagestart--;
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("---", content);
						Gson gson = new Gson();
						HomeData lzData = gson.fromJson(content,
								HomeData.class);
						// A null parse result or any result other than "0000" is handled as a
						// failure, which leaves the list unchanged.
						if (lzData != null
								&& "0000".contentEquals(lzData.getResult())) {

							if (refreshType == HEAD) {
									// On a header success everything is replaced. On a footer
									// success rows are appended, so 10 shown rows plus 10 returned
									// become 20.
									list.clear();
									mPullToRefreshView
											.onHeaderRefreshComplete();
								
							} else if (refreshType == FOUT) {
								mPullToRefreshView.onFooterRefreshComplete();
							}
							list.addAll(lzData.getData().getList());
							int allcount = Integer.parseInt(lzData.getPagedata()
									.getTotalcount());

							// The adapter is told after the shared list has changed, so the
							// ListView redraws from it.
							aMyadapter.notifyDataSetChanged();
						} else {
							// Passing a null error sends this case down the failure path, which
							// also undoes the footer page step.
							onFailure(null, content);
						}

					}

				});
	}
}
