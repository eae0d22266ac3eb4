/*
 * Holds the facts about one installed application as plain mutable fields with getters and
 * setters, with no checks of its own. AppUtils.initAppList fills in the label, package name,
 * version code and name, icon drawable and icon resource id. AppUtils.isExist and DownloadApp
 * later read the package name and version back. State and install location are plain ints meant to
 * hold the STATE_* and LOCATION_* constants, and they default to STATE_NORMAL and LOCATION_OTHER.
 */
package com.dorrorel.appstore.tools;

import android.graphics.drawable.Drawable;

/**
 * 手机应用管理的实体类
 * 
 */
public class AppInfo {
	/**
	 * 应用包名
	 */
	private String packageName;
	/**
	 * 应用的名称
	 */
	private String AppName;
	/**
	 * 应用的versionCode
	 */
	private int appVersionCode;
	/**
	 * 应用的versionName
	 */
	private String AppVersionName;
	/**
	 * 手机应用状态的取值
	 */
	public static final int STATE_NORMAL = 1;// 普通应用
	public static final int STATE_SYSTEM = 2;// 系统应用
	public static final int STATE_EXCEPTION = 3;// 异常的应用
	/**
	 * 手机应用状态
	 */
	private int state = 1;
	/**
	 * 安装的位置
	 * 1：代表系统应用。
	 * 2：代表外部SD卡的应用
	 * 3：代表其它环境。
	 */
	private int installlocation = 3;
	/**
	 * 应用的上次开启时间
	 */
	private long lastStartTime = 0;
	/**
	 * 应用安装上来的时间
	 */
	private long installTime = 0;
	
	private Drawable iconDrawable=null;//应用的图标
	
	/**
	 * Resource id taken from ApplicationInfo.icon, so it names a drawable in the described
	 * application's own resources, not in this app's.
	 */
	private int iconResID;
	
	
	private String iconStringUrl;
	
	/**
	 * Values for installlocation, numbered to match its field comment: 1 for system, 2 for SD
	 * card, 3 for anything else.
	 */
	public static final int LOCATION_SYSTEM=1;
	
	public static final int LOCATION_SDCARD=2;
	  
	public static final int LOCATION_OTHER=3;
  
	public String getAppName() {
		return AppName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public String getAppVersionName() {
		return AppVersionName;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public int getIconResID() {
		return iconResID;
	}

	public String getIconStringUrl() {
		return iconStringUrl;
	}
	
	public long getInstallTime() {
		return installTime;
	}

	public int getInstalllocation() {
		return installlocation;
	}
	
	public long getLastStartTime() {
		return lastStartTime;
	}

	public String getPackageName() {
		return packageName;
	}
	
	
	public int getState() {
		return state;
	}
	
	public void setAppName(String appName) {
		AppName = appName;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppVersionName(String appVersionName) {
		AppVersionName = appVersionName;
	}

	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	public void setIconResID(int iconResID) {
		this.iconResID = iconResID;
	}

	public void setIconStringUrl(String iconStringUrl) {
		this.iconStringUrl = iconStringUrl;
	}

	
	public void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	/**
	 * Accepts any int; nothing here checks that it is one of the LOCATION_* values.
	 */
	public void setInstalllocation(int installlocation) {
		this.installlocation = installlocation;
	}

	public void setLastStartTime(long lastStartTime) {
		this.lastStartTime = lastStartTime;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	/**
	 * Any int is stored; nothing limits it to STATE_NORMAL, STATE_SYSTEM or STATE_EXCEPTION.
	 */
	public void setState(int state) {
		this.state = state;
	}

}
