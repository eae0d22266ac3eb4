/*
 * Keeps an in-memory list of the user-installed applications on the device and answers lookups
 * against it, plus small helpers for size text, running an external command and reading the
 * auto-install setting. initAppList must run first, because it rebuilds systemAppInfoList from the
 * PackageManager. Until then isExist and DownloadApp see an empty list and return early. Lookups
 * compare package names case-insensitively after trimming and stop at the first match.
 */
package com.dorrorel.appstore.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.dorrorel.config.ConfigStore;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用的管理工具类
 */
public class AppUtils {
	
	/**
	 * 应用的名字
	 */
	public static final int APP_NAME=1;
	/**
	 * 应用的versionCode码
	 */
	public static final int APP_VERSIONCODE=2;
	/**
	 * 应用的versionName码
	 */
	public static final int APP_VERSIONNAME=3;
	
	/**
	 * Starts the given program with its arguments through ProcessBuilder and blocks until it
	 * exits. If the thread is interrupted while waiting, the interrupt flag is restored and the
	 * process is still destroyed.
	 */
	public static void execCommand(String... args) throws IOException {
		ProcessBuilder builder = new ProcessBuilder();
		Process result = builder.command(args).start();
		result.getErrorStream(); 
		try {
			// The command runs to its end before the process is released.
			result.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (result != null){
			result.destroy();
		}
	}

	
	private Context mcontext;
		
		

		/**
		 * Replaced by a new list on every initAppList call; getAppInfoList hands out this live
		 * list, so a caller's clear() empties it here too.
		 */
		private ArrayList<AppInfo> systemAppInfoList=new ArrayList<AppInfo>();
		
		/** 
		 * 单位转换 
		 */ 
		public static String FormetFileSize(String size) { 
			// Fallback returned when size is not a valid long, for example null or "12a".
			String str="0MB";
			try {
				long file = Long.parseLong(size);
		        DecimalFormat df = new DecimalFormat("0.00"); 
		        String fileSizeString = ""; 
		        // Thresholds are powers of 1024 and values keep two decimals: "1536" gives
		        // 1536/1024 = 1.50KB, and "500" gives 500.00B.
		        if (file < 1024) { 
		            fileSizeString = df.format((double) file) + "B"; 
		        } else if (file < 1048576) { 
		            fileSizeString = df.format((double) file / 1024) + "KB"; 
		        } else if (file < 1073741824) { 
		            fileSizeString = df.format((double) file / 1048576) + "MB"; 
		        } else { 
		            fileSizeString = df.format((double) file / 1073741824) + "GB"; 
		        } 
		        return fileSizeString; 
			} catch (Exception e) {
			}
			return str;
		}
		
		
		
		/**
		 * 是否可以下载该应用；目前总是返回true。
		 * @return boolean
		 */
		public boolean DownloadApp(String packageName,int versionCode){
			if (systemAppInfoList==null||systemAppInfoList.size()==0) {
				return true;
			}
			if (packageName==null||packageName.length()==0||versionCode<=1) {
				return true;
			}
			 // Matching lowercases and trims both sides, so a request for "Com.Foo " finds a
			 // stored "com.foo".
			 String PackageName=packageName.toLowerCase();
			 final int size = systemAppInfoList.size();
			for (int i = 0; i < size; i++) {
				if (systemAppInfoList.get(i).getPackageName().toLowerCase().trim().contentEquals(PackageName.trim())) {
					if(versionCode > systemAppInfoList.get(i).getAppVersionCode()){
						
						return true;
					}
					return true;
				}
			}
			return true;
		}

		
		
		public ArrayList<AppInfo> getAppInfoList() {
			return systemAppInfoList;
		}
		
		
	

		//初始化本地的应用信息（非系统应用，不包括本应用）。
		public boolean initAppList(Context context) {
			try {
				mcontext=context;
				systemAppInfoList=new ArrayList<AppInfo>();
				//获取手机中安装过的所有的应用信息；
				List<PackageInfo> packageInfos = context.getPackageManager()
						.getInstalledPackages(0);
				PackageInfo packageInfo;
				int size=packageInfos.size();
				for (int i = 0; i < size; i++) {
					packageInfo = packageInfos.get(i);
					// Keeps only packages without FLAG_SYSTEM and skips the package named
					// com.dorrorel.appstore.ui.
					if ((packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)== 0
							&& !packageInfo.packageName.contentEquals("com.dorrorel.appstore.ui")) {
						AppInfo appinfo = new AppInfo();
						appinfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());//应用的名称
						appinfo.setPackageName(packageInfo.packageName);//应用程序的包名
						appinfo.setAppVersionName(packageInfo.versionName);//应用程序的versionName
						appinfo.setAppVersionCode(packageInfo.versionCode);//应用程序的VersionCode
						appinfo.setIconDrawable(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
						appinfo.setIconResID(packageInfo.applicationInfo.icon);
						systemAppInfoList.add(appinfo);
					}
				}
				// Set only after the whole loop finishes. If anything throws, the error is logged
				// and the method returns whatever isInit already held, while systemAppInfoList
				// keeps the entries added before the failure.
				isInit = true;
			} catch (Exception e) {
				Log.e("Jula", "initAppList error:"+e);
			}
			return isInit;
		}
		private boolean isInit=false;
		

		//判断是否为自动升级功能
		public boolean isAutoinstall(Context mcontext){
			// Reads the boolean stored under Global.SETTING_AUTOINSTALL through ConfigStore for
			// the given context.
			ConfigStore store=new ConfigStore(mcontext);
			boolean isAuto=store.getBoolean(Global.SETTING_AUTOINSTALL);
			return isAuto;
			
		}
		
		
		/**
		 * 返回已安装应用的名称、versionCode和versionName；未安装时返回null。
		 * @return HashMap
		 */
		public HashMap<Integer, String> isExist(String packageName){
			if (systemAppInfoList==null||systemAppInfoList.size()==0) {
				return null;
			}
			if (packageName==null||packageName.length()==0) {
				return null;
			}
			String PackageName=packageName.toLowerCase();
			final int size = systemAppInfoList.size(); 
			for (int i = 0; i < size; i++) {
				if (systemAppInfoList.get(i).getPackageName().toLowerCase().trim().contentEquals(PackageName.trim())) {
					// Keys are APP_NAME, APP_VERSIONCODE and APP_VERSIONNAME; the version code
					// becomes its decimal string, so 42 is stored as "42".
					HashMap<Integer, String> value=new HashMap<Integer, String>();
					value.put(APP_NAME, systemAppInfoList.get(i).getAppName());
					value.put(APP_VERSIONCODE, systemAppInfoList.get(i).getAppVersionCode()+"");
					value.put(APP_VERSIONNAME, systemAppInfoList.get(i).getAppVersionName());
					
					return value;
				}
			}
			return null;
		}
}
