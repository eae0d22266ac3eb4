/*
 * Holds the views of one app row, fills them from an App, and builds key-indexed maps of a
 * download row's values. The constructor looks the views up once from the row view. setData(App,
 * options) then writes into those cached views. It does nothing when the holder was built with a
 * null view.
 */
package com.dorrorel.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.AlmasTextView;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.tools.AppUtils;
import com.dorrorel.appstore.tools.Global;
import com.dorrorel.jula.download.task.DownloadTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ViewHolder {
	ImageView appIcon;
	AlmasTextView appName;
	AlmasTextView contentTextView;
	AlmasTextView totalDownSize;
	AlmasTextView totalSizeTextView;
	ImageView start;
	AlmasButton downButton;
	View line;
	
	/**
	 * Set only when the constructor received a non-null view, so it marks whether every view field
	 * below has been looked up.
	 */
	private boolean hasInited = false;
	private Context mcontext;
	
	public ViewHolder(View convertView,Context context){ 
		mcontext = context;
		if(convertView != null){
			
			appIcon = (ImageView) convertView.findViewById(R.id.icon);
			start = (ImageView) convertView.findViewById(R.id.start);
			appName = (AlmasTextView) convertView.findViewById(R.id.appName);
			contentTextView = (AlmasTextView) convertView.findViewById(R.id.content);
			downButton = (AlmasButton) convertView.findViewById(R.id.downbt);
			totalDownSize = (AlmasTextView) convertView.findViewById(R.id.total_download);
			totalSizeTextView = (AlmasTextView) convertView.findViewById(R.id.totalsize);
			line = convertView.findViewById(R.id.line);
			
			hasInited = true; 
		} 
	} 
     	
	
 
	/**
	 * Writes the title, download count, size, description and star image, and starts an
	 * asynchronous icon load into appIcon through the ImageLoader singleton with the given
	 * options. The size text comes from AppUtils.FormetFileSize and the star drawable from
	 * Global.getStarImg for the rating.
	 */
	public void setData(App app,DisplayImageOptions options){ 
		
		if (hasInited) {   
			appName.setText(app.getTitle());
			// The count is placed into the totaldowncount string resource as its format argument,
			// so the wording and placement live in resources.
			totalDownSize.setText(mcontext.getString(R.string.totaldowncount, app.getDowncount()));
			ImageLoader.getInstance().displayImage(app.getIcon(), appIcon,options);
			totalSizeTextView.setText(AppUtils.FormetFileSize(app.getSize()) );
			contentTextView.setText(app.getDes());
			start.setImageResource(Global.getStarImg(app.getRate()));
		}
	 
	} 
	
	public void setData(String url,String downstatus,String progress,String fileId){ 
		setData(url, downstatus, progress,"false",fileId);
	} 
	
	public void setData(String url,String downstatus,String progress,String fileId,String totalsize){ 
 
	} 
	
	public void bindTask(DownloadTask task) {}

	
	public void onPause(){};
	
	
	/**
	 * Integer keys of the map returned by getItemDataMap, one per download value.
	 */
	public static final int KEY_URL=0;
	public static final int KEY_SPEED=1;
	public static final int KEY_PROGRESS=2;
	public static final int KEY_IS_PAUSED=3;
	public static final int KEY_FILEID=4;
	
	/**
	 * Stores each argument under its KEY_ constant, so for example speed is read back with
	 * get(KEY_SPEED), that is key 1. A null argument is stored as a null value, and a fresh map is
	 * built on each call.
	 */
	public static HashMap<Integer, String> getItemDataMap(String downloadUrl,String speed,String progress,String isPaused,String fileId){
		HashMap<Integer, String> itemDataMap=new HashMap<Integer, String>();
		itemDataMap.put(KEY_URL, downloadUrl);
		itemDataMap.put(KEY_SPEED,speed);
		itemDataMap.put(KEY_PROGRESS, progress);
		itemDataMap.put(KEY_IS_PAUSED, isPaused);
		itemDataMap.put(KEY_FILEID, fileId);
		return itemDataMap;
	}

}
