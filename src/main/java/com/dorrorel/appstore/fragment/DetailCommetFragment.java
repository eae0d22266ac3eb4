/*
 * Shows a grid of category names, one per entry of the fragment's list field. The inner adapter
 * holds the fragment and reads that list on every call rather than keeping its own copy. A null
 * list gives an empty grid. The Ratedata passed to the constructor is only stored.
 */
package com.dorrorel.appstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.fragment.AlmasFragment;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.Category;
import com.dorrorel.appstore.item.DeteilData.Ratedata;

import java.util.ArrayList;

public class DetailCommetFragment extends AlmasFragment{

	private View rootView;
	private GridView mGridView;
	private Ratedata ratedata;
	public DetailCommetFragment(Ratedata ratedata){
		this.ratedata = ratedata;
	}
	
	/**
	 * Read directly by Myadapter on each call; while it is null the grid has zero cells.
	 */
	ArrayList<Category> list ;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) { 
		rootView = inflater.inflate(R.layout.fragment_deteil_commet,container, false); 
		initView();
		return rootView;
	}
	 

	/**
	 * The grid is looked up from rootView, so this must run after the layout is inflated in
	 * onCreateView.
	 */
	private void initView(){
		mGridView = (GridView) rootView.findViewById(R.id.gridview);
		mGridView.setAdapter(new Myadapter(this));
	}
	 
	 
	  
	    public static class Myadapter extends BaseAdapter{ 
	    	
	    	final DetailCommetFragment fragment;
			public Myadapter(DetailCommetFragment fragment) { 
				this.fragment = fragment;
			}
	  
			public int getCount() { 
				// Returning 0 for a null list means getItem and getView are never called with a
				// position, so they can index the list without a null check.
				return fragment.list != null ? fragment.list.size() : 0;
			}
	  
			public Object getItem(int item) { 
				return fragment.list.get(item);
			}
	  
			/**
			 * The position doubles as the id.
			 */
			public long getItemId(int id) { 
				return id;
			}
	  
			public View getView(final int position, View convertView, 
					ViewGroup parent) {  
				
				HolderView holderView=null;
				// A new cell is inflated and its title view looked up only once; the holder is
				// stored as the view's tag, so a recycled cell reuses it without another
				// findViewById.
				if (convertView == null) {  
					convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mygridview_item,null); 
					holderView = new HolderView(this); 
					holderView.title=(AlmasTextView) convertView.findViewById(R.id.title); 
					convertView.setTag(holderView); 
				 }else{
					 holderView = (HolderView) convertView.getTag();
				 } 
				holderView.title.setText(fragment.list.get(position).getName());
				return convertView; 
			} 
			
			/**
			 * Caches the title view of one grid cell; it is reached through the view tag set in
			 * getView.
			 */
			static final class HolderView {
				final Myadapter adapter;
				HolderView(Myadapter myadapter) { 
					this.adapter = myadapter;
				}
				AlmasTextView title;
			}
	 
	    	
	    	
	    	 
	        
	    } 
	    
}
