/*
 * Shows a paged list of apps with pull-to-refresh and opens an app's detail screen on tap. A
 * header pull resets to page 1 and, on success, replaces the list. A footer pull moves to the next
 * page and appends it. The list from the constructor is handed to JulaAdapter, and responses
 * change that list in place before notifying the adapter. A receiver obtained from the adapter in
 * onCreateView is unregistered in onDestroy.
 */
package com.dorrorel.appstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dorrorel.View.FooterRefreshListener;
import com.dorrorel.View.HeaderRefreshListener;
import com.dorrorel.View.PullToRefreshView;
import com.dorrorel.fragment.AlmasFragment;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.adapter.JulaAdapter;
import com.dorrorel.appstore.adapter.JulaAdapter.MyReceiver;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.HomeData;
import com.dorrorel.appstore.tools.GetUrl;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

public class SoftPopularFragment extends AlmasFragment implements
		 OnItemClickListener, FooterRefreshListener,HeaderRefreshListener {

	private View rootView;
	private ListView mlListView;
	private ImageLoader imageLoader;

	ArrayList<App> list;
	JulaAdapter aMyadapter;
	PullToRefreshView mPullToRefreshView; 
	/**
	 * Page number sent in the next request. A header pull resets it to 1; a footer pull increments
	 * it before asking and undoes the step on failure.
	 */
	int pagestart = 1;

	// refresh triggered by pulling the header / the footer
	private final int HEAD = 1;
	private final int FOUT = 2;
	
	
	MyReceiver mReceiver;
	
	/**
	 * page must be a decimal integer string, because Integer.parseInt throws NumberFormatException
	 * otherwise. One HTTP client is created here and reused for every refresh.
	 */
	public SoftPopularFragment(ArrayList<App> list, String page) {
		this.list = list;
		this.page = Integer.parseInt(page);
		asyncHttpClient = new AsyncHttpClient();
	}

	private int page;
	
	
	/**
	 * Requests page pagestart with 10 items. refreshType decides whether a success replaces the
	 * list (HEAD) or appends to it (FOUT), and which refresh indicator is closed.
	 */
	final void getData(final int refreshType) {
		asyncHttpClient.get(GetUrl.GetListUrl(pagestart, 10, page, 0, 0),
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed header refresh only closes the indicator, so the old rows stay.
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
						HomeData data = new Gson().fromJson(content,HomeData.class);
						// Only result "0000" is taken as success. A null body or any other code is
						// handled as a failure, which leaves the list unchanged.
						if (data == null || !"0000".contentEquals(data.getResult())) {
							onFailure(null, content);
							return;
						}
 
						if (refreshType == HEAD) {
							// The list is cleared only after a valid response, so a failed header
							// refresh keeps the old rows.
							list.clear();
							mPullToRefreshView.onHeaderRefreshComplete();
						} else if (refreshType == FOUT) {
							mPullToRefreshView.onFooterRefreshComplete();
						}
						
						// The same list object is shared with JulaAdapter, so changing it in place
						// and then calling notifyDataSetChanged redraws the rows.
						list.addAll(data.getData().getList());
						int totolcount = Integer.parseInt(data.getPagedata().getTotalcount());
 
						aMyadapter.notifyDataSetChanged();
					}
				});
 
	}

	private void initView() {

		mPullToRefreshView = (PullToRefreshView) rootView
				.findViewById(R.id.app_pull_refresh_view);

		mlListView = (ListView) rootView.findViewById(R.id.listview);
		// The adapter is given this fragment's list object itself, so the changes made in getData
		// show up in it.
		aMyadapter = new JulaAdapter(getActivity(), mlListView, list);
		
		mlListView.setAdapter(aMyadapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mlListView.setOnItemClickListener(this);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();
		rootView = inflater.inflate(R.layout.fragment_app, container, false);
		initView();
		if(aMyadapter == null){
			System.err.println("-----------------asasas---");
		}else{
			// Kept so that onDestroy can unregister it.
			mReceiver = aMyadapter.getMyReceiver(getActivity());
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() { 
		
		// Skipped when no receiver was obtained, since there is then nothing to unregister.
		if(mReceiver!=null){
			getActivity().unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	private AsyncHttpClient asyncHttpClient;

  
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The request is posted with a 10 ms delay through the view, so pagestart is changed and
		// getData is started on the UI thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() { 
				// Resets to the first page before asking, so a header refresh always reloads from
				// the start.
				pagestart =1;
				getData(HEAD);
			}
		}, 10);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request. getData's failure path decrements it again.
				pagestart++;
				getData(FOUT);
			}
		}, 10);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores positions outside the list, such as rows the list view may add beyond the
		// adapter's data.
		if(position < 0 || position >= list.size()){
			return;
		}
		App app = list.get(position);
		if(app == null){
			return;
		}
		// Opens the detail screen with the app's id and title as the "appid" and "appName" extras.
		Intent it = new Intent(getActivity(), DetailActivity.class);
		it.putExtra("appid", app.getAppid());
		it.putExtra("appName", app.getTitle());
		startActivity(it);
		 
	}

}
