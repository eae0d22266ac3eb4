/*
 * Builds the request URLs for the store's web API by appending an ac code and query parameters to
 * one shared base URL. The base comes from the system property jula.api.url and falls back to a
 * default that already ends in '&', so each method appends its pairs directly. A value set through
 * the property must end the same way. Only the comment and the search keyword are URL-encoded;
 * every other value is concatenated as it is.
 */
package com.dorrorel.appstore.tools;

import java.net.URLEncoder;

/**
 * generate url required by every module
 */
public class GetUrl {

	private static final String url = System.getProperty("jula.api.url", "http://api.example/newapi.php?type=2&");

	
	/**
	 * app download request url
	 */
	public static String GetAppDownloadReqUrl(String appId) {
		return url + "ac=80099&appid="+appId;
	}

	/**
	 * app comment url
	 */
	public static String GetCommentUrl(String comment, int userID, int rate, int action, int appId) {
		// URLEncoder.encode with a single argument uses the platform default charset.
		return url + "ac=80008&comment=" + URLEncoder.encode(comment) + "&userid=" + userID + "&rate=" + rate + "&action=" + action
				+ "&appid=" + appId;
	}

	/**
	 * comment list url
	 */
	public static String GetDetailCommentUrl(int appID, int pageStart, int pageNum) {
		return url + "ac=80005&appid="+ appID +"&pagestart=" + pageStart + "&pagenum=" + pageNum;
	}

	/**
	 * app detail url
	 */
	public static String GetDetailUrl(int appId) {
		// For example, GetDetailUrl(7) yields the base followed by ac=80004&appid=7.
		return url + "ac=80004&appid=" + appId;
	}

	/**
	 * home page data url
	 */
	public static String GetHomeUrl(int pageStart, int pageNum) {
		return url + "ac=80001&pagestart="+pageStart+"&pagenum="+pageNum;
	}

	/**
	 * home page list url
	 */
	public static String GetListUrl(int pageStart,int pageNum,int page,int category,int classlabel) {
		String url1 = url + "ac=80003&page=" + page + "&pagestart=" + pageStart + "&pagenum=" + pageNum + "&category="+category+"&class="+classlabel;
		// Also prints the finished URL to standard output before returning it.
		System.out.println("url: "+url1);
		return url1;
	}

	/**
	 * home page title url
	 */
	public static String GetPageUrl(int page) {
		return url + "ac=80002&page=" + page;
	}

	/**
	 * search 
	 */
	public static String GetSearchUrl(int pageStart, int pageNum, String keyword) {
		return url + "ac=80007&pagestart=" + pageStart + "&pagenum=" + pageNum + "&keyword=" + URLEncoder.encode(keyword);
	}

	/**
	 * All program updates
	 */
	public static String GetUpdateUrl() {
		return url + "ac=80012";
	}
	
	/**
	 * Get key 
	 */
	public static String GetkeywordUrl() {
		return url + "ac=80006";
	}
}
