/*
 * Application subclass that sets up process-wide services at startup: the APK installer, the
 * universal image loader, and a fresh AppUtils loaded with the installed-app list. onCreate also
 * publishes the instance through getInstanse. A handler takes messages whose what is 1 and passes
 * their map to initSqlite. initSqlite looks the package up in items and stores a JulaUserAppEntity
 * in sqLiteDatabase, so both must be set before such a message arrives.
 */
package com.dorrorel.appstore.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.dorrorel.appstore.test.JulaUserAppEntity;
import com.dorrorel.appstore.tools.AppUtils;
import com.dorrorel.jula.download.util.ApkInstaller;
import com.dorrorel.jula.download.services.DownloadManager;
import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ta.util.db.TASQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AppStoreApplication extends FrontiaApplication{
	
	public TASQLiteDatabase sqLiteDatabase;
	
	public long datasize;
	
	public long cachesize;
	
	public long codesize;
	
	public long totalsize;
	
	public DownloadManager mDownloadManager;
	
	public PackageManager pm;
	
	ArrayList<HashMap<String, Object>> items;
	
	// 储存正在下载的任务
	public HashMap<String, HashMap<Integer, Object>> downloadTask = new HashMap<String, HashMap<Integer, Object>>();
	
	public static final String TAG = "AppStoreApplication";	
	
	static AppStoreApplication app;
	
	public AppUtils appUitls = new AppUtils();
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// A failure here is printed and startup continues.
			ApkInstaller.initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Until this line runs, getInstanse returns null.
		app = this;
		initImageLoader(getApplicationContext());//初始化图片加载
		if(appUitls != null){
			
			// Clears the list held by the field-initialized AppUtils before replacing it; the new
			// instance then rebuilds the list from the PackageManager.
			appUitls.getAppInfoList().clear();
			appUitls = null;
		}
		appUitls = new AppUtils();
		appUitls.initAppList(this);
				
	}
	
	public static AppStoreApplication getInstanse(){
		return app;
	}
	
	public static void initImageLoader(Context context) {
		// Loader threads run two levels below normal priority and serve the newest queued requests
		// first. Disk cache files are named by MD5, and each image is kept at one size in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	final void initSqlite(HashMap<String, Object> map){
		String packagename = (String) map.get("packageName");
		// The map must hold a String under packageName and a Long under totalSize; a missing
		// totalSize throws a NullPointerException on unboxing.
		long totalSize = (Long) map.get("totalSize");
		for (int i = 0; i < items.size(); i++) {
			if (packagename.equals(items.get(i).get("packageName"))) {
				String appname = (String) items.get(i).get("appName");
				String versionCode = (String) items.get(i).get("versionCode");
				String versionName = (String) items.get(i).get("versionName");
				String logoPath = (String) items.get(i).get("logo");
				JulaUserAppEntity userAppEntity = new JulaUserAppEntity();
				userAppEntity.setDate(new Date());
				userAppEntity.setIsUpdate("true");
				userAppEntity.setLogo(logoPath);
				userAppEntity.setName(appname);
				userAppEntity.setPakageName(packagename);
				userAppEntity.setTotalSize(totalSize + "");
				userAppEntity.setVersionCode(versionCode);
				userAppEntity.setVersionName(versionName);
				sqLiteDatabase.insert(userAppEntity);
				// Only the first entry in items with a matching packageName is stored; when none
				// matches, the method just logs.
				return;
			}
		}
		Log.i(TAG, "sqLiteDatabase data is "+sqLiteDatabase.toString());
	}
	
	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructed the
	 * application.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				initSqlite(map);
				break;
			default:
				break;
			}
		};
	};
	
	private String formateFileSize(long bytes) {  
		return Formatter.formatFileSize(this, bytes);  
	}
}
