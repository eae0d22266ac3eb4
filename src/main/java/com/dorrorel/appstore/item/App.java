/*
 * Holds the data for one app entry. Gson fills its string fields by name when it parses server
 * JSON that holds App objects, such as the lists in HomeData. isLocalApp, SaveFileName and
 * savePath sit beside them, and the shown code only sets them through their setters.
 */
package com.dorrorel.appstore.item;

/**
 * 应用
 */
public class App {
	/**
	 * Every value is stored as a String, including numeric-looking ones such as size, downcount
	 * and starnum, so callers must parse them. Gson matches JSON keys to these exact field names,
	 * so renaming a field changes which key is read.
	 */
	private String appid , title  , des   ,  size  , date  , img, icon   , lang , rate 
		  ,packagename, versioncode, versionname ,downcount, url , category  , categoryid ,  
		  starnum ,commentnum ;// 评论星级

	/**
	 * Starts as false, and setLocalApp is the only shown writer.
	 */
	private boolean isLocalApp = false;// 是否是本地应用
	
	/**
	 * The capitalised field name is the key Gson would match for it.
	 */
	private String SaveFileName;// 本地保存时名字
	
	private String savePath;// 本地 保存的路劲
	
	public String getAppid() {
		return appid;
	}

	public String getCategory() {
		return category;
	}
	


	public String getCategoryid() {
		return categoryid;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public String getDate() {
		return date;
	}

	public String getDes() {
		return des;
	}
	public String getDowncount() {
		return downcount;
	}
	
	public void setDowncount(String downcount) {
		this.downcount = downcount;
	}

	public String getIcon() {
		return icon;
	}
	

	public String getImg() {
		return img;
	}
	

	public String getLang() {
		return lang;
	}

	public String getPackagename() {
		return packagename;
	}
	
	
	public String getRate() {
		return rate;
	}

	public String getSaveFileName() {
		return SaveFileName;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSize() {
		return size;
	}

	public String getStarnum() {
		return starnum;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getVersioncode() {
		return versioncode;
	}
	
	

	public String getVersionname() {
		return versionname;
	}


	/**
	 * Declared below the getters, but where a field sits does not change behaviour. It is missing
	 * from toString.
	 */
	private String type;// app 的归档

	
	public boolean isLocalApp() {
		return isLocalApp;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	


	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDes(String des) {
		this.des = des;
	}
	


	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
	
	

	/**
	 * Changes only the local flag and none of the server fields.
	 */
	public void setLocalApp(boolean isLocalApp) {
		this.isLocalApp = isLocalApp;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	
	

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSaveFileName(String saveFileName) {
		this.SaveFileName = saveFileName;
	}
	
	

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setStarnum(String starnum) {
		this.starnum = starnum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
	


	/**
	 * Leaves out type, isLocalApp, SaveFileName and savePath. The id and title values are joined
	 * with no comma, so appid "12" and title "Foo" print as "id=12title=Foo".
	 */
	@Override
	public String toString() {
		return "App [id=" + appid + "title=" + title + ", des=" + des + ", size=" + size + ", date=" + date
				+ ", img=" + img + ", icon=" + icon + ", lang=" + lang + ", rate=" + rate + ", packagename="
				+ packagename + ", versioncode=" + versioncode + ", versionname=" + versionname +", downcount="+downcount+", url=" + url
				+ ", category=" + category + ", categoryid=" + categoryid + ", starnum=" + starnum + ", commentnum="
				+ commentnum + "]";
	}



	

}
