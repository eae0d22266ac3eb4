/*
 * Parses app-list JSON text into JsonDateEntity objects and reads a page's total count from the
 * same kind of text. Both methods keep their last parse in fields, so each call overwrites what
 * the previous one left there.
 */
package com.dorrorel.appstore.test;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Analyze {
	JSONObject job;
	String totalcount;
	private String id;
	private String name;
	private String packageName;
	public String totalSize;
	private String totalDownSize;
	private String apkid;
	private String content;
	private String logo_url;
	private String down_url;
	private String apk_md5;
	public List<JsonDateEntity> list = null;
	
	/**
	 * Walks data.list. Each entry must have appid, title, packagename, icon, size, downcount and
	 * des, or getString throws and the loop stops, returning only the entries built before the bad
	 * one. If data or list is missing, the list comes back empty.
	 */
	public List<JsonDateEntity> analyzeJson(String jsonStr) {
		list=new ArrayList<JsonDateEntity>();
		try {
			job = new JSONObject(jsonStr);
			JSONArray array = job.getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JsonDateEntity entity = new JsonDateEntity();
				JSONObject item = array.getJSONObject(i);
				apkid = item.getString("appid");
				name = item.getString("title");
				packageName = item.getString("packagename");
				logo_url = item.getString("icon");
				totalSize = item.getString("size");
				totalDownSize = item.getString("downcount");
				content = item.getString("des");
				entity.setApkId(apkid);
				entity.setLogo_url(logo_url);
				entity.setName(name);
				entity.setTotalSize(totalSize);
				entity.setTotalDownSize(totalDownSize);
				entity.setContent(content);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * This method also empties list. If pagedata or totalcount is missing, it returns the value
	 * from an earlier successful call, or null if there was none.
	 */
	public String getTotalcount(String jsonStr) {
		list = new ArrayList<JsonDateEntity>();

		try { 
			job = new JSONObject(jsonStr);

			JSONObject pagedata = job.getJSONObject("pagedata");
			Log.i("analyze", "pagedata" + pagedata);
			totalcount = pagedata.getString("totalcount");
			Log.i("analyze", "totalcount" + totalcount);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalcount;
	}
}
