/*
 * Shows a looping image banner with one indicator dot per item, built around a SlideOnePageGallery
 * inflated from a layout. init creates the views with a one-item placeholder list. setData then
 * supplies the real list, sizes the dot array and calls bindData, which wires the click and
 * selection listeners, rebuilds the dots and starts the mHandler cycle that moves the selection
 * one step every 2 s. The adapter reports Integer.MAX_VALUE items and reduces every position
 * modulo the list size, so scrolling wraps around the list. Attaching to a window restarts the
 * cycle and detaching stops it.
 */
package com.dorrorel.appstore.test;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrorel.View.SlideOnePageGallery;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.activity.WebViewActivity;
import com.dorrorel.appstore.item.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyGallery extends LinearLayout {	
	ImageView imageView;
	private View view;
	private static final int timerAnimation = 1;
	SlideOnePageGallery mGallery;
	private ImageAdapter imageAdapter;
	LinearLayout viewGroup;
	/**
	 * Holds one dot per list item. It stays null until setData, and onAttachedToWindow uses that
	 * to tell whether there is data.
	 */
	ImageView[] imageViews;
	List<App> list;
	int index = 0;
	Context mContext;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	Handler mHandler = new Handler() {

		// Every message reschedules the next one, so once started the banner advances every 2 s
		// while the view is attached to a window.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case timerAnimation:
				int id = mGallery.getSelectedItemPosition();
				mGallery.setSelection(id + 1);
				break;

			}
			run();
		}
		
		private void run(){
			mHandler.sendEmptyMessageDelayed(timerAnimation, 2000);
		}
	};
	

	public MyGallery(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	public MyGallery(Context context,AttributeSet attr){	
		super(context,attr);
		this.mContext=context;
		init();
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		/**
		 * 加入事件监听
		 */
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions run far past the end of the list, so they are reduced modulo its size:
				// with 3 items, position 7 maps to 7 % 3 = 1, the second app. Types other than app
				// and browser, down included, open nothing.
				int pos = position % list.size();
				
				App a = list.get(pos);
				Intent intent = new Intent();
				if ("app".contentEquals(a.getType())) {
					intent.setClass(mContext, DetailActivity.class);
					intent.putExtra("appid", a.getAppid());
					intent.putExtra("appName", a.getTitle());
					mContext.startActivity(intent);
				} else if ("browser".contentEquals(a.getType())) {
					intent.setClass(mContext, WebViewActivity.class);				
					intent.putExtra("url",a.getUrl());
					intent.putExtra("name", a.getTitle());
					mContext.startActivity(intent);
				} else if ("down".contentEquals(a.getType())) {
				}

			}
		});
		/**
		 * 选中图片时更新指示点
		 */
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the dot for the reduced position and resets every other dot. Dots are
				// indexed by list position, so imageViews must hold list.size() entries.
				int selectItem = position % list.size();
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[selectItem]
							.setBackgroundResource(R.drawable.viewpagerbackhover);
					if (selectItem != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.viewpagerback);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		/**
		 * 布局
		 */

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.setMargins(5, 0, 5, 0);

		// New data replaces the dots of the old.
		viewGroup.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.viewpagerbackhover);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.viewpagerback);
			}

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			viewGroup.addView(imageView);
		}
		// setData may run more than once, so the container view is added only the first time;
		// adding a view that already has a parent throws IllegalStateException.
		if (view.getParent() == null)
			addView(view);
			
		// This first delayed message starts the self-repeating cycle in mHandler; a cycle already
		// running is replaced.
		mHandler.removeMessages(timerAnimation);
		mHandler.sendEmptyMessageDelayed(timerAnimation, 2000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Back on screen: the cycle starts again if it has data.
		if (imageViews != null) {
			mHandler.removeMessages(timerAnimation);
			mHandler.sendEmptyMessageDelayed(timerAnimation, 2000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Off screen, or the screen is gone: the cycle stops.
		mHandler.removeMessages(timerAnimation);
		super.onDetachedFromWindow();
	}

	public void init() {
		// A placeholder App keeps the list non-empty before setData, so the modulo in the adapter
		// and listeners has a nonzero divisor at that stage. An empty list passed to setData would
		// make it throw ArithmeticException.
		list=new ArrayList<App>();
		App a=new App();
		list.add(a);
		view = LayoutInflater.from(mContext).inflate(R.layout.myviewpager, null);
		imageLoader = ImageLoader.getInstance();
		mGallery = (SlideOnePageGallery) view.findViewById(R.id.slideGalleryLayout);
		viewGroup = (LinearLayout) view.findViewById(R.id.qidian);
		imageAdapter = new ImageAdapter(mContext);
		mGallery.setAdapter(imageAdapter);		
		// The default icon stands in while an image loads, when its URL is empty and when loading
		// fails. Loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_default)
		.showImageForEmptyUri(R.drawable.ic_default)
		.showImageOnFail(R.drawable.ic_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
	}
	
	public void setData(List<App> list){
		this.list=list;
		// The dot array is sized before bindData fills it. notifyDataSetChanged afterwards makes
		// the gallery redraw from the new list.
		imageViews = new ImageView[list.size()];
		bindData();
		imageAdapter.notifyDataSetChanged();
	}

	class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		/**
		 * 为选项自动轮回配置
		 */
		@Override
		public int getCount() {

			// The huge count lets the gallery keep scrolling forward; getView maps each position
			// back onto the list.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int pos = position % list.size();
			Holder holder = null;
			// A new row is inflated only when no recycled view is offered. Recycled views carry
			// their Holder in the tag, so findViewById runs once per row.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_myview,null);
				holder.img = (ImageView) convertView.findViewById(R.id.appIcon);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
				holder.img.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			// ImageLoader fills the ImageView asynchronously from the item's image URL, using the
			// shared options.
			imageLoader.displayImage(list.get(pos).getImg(), holder.img, options);
			return convertView;
		}
		final class Holder{
			ImageView img;
		}

		
	}
}
