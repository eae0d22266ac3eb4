/*
 * Shows the categories given to the constructor as a grid of names. Tapping one opens
 * AppListActivity with that category's type, id and name, and classID "0". The inner adapter reads
 * the fragment's list on each call, and a null list gives an empty grid.
 */
package com.dorrorel.appstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.fragment.AlmasFragment;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.AppListActivity;
import com.dorrorel.appstore.item.Category;

import java.util.ArrayList;

public class SoftCategoryFragment extends AlmasFragment{

 

	private View rootView;
	private GridView mGridView;
	/**
	 * Shared with Myadapter and the click handler. Both index it with the grid position, so it
	 * must stay in the order the grid shows it.
	 */
	ArrayList<Category> list;
	public SoftCategoryFragment(ArrayList<Category> list){
		this.list = list;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) { 
		rootView = inflater.inflate(R.layout.fragment_allapp,container, false); 
		initView();
		return rootView;
	}
	 

	/**
	 * The grid is looked up from rootView, so this runs after the layout is inflated in
	 * onCreateView.
	 */
	private void initView(){
		mGridView = (GridView) rootView.findViewById(R.id.gridview);
		mGridView.setAdapter(new Myadapter(this));
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The extras carry the tapped category as "page" (its type), "categoryId" and
				// "category" (its name), plus "classID" fixed to "0".
				Intent it = new Intent(getActivity(), AppListActivity.class);
				it.putExtra("page", (list.get(pos).getType()));
				it.putExtra("categoryId", (list.get(pos).getId()));
				it.putExtra("category", (list.get(pos).getName()));
				it.putExtra("classID", "0");
				getActivity().startActivity(it);
			}
		});
	}
	 
	  
	    /**
	     * Adapter that holds the fragment and reads fragment.list live, so it shows whatever list
	     * the fragment currently has.
	     */
	    public static class Myadapter extends BaseAdapter{ 
	    	final SoftCategoryFragment fragment;
			public Myadapter(SoftCategoryFragment fragment) { 
				this.fragment = fragment;
			}
	  
			public int getCount() { 
				// A null list gives zero cells, so getItem and getView are not reached with a
				// position.
				return fragment.list != null ? fragment.list.size() : 0;
			}
	  
			public Object getItem(int item) { 
				return fragment.list.get(item);
			}
	  
			/**
			 * The position doubles as the id, which is why the click handler can index list by
			 * pos.
			 */
			public long getItemId(int id) { 
				return id;
			}
	  
			public View getView(final int position, View convertView, 
					ViewGroup parent) {  
				
				HolderView holderView=null;
				// A new cell is inflated and its title looked up once, with the holder kept in the
				// tag; a recycled cell reuses that holder.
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
			 * Caches the title view of one grid cell.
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
