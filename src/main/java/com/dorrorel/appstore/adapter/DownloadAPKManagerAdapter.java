/*
 * Fills a list of apps with an icon, title, version, formatted size and installed state, plus a
 * checkbox per row. Checkbox states live in a static map from row position to Boolean, which other
 * code can read or replace through the static accessors. The constructor and initDate fill that
 * map with false for each position. It is shared by every instance, so a new adapter resets the
 * selections of any earlier one.
 */
package com.dorrorel.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadAPKManagerAdapter extends BaseAdapter{

	Context mContext;
	LayoutInflater inflater;
	ArrayList<App> mapplist;
	ImageLoader imgloader = ImageLoader.getInstance();
	
	/**
	 * Keyed by list position, not by app, so the selections go stale if the list order changes.
	 */
	private static HashMap<Integer, Boolean> isSelected;

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    } 

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        DownloadAPKManagerAdapter.isSelected = isSelected;
    }
	

	public DownloadAPKManagerAdapter(Context context,ArrayList<App> applist)
	{
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		mapplist = applist;
		
        isSelected = new HashMap<Integer, Boolean>();  
        // 初始化数据  
        initDate();  
	}
	/**
	 * Converts a byte count string using 1024 steps. For example, "1536" is at least 1024 and
	 * below 1048576, so it returns "1.50 KB". Text that is not a number, or null, falls into the
	 * catch and returns "0 MB".
	 */
	public String formatSize(String size) {
	    String apkSize = "0 MB";
	    try {
	        long plength = Long.parseLong(size);
	        if (plength < 1024) 
	            apkSize = String.format("%d B", (int) plength);
	        else if (plength < 1024 * 1024)
	            apkSize = String.format("%.2f KB", plength / 1024.0);
	        else if (plength < 1024 * 1024 * 1024)
	            apkSize = String.format("%.2f MB", plength / 1024.0 / 1024);
	        else
	            apkSize = String.format("%.2f GB", plength / 1024.0 / 1024 / 1024);
	    } catch (Exception e) {
	    }
	    
	    return apkSize;

	}
	@Override
	public int getCount() {
		return mapplist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the App, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the child views only for new rows; recycled rows reuse the holder
		// stored in the tag.
		if(convertView == null)
		{
			holder =new ViewHolder();
			convertView =inflater.inflate(R.layout.tabdoadapkmanageitem, null);
			holder.checkbox=(CheckBox)convertView.findViewById(R.id.activity_downloadmgr_checkbox);
			holder.icon=(ImageView)convertView.findViewById(R.id.activity_downloadmgr_icon);
			holder.tv_titile=(AlmasTextView)convertView.findViewById(R.id.activity_downloadmgr_title);
			holder.tv_version=(AlmasTextView)convertView.findViewById(R.id.activity_downloadmgr_version);
			holder.tv_state=(AlmasTextView)convertView.findViewById(R.id.activity_downloadmgr_state);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		
		App app =mapplist.get(position);
        imgloader.displayImage(app.getIcon(), holder.icon);
		holder.tv_titile.setText(app.getTitle());
		holder.tv_version.setText("نەشرى:"+app.getVersionname());
		String stateString;
		// The installed flag picks one of two state suffixes; both start with the size.
		if(app.isLocalApp())
		stateString=new StringBuilder().append("چوڭلىقى:").append(formatSize(app.getSize())).append("  |   ھالىتى:قاچىلانغان").toString();
		else
		stateString=new StringBuilder().append("چوڭلىقى:").append(formatSize(app.getSize())).append("  |  ھالىتى:قاچىلانمىغان").toString();	
		holder.tv_state.setText(stateString);
		 // Positions with no map entry leave the checkbox as it is, for example when the list
		 // outgrew the length given to initDate(int).
		 if (getIsSelected().get(position) != null) {  
			 holder.checkbox.setChecked(getIsSelected().get(position));			 
         } 
		return convertView;
	}
	/**
	 * Replaces the map and marks every current list position unchecked.
	 */
	public void initDate(){  
        isSelected = new HashMap<Integer, Boolean>();  
        for(int i=0; i<mapplist.size();i++) {  
            getIsSelected().put(i, false);             
        }  
	}	
    /**
     * Clears the existing map in place, so outside holders of it see the reset, and marks
     * positions 0 to length-1 unchecked.
     */
    public void initDate(int length){  
        isSelected.clear();
        for(int i=0; i<length;i++) {  
            getIsSelected().put(i, false);             
        }  
    }  
	
	
	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls.
	 */
	public static class ViewHolder {
		public AlmasTextView tv_titile;
		public AlmasTextView tv_version;
		public AlmasTextView tv_state;
		public ImageView icon;
		public CheckBox checkbox;
	}
	
}
