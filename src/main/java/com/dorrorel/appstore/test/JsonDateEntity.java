/*
 * Holds one app entry's fields as strings; the setters fill them and the getters read them back.
 */
package com.dorrorel.appstore.test;

public class JsonDateEntity {
	String name;
	String apkid;
	String logo_url;
	String down_url;
	String totalSize;
	String totalDownSize;
	String content;

	public JsonDateEntity() {

	}

	public String getApkId() {
		return apkid;
	}

	public String getContent() {
		return content;

	}

	public String getDown_url() {
		return down_url;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getName() {
		return name;

	}

	public String getTotalDownSize() {
		return totalDownSize;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setApkId(String apkid) {
		this.apkid = apkid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTotalDownSize(String totalDownSize) {
		this.totalDownSize = totalDownSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Only the name label has a colon and a comma; the other labels run straight into their
	 * values, so an empty entity prints as name:null,down_urlnullapkidnull... on one line ending
	 * in a newline. Analyze never calls setDown_url, so entries built there show down_url as null.
	 */
	public String toString() {
		return ("name:" + name + ",down_url" + down_url + "apkid" + apkid +
		 "logo_url" + logo_url + "totalSize" + totalSize
				+"totalDownSize" + totalDownSize + "content"+ content+"\n");
	}

}
