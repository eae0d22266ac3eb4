/*
 * Binds a list of store apps to rows and drives each row's download button from the process-wide
 * downloadTask table, which is keyed by app id. Each entry is a map: key 10 holds a state code as
 * a string, key 0 holds progress and key 12 holds the App. getView fills a ViewHolder, attaches a
 * DownloadBtnListener and calls BindData, which picks the label from the entry's state, or from
 * installed-version checks when there is no entry. Clicks write a new state into the table and
 * send commands to the download service through downloadIntent. Once getMyReceiver registers
 * MyReceiver, download broadcasts redraw the list so BindData rereads those states.
 */
package com.dorrorel.appstore.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorrorel.View.AlmasToast;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.tools.Global;
import com.dorrorel.appstore.tools.AppUtils;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.config.ConfigStore;
import com.dorrorel.dialog.ConfirmCallback;
import com.dorrorel.dialog.ConfirmDialog;
import com.dorrorel.jula.download.util.ApkInstaller;
import com.dorrorel.jula.download.services.DownloadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

public class JulaAdapter extends BaseAdapter{

	
	/**
	 * getCount and getItem tolerate a null list, but addItem and getView call it directly, so
	 * those two need it non-null.
	 */
	List<App> mlist;
	Context mcontext;
	

	/**
	 * Built once in the constructor and passed to every row's setData.
	 */
	DisplayImageOptions options;
	/**
	 * Set only through HideDes and read in getView.
	 */
	private boolean isSearch;
	
	ListView mlistView;
	/**
	 * App lookup helper from the application singleton; isExist and DownloadApp are the calls used
	 * on it.
	 */
	AppUtils systemApps;
	MyReceiver mReceiver;
	
	
	
	// download task entry keys: 10 = state, 0 = progress, 12 = app
	HashMap<Integer, Object> map = null;
	
	int refreshCount = 0;
	/**
	 * Written by the confirm dialog callbacks: true on yes, false on no.
	 */
	boolean wifiEnable = false;
	/**
	 * One Intent is reused for every service command. The type, url, fileID and fileName extras
	 * are all overwritten before each startService, so each command carries the values of the
	 * click that sent it.
	 */
	Intent downloadIntent = new Intent(
			"com.dorrorel.jula.download.services.IDownloadService");
	
	public JulaAdapter(Context mcontext, ListView lv,
			List<App> mlist) {
		super();
		this.mcontext = mcontext;
		// Setting the package turns this action-only intent into an explicit one, which
		// startService requires on Android 5.0 and later.
		downloadIntent.setPackage(mcontext.getPackageName());
		this.mlist = mlist;
		this.mlistView = lv;
		systemApps = AppStoreApplication.getInstanse().appUitls;
		// Each image load waits one second. Images are cached in memory only and decoded at a
		// power-of-two sample size, and ic_empty is shown for empty or failed URIs.
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(true)
		.cacheOnDisc(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		
		
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.build();
	}
	
	/**
	 * Only stores the flag; it takes effect on rows bound after the call.
	 */
	public void HideDes(boolean is_search){
		this.isSearch = is_search;
	}
	

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist == null ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addItem(List<App> tempApps){
		// Null or empty input is ignored and triggers no redraw.
		if (tempApps != null && tempApps.size() > 0){
			mlist.addAll(tempApps);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Chooses the button label. With no download entry, it compares the store version code with
	 * the installed one. An installed app that is not older than the store version gets a state-10
	 * entry with progress 100, so later binds and clicks take the state path. Any exception, such
	 * as a missing key 10, is logged and leaves the label the recycled row already had.
	 */
	private void BindData(ViewHolder holder, App app) {
		try {
			if(!AppStoreApplication.getInstanse().downloadTask.containsKey(app.getAppid())){
				HashMap<Integer, String> app_info = systemApps.isExist(app.getPackagename());

				if (app_info != null) {
					// These defaults send a failed parse to the launch branch. For example,
					// installed "5" and store "7" give the update label, but store "abc" leaves
					// storeVersion at 0, and 0 > 5 is false.
					int installedVersion = 1;
					int storeVersion = 0;
					try {
						// key 2: installed version code
						installedVersion = Integer.parseInt(app_info.get(2));
						storeVersion = Integer.parseInt(app.getVersioncode());
					} catch (Exception ex) {}

					if (storeVersion > installedVersion) {
						holder.downButton.setText("يېڭلاش");
					} else {
						holder.downButton.setText("ئەپنى قوزغىتىش");
						
						// Records the installed app in the shared table so later binds and clicks
						// use the state switch below.
						map = new HashMap<Integer, Object>();
						if(AppStoreApplication.getInstanse().downloadTask.containsKey(app.getAppid())){
							map = AppStoreApplication.getInstanse().downloadTask.get(app.getAppid());
						}
						map.put(10, "10");
						map.put(0, "100");
						map.put(12, app);
						AppStoreApplication.getInstanse().downloadTask.put(app.getAppid(), map);
					}
				} else {
					holder.downButton.setText("چۈشۈرۈش");
				}
			}else{
				map = AppStoreApplication.getInstanse().downloadTask.get(app.getAppid());
				// The state is stored as a string and parsed here; a missing key throws into the
				// outer catch.
				int state = Integer.valueOf(map.get(10).toString());
				switch (state) {
					case 0:
						// The progress value under key 0 is appended to the label as stored.
						holder.downButton.setText("چۈشۋاتىدۇ..." + map.get(0));
						break;
					case 1:
						holder.downButton.setText("قاچىلاش");
						break;
					case 2:
						holder.downButton.setText("ساقلاۋاتىدۇ");
						break;
					case 3:
						holder.downButton.setText("توختىتىلدى");
						break;
					case 6:
						holder.downButton.setText("ساقلاۋاتىدۇ");
						break;
					case 7:
						holder.downButton.setText("توختىتىلدى");
						break;
					case 9:
						holder.downButton.setText("توختىتىلدى");
						break;
					case 10:
						holder.downButton.setText("ئەپنى قوزغىتىش");
						break;
					case 12:
						holder.downButton.setText("نەشىرنى كۆتۈرۈش");
						break;

					// A code with no case of its own, such as 11, shows the plain download label.
					default:
						holder.downButton.setText("چۈشۈرۈش");
						break;
				}
			}

		} catch (Exception e) {
			Log.e("Jula", "error:" + e);
		}
	}


    
    

    
	/**
	 * Rows are recycled through the ViewHolder tag. Each call installs a fresh listener, so a
	 * recycled row acts on the app it now shows. BindData runs last and sets the label.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mcontext).
					inflate(R.layout.app_info_layout, null);
			mViewHolder = new ViewHolder(convertView,mcontext);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		final App app = mlist.get(position);
		
		
		if(isSearch){
			mViewHolder.contentTextView.setVisibility(View.GONE);
			mViewHolder.line.setVisibility(View.GONE);
		}
			
		mViewHolder.setData(app,options);
		mViewHolder.downButton.setOnClickListener(new DownloadBtnListener(app.getUrl(),mViewHolder,app));
		
		
		BindData(mViewHolder, app);
		return convertView;
	}
	
	/**
	 * Each call creates and registers a new receiver that only accepts broadcasts sent with
	 * DownloadManager.PERMISSION. The instance is returned so the caller can unregister it.
	 */
	public MyReceiver getMyReceiver(Context mcontext){
		mReceiver = new MyReceiver();
		 IntentFilter intentF = new IntentFilter();
	        intentF.addAction("com.dorrorel.jula.download.activities.DownloadListActivity");
	        mcontext.registerReceiver(mReceiver, intentF, DownloadManager.PERMISSION, null);
		return mReceiver;
	}
	
	/**
	 * Created on every bind with the row's app and holder.
	 */
	class DownloadBtnListener implements View.OnClickListener{
		private ViewHolder mViewHolder;
		String url ;
		App app;
		public DownloadBtnListener(String urls, ViewHolder viewHolder,App app){
			// Only the text before the first "@@@" is kept. For example, "a.apk@@@b" gives
			// "a.apk", and a url without the separator stays whole.
			url= urls.split("@@@")[0];
			this.app = app;
			this.mViewHolder = viewHolder;
			}
		@Override
		public void onClick(View v) {
			try {
				if(!AppStoreApplication.getInstanse().downloadTask.containsKey(app.getAppid())){
					int versionnumber = Global.parseLong(app.getVersioncode(), 1L).intValue();
					// A true result starts a download. A false result treats the app as installed
					// and current, so it is marked state 10 and launched.
					if(systemApps.DownloadApp(app.getPackagename(), versionnumber)){
						ConfigStore cs = new ConfigStore(mcontext);
						// With wifiDownload on, nothing is stored or sent until the user confirms
						// in the dialog.
						if(cs.getBoolean("wifiDownload")){
							ConfirmDialog dlg = new ConfirmDialog(mcontext, new ConfirmCallback(){
								@Override
								public void confirmNo() {
									wifiEnable = false;
									AlmasToast.show(mcontext,
											"چۈشۈرۈش بىكار قىلىندى!");
								}
								@Override
								public void confirmYes() {
									wifiEnable = true;
									// The entry is stored as state 6 with progress 0 before the
									// service starts, so the next redraw shows that state.
									map = new HashMap<Integer, Object>();
									map.put(10, "6");
									map.put(0, "0");
									map.put(12, app);
									AppStoreApplication.getInstanse().downloadTask.put(app.getAppid(), map);
									downloadIntent
									.putExtra("type", 6);
									downloadIntent
									.putExtra("url", url);
									downloadIntent
									.putExtra("fileID", app.getAppid());
									downloadIntent.putExtra("fileName", app.getAppid()+".apk");
									mcontext.startService(downloadIntent);
								}
							});
							dlg.setTitle("چۈشۈرۈش ئەسكەرتمىسى");
							dlg.setMessage("راستىنلا چۈشۈرەمسىز؟");
							dlg.setButtons("ھەئە", "ياق");
							dlg.show();	
						}else{
							// Same steps as the dialog's yes path, without asking first.
							map = new HashMap<Integer, Object>();
							map.put(10, "6");
							map.put(0, "0");
							map.put(12, app);
							AppStoreApplication.getInstanse().downloadTask.put(app.getAppid(), map);
							downloadIntent
							.putExtra("type", 6);
							downloadIntent
							.putExtra("url", url);
							downloadIntent
							.putExtra("fileID", app.getAppid());
							downloadIntent.putExtra("fileName", app.getAppid()+".apk");
							mcontext.startService(downloadIntent);
						}
					}else{
						mViewHolder.downButton.setText("ئەپنى قوزغىتىش");
						map = new HashMap<Integer, Object>();
						if(AppStoreApplication.getInstanse().downloadTask.containsKey(app.getAppid())){
							map = AppStoreApplication.getInstanse().downloadTask.get(app.getAppid());
						}
						map.put(10, "10");
						map.put(0, "100");
						map.put(12, app);
						AppStoreApplication.getInstanse().downloadTask.put(app.getAppid(), map);
						// getLaunchIntentForPackage returns null for a package with no launcher
						// activity; startActivity then throws, and the outer catch logs it.
						Intent tempIItent=mcontext.getPackageManager()
								.getLaunchIntentForPackage(app.getPackagename());
						mcontext.startActivity(tempIItent);
					}
					
					notifyDataSetChanged();
					
				}else{
					map = AppStoreApplication.getInstanse().downloadTask.get(app.getAppid());
					// 11 is the fallback when the state cannot be read, so such an entry falls
					// into the restart group below.
					int state = 11;
					try {
						state = Integer.valueOf(map.get(10).toString());
					} catch (Exception e) {
						Log.e("Jula", "map.get(Utils.STATE).toString()) error:"+e);
					}
					Log.e("Jula", "state="+state);
					switch (state) {
					// Stores state 3, keeps the progress under key 0 and sends a type-3 command
					// for this file.
					case 0:
						Log.e("Jula", "正在下载PROCESS");
						map = new HashMap<Integer, Object>();
						if(AppStoreApplication.getInstanse().downloadTask.containsKey(app.getAppid())){
							map = AppStoreApplication.getInstanse().downloadTask.get(app.getAppid());
						}
						map.put(10, "3");
						map.put(12, app);
						AppStoreApplication.getInstanse().downloadTask.put(app.getAppid(), map);
						downloadIntent
						.putExtra("type", 3);
						downloadIntent
						.putExtra("url", url);
						downloadIntent
						.putExtra("fileID", app.getAppid());
						downloadIntent.putExtra("fileName", app.getAppid()+".apk");
						mcontext.startService(downloadIntent);
						notifyDataSetChanged();
						
						break;
					case 1:
						// Installs the file named after the app id, the same name the download
						// commands use.
						ApkInstaller.install(mcontext, app.getAppid()+".apk");
						break;
					// These states restart the download from progress 0 with a type-6 command,
					// reusing the existing entry map.
					case 3:
					case 7:
					case 9:
					case 11:
					case 12:
						
						
						ConfigStore cs1 = new ConfigStore(mcontext);
						if(cs1.getBoolean("wifiDownload")){
							
							ConfirmDialog dlg = new ConfirmDialog(mcontext, new ConfirmCallback(){
								@Override
								public void confirmNo() {
									wifiEnable = false;
									AlmasToast.show(mcontext,
											"چۈشۈرۈش بىكار قىلىندى!");
								}
								@Override
								public void confirmYes() {
									map = new HashMap<Integer, Object>();
									if(AppStoreApplication.getInstanse().downloadTask.containsKey(app.getAppid())){
										map = AppStoreApplication.getInstanse().downloadTask.get(app.getAppid());
									}
									map.put(10, "6");
									map.put(0, "0");
									map.put(12, app);
									AppStoreApplication.getInstanse().downloadTask.put(app.getAppid(), map);
									downloadIntent
									.putExtra("type", 6);
									downloadIntent
									.putExtra("url", url);
									downloadIntent
									.putExtra("fileID", app.getAppid());
									downloadIntent.putExtra("fileName", app.getAppid()+".apk");
									mcontext.startService(downloadIntent);
									
									notifyDataSetChanged();
									}
							});
							dlg.setTitle("چۈشۈرۈش ئەسكەرتمىسى");
							dlg.setMessage("راستىنلا چۈشۈرەمسىز؟");
							dlg.setButtons("ھەئە", "ياق");
							dlg.show();
							
						}else{

							map = new HashMap<Integer, Object>();
							if(AppStoreApplication.getInstanse().downloadTask.containsKey(app.getAppid())){
								map = AppStoreApplication.getInstanse().downloadTask.get(app.getAppid());
							}
							map.put(10, "6");
							map.put(0, "0");
							map.put(12, app);
							AppStoreApplication.getInstanse().downloadTask.put(app.getAppid(), map);
							downloadIntent
							.putExtra("type", 6);
							downloadIntent
							.putExtra("url", url);
							downloadIntent
							.putExtra("fileID", app.getAppid());
							downloadIntent.putExtra("fileName", app.getAppid()+".apk");
							mcontext.startService(downloadIntent);
							Log.e("Jula", "url="+url);
							notifyDataSetChanged();
						}
						break;
					case 10:
						if (mcontext != null) {
							Intent tempIItent=mcontext.getPackageManager()
									.getLaunchIntentForPackage(app.getPackagename());
							mcontext.startActivity(tempIItent);
						}
						break;

					// Other states, such as 2 and 6, are only logged, so a click while one of them
					// is stored does nothing.
					default:
						Log.e("Jula", "正在下载或者等待");
						break;
					}
				}
				
			} catch (Exception e) {
				Log.e("Jula", " adapter onclick error: " + e);
			}
		
	}
	
	}
	
	
	
	/**
	 * 广播接收器
	 */
	 public class MyReceiver extends BroadcastReceiver {
		 
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            handleIntent(intent);
	        }
	        /**
	         * Types 0 and 9 always redraw. Types 1, 2, 3, 6 and 7 redraw only when fileID is
	         * non-empty. Labels change because BindData rereads downloadTask on the redraw.
	         */
	        private void handleIntent(Intent intent) {
				if (intent == null) {
					return;
				}

				String action = intent.getAction();
				if (action.equals("com.dorrorel.jula.download.activities.DownloadListActivity")) {
					int type = intent.getIntExtra("type", -1);
					switch (type) {
					case 0:
						String url0 = intent
								.getStringExtra("url");
						String fileName0 = intent
								.getStringExtra("fileID");
						notifyDataSetChanged();
						break;
					case 1:
						String url1 = intent
								.getStringExtra("url");
						String fileName1 = intent
								.getStringExtra("fileID");
						if (!TextUtils.isEmpty(fileName1)) {
							notifyDataSetChanged();
						}
						break;

					case 2:
						Log.e("Jula", "---------START--------");
						String url2 = intent
								.getStringExtra("url");
						String fileName2 = intent
								.getStringExtra("fileID");
						if (!TextUtils.isEmpty(fileName2)) {
							notifyDataSetChanged();
						}
						break;
					case 3:
						String url3 = intent
								.getStringExtra("url");
						String fileName3 = intent
								.getStringExtra("fileID");
						if (!TextUtils.isEmpty(fileName3)) {
							notifyDataSetChanged();
						}
						break;
					case 6:
						String url6 = intent
								.getStringExtra("url");
						String fileName6 = intent
								.getStringExtra("fileID");
						boolean isPaused = intent
								.getBooleanExtra("is_paused", false);
						if (!TextUtils.isEmpty(fileName6)) {
							notifyDataSetChanged();
						}
						break;
					case 7:
						String url7 = intent
								.getStringExtra("url");
						String fileName7 = intent
								.getStringExtra("fileID");
						
						if (!TextUtils.isEmpty(fileName7)) {
							notifyDataSetChanged();
						}
						break;
					case 9:
						Log.e("Jula", "---------ERROR--------");
						String url9 = intent
								.getStringExtra("url");
						String fileName9 = intent
								.getStringExtra("fileID");
						notifyDataSetChanged();

						break;
					// Unknown types are logged and cause no redraw.
					default:
						Log.e("Jula", "---------default--------");
						break;
					}
				}
			}
	    }
}
