/*
 * Shows an app's category, language, version, date and description, plus a gallery of its
 * screenshots. setData stores the App and pager, splits the image string into URLs, and calls
 * bindData. onCreateView builds the views and also ends in bindData. bindData fills the views only
 * once both views and data exist, so the App is shown whichever of the two calls comes last. The
 * gallery adapter reads the fragment's mImage array on each call.
 */
package com.dorrorel.appstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.fragment.AlmasFragment;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.tools.Global;
import com.dorrorel.gallery.UGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DetailsFragment extends AlmasFragment {

	private View rootView;
	private AlmasTextView appCategory, appLanguage, appVersion, datatime ,des;
	private UGallery gallery;

	private App data;
	private ImageAdapter mImageAdapter;
	/**
	 * Created with the fragment and shared with ImageAdapter, which loads each screenshot through
	 * it.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Screenshot URLs; null until setData sees a non-blank image string, giving the gallery zero
	 * items.
	 */
	String[] mImage;
	ViewPager pager;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_deteil_detail, container,
				false);
		initView();
		iniConteroler();

		return rootView;
	}

	private void initView() {
		appCategory = (AlmasTextView) rootView.findViewById(R.id.app_category);
		appLanguage = (AlmasTextView) rootView.findViewById(R.id.app_language);
		appVersion = (AlmasTextView) rootView.findViewById(R.id.app_version);
		datatime = (AlmasTextView) rootView.findViewById(R.id.app_datatime);
		des = 		(AlmasTextView) rootView.findViewById(R.id.app_des);
		gallery = (UGallery) rootView.findViewById(R.id.gallery);
	}

	/**
	 * Connects the gallery to the pager current at view creation and sets its adapter with 30
	 * spacing. It then calls bindData so that data given before onCreateView is shown now.
	 */
	private void iniConteroler() {
		gallery.setViewPager(pager);
		mImageAdapter = new ImageAdapter(this,getActivity());
		gallery.setAdapter(mImageAdapter);
		gallery.setSpacing(30);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("position: " + position);
			}
		});
		bindData();
	}

	private void bindData() {
		// Before onCreateView there are no views to fill, and before setData no data, so nothing
		// is bound then.
		if(rootView != null && data != null){
			
			// Each value is inserted into its string resource as the format argument; the date is
			// first turned into text by Global.getDataString.
			appCategory.setText(getString(R.string.detail_category, data.getCategory()));
			appLanguage.setText(getString(R.string.detail_language,data.getLang()));
			appVersion.setText(getString(R.string.detail_version, data.getVersionname()));
			datatime.setText(getString(R.string.detail_datatime,Global.getDataString(data.getDate())));
			des.setText(data.getDes());
			
			// Makes the gallery re-read mImage's length, which setData may have just replaced, and
			// return to the first screenshot.
			mImageAdapter.notifyDataSetChanged();
			gallery.setSelection(0);
		}
		
	}

	/**
	 * May be called before or after onCreateView. data must not be null, because getImg is called
	 * on it directly.
	 */
	public void setData(App data,ViewPager pager) {
		this.data = data;
		this.pager = pager;
		String string = data.getImg();
		// A null or blank string leaves mImage as it was. Otherwise, for example, " u1@@@u2 " is
		// trimmed and split into the two URLs "u1" and "u2".
		if (string != null && string.trim().length() != 0) {
			// image urls are joined with "@@@"
			mImage = string.trim().split("@@@"); 
		}
		bindData();
	}

	/**
	 * Gallery adapter over the fragment's mImage array; getItem and getItemId both just return the
	 * position.
	 */
	static class ImageAdapter extends BaseAdapter {
		final DetailsFragment  fragment;
		public ImageAdapter(DetailsFragment fragment,Context mContext) { 
			this.fragment = fragment;
			this.mContext = mContext;
		}

		private Context mContext;
		
		public int getCount() {
			return fragment.mImage != null ? fragment.mImage.length : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// The inflated item layout is cast straight to ImageView below, so its root view must
			// be an ImageView.
			if (view == null){
				view = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_deteil_detail_item, null);
			}
			// The URL at this position is loaded into the (possibly recycled) view, which replaces
			// the image it showed before.
			fragment.imageLoader.displayImage(fragment.mImage[position],(ImageView) view);
			return view;
		}

	}
}
