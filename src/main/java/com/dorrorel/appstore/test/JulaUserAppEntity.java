/*
 * Holds one user app record as strings: name, package, logo, size, version code and name, an
 * update flag and a date kept in text form, all printable through toString.
 */
package com.dorrorel.appstore.test;

import java.util.Date;

public class JulaUserAppEntity {
	String name;
	String pakageName;
	String logo;
	String totalSize;
	String versionCode;
	String versionName;
	String isUpdate;
	String date;

	public JulaUserAppEntity() {

	}

	public String getDate() {
		return date;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getPakageName() {
		return pakageName;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Stores date.toString(), so getDate returns text in Date's default format rather than a Date
	 * object. A null argument throws NullPointerException.
	 */
	public void setDate(Date date) {
		this.date = date.toString();
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPakageName(String pakageName) {
		this.pakageName = pakageName;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	/**
	 * As in JsonDateEntity, only the name label has a colon and a comma; the rest run together,
	 * giving one record per line.
	 */
	public String toString(){
		return ("name:" + name + ",pakageName" + pakageName + "logo_url" + logo +"totalSize" + totalSize+
				"versionCode"+versionCode+"versionName" + versionName +"isUpdate"+isUpdate+"Date"+ date+"\n");
	}
}
