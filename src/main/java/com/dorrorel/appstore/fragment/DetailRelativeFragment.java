/*
 * Shows related apps as a grid of icon and title cells and passes a tapped app's id and title to
 * the host DetailActivity. The list can arrive through setList before or after the grid exists.
 * The adapter reads the fragment's list and imageLoader fields on each call, so setList only has
 * to notify it. The ImageLoader is fetched in onCreateView, before the adapter can ask for any
 * cell.
 */
package com.dorrorel.appstore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.fragment.AlmasFragment;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.item.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DetailRelativeFragment extends AlmasFragment {

	private View rootView;
	private GridView mGridView;
	ImageLoader imageLoader;
	
	/**
	 * Null when the fragment is built with the no-argument constructor; taps then only log.
	 */
	DetailActivity activity;
	public DetailRelativeFragment(DetailActivity activity){
		this.activity = activity;
	}

	/** For the system, which recreates the fragment without an activity. */
	public DetailRelativeFragment(){
	}
	
	/**
	 * Null until setList is called, which the adapter treats as zero cells.
	 */
	ArrayList<App> list ;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) { 
		rootView = inflater.inflate(R.layout.fragment_deteil_relative,container, false); 
		// Fetched before initView so that getView, which uses this field, never sees it null.
		imageLoader = ImageLoader.getInstance();
		initView();
		return rootView;
	}
 
	private void initView(){
		mGridView =  (GridView) rootView.findViewById(R.id.relative_gridview);
		mGridView.setAdapter(new Myadapter(this));
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) { 
				Log.i("onItemClick", "position" + pos);
				// Since getItemId returns the position, pos indexes the same list the adapter drew
				// from.
				App app = list.get(pos);
				if(activity != null){
					activity.refrsh(app.getAppid(), app.getTitle());
				}
			}
		});
	}
	 
	 /**
	  * Swaps the list and, once the grid exists, tells its adapter, so the grid shows the new list.
	  */
	 public void setList( ArrayList<App> list){
		this.list =  list;
		// Before onCreateView there is no grid. The stored list is still picked up, because the
		// adapter created later reads this field for its count.
		if (mGridView != null)
			((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
	}
	 
	  
	    public static class Myadapter extends BaseAdapter{ 
	    	final DetailRelativeFragment fragment;
			public Myadapter(DetailRelativeFragment fragment) { 
				this.fragment = fragment;
				
			}
	  
			public int getCount() { 
				// A null list yields zero cells, so getItem and getView only run once a list is
				// set.
				return fragment.list != null ? fragment.list.size() : 0;
			}
	  
			public Object getItem(int item) { 
				return fragment.list.get(item);
			}
	  
			public long getItemId(int id) { 
				return id;
			}
	  
			public View getView(final int position, View convertView, 
					ViewGroup parent) {  
				
				HolderView holderView=null;
				// New cells are inflated and their title and icon looked up once; recycled cells
				// get the same holder back from the tag.
				if (convertView == null) {  
					convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.fragment_deteil_imgallapp_item,null); 
					holderView = new HolderView(this); 
					holderView.title=(AlmasTextView) convertView.findViewById(R.id.relative_title); 
					holderView.icon=(ImageView) convertView.findViewById(R.id.relative_icon); 
					convertView.setTag(holderView); 
				 }else{
					 holderView = (HolderView) convertView.getTag(); 
				 } 
				App app = fragment.list.get(position);
				holderView.title.setText(app.getTitle());
				// No DisplayImageOptions are passed, so the loader's defaults apply; a recycled
				// icon view is handed a new URL on every bind.
				fragment.imageLoader.displayImage(app.getIcon(),holderView.icon);
				 
				return convertView; 
			} 
			
			/**
			 * Caches the title and icon views of one grid cell for reuse when it is recycled.
			 */
			static final class HolderView {
				final Myadapter adapter;
				HolderView(Myadapter myadapter) { 
					this.adapter = myadapter;
				}
				AlmasTextView title;
				ImageView icon;
			}
	 
	    	
	    	
	    	 
	        
	    } 
	    
}
