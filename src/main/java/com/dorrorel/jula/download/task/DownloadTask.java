/*
 * Keeps one JSON Record per app id in the "download_tasks" preferences file. Each record holds the
 * App, including its save path and file name, and a done flag. retryDownload creates or resets a
 * record, setDownloaded updates it, and delete removes it. start copies unfinished records into
 * the application's downloadTask map so screens can list and continue them. getAppList reads the
 * same records back and lists the ones whose APK exists on disk.
 */
package com.dorrorel.jula.download.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.jula.download.services.DownloadManager;
import com.dorrorel.jula.download.util.ApkInstaller;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lasting record of the download tasks: each app the store was asked to download, with its
 * save path and file name, and whether it is done. Kept as JSON in SharedPreferences under the
 * app id.
 */
public class DownloadTask {

	static class Record {
		App app;
		boolean done;
	}

	private final Context context;
	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	public DownloadTask(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("download_tasks", Context.MODE_PRIVATE);
	}

	/**
	 * Puts the unfinished tasks of the record that the downloadTask map lacks back into it, as
	 * stopped (state "7") with the progress of their partial file, so they can be continued.
	 */
	public void start() {
		HashMap<String, HashMap<Integer, Object>> downloadTask = AppStoreApplication.getInstanse().downloadTask;
		// Every stored value is a JSON string written by save, and toString passes it to Gson
		// unchanged.
		for (Object json : prefs.getAll().values()) {
			Record record = gson.fromJson(json.toString(), Record.class);
			App app = record.app;
			// Finished tasks and ids the map already holds are skipped, so calling start again
			// adds nothing twice.
			if (record.done || downloadTask.containsKey(app.getAppid())) {
				continue;
			}
			long size = 0;
			try {
				// A missing or non-numeric size leaves 0, which makes the progress 0.
				size = Long.parseLong(app.getSize());
			} catch (Exception e) {
			}
			long part = new File(app.getSavePath(), app.getSaveFileName() + DownloadManager.PART_SUFFIX).length();
			HashMap<Integer, Object> map = new HashMap<Integer, Object>();
			// Keys: 10 holds the state text, 0 holds the percent text, and 12 holds the App. For
			// example, a 4194304-byte partial file with a size of 8388608 gives "50".
			map.put(10, "7");
			map.put(0, String.valueOf(size > 0 ? part * 100 / size : 0));
			map.put(12, app);
			downloadTask.put(app.getAppid(), map);
		}
	}

	/**
	 * Failed and stopped tasks are the unfinished ones that no screen follows: the same as start().
	 */
	public void addFailedTasks() {
		start();
	}

	/**
	 * Records the task as not done, so it can be taken up again after a failure. A null path or
	 * name stands for ApkInstaller.downloadDir and appid + ".apk".
	 */
	public void retryDownload(App app, String savePath, String saveFileName) {
		app.setSavePath(savePath != null ? savePath : ApkInstaller.downloadDir);
		app.setSaveFileName(saveFileName != null ? saveFileName : app.getAppid() + ".apk");
		Record record = new Record();
		record.app = app;
		// The new record replaces any earlier record of the same appid, and its done flag starts
		// as false.
		save(record);
	}

	public void setDownloaded(String appid, boolean done) {
		Record record = load(appid);
		// An appid with no record is ignored, so this never creates one.
		if (record != null) {
			record.done = done;
			save(record);
		}
	}

	/**
	 * The recorded apps whose APK is in its place, each marked local when its package is
	 * installed.
	 */
	public ArrayList<App> getAppList() {
		ArrayList<App> list = new ArrayList<App>();
		for (Object json : prefs.getAll().values()) {
			// Records come in whatever order the preferences map returns, which is not fixed.
			App app = gson.fromJson(json.toString(), Record.class).app;
			if (new File(app.getSavePath(), app.getSaveFileName()).exists()) {
				try {
					// getPackageInfo throws when the package is not installed, and any exception
					// marks the app as not local.
					context.getPackageManager().getPackageInfo(app.getPackagename(), 0);
					app.setLocalApp(true);
				} catch (Exception e) {
					app.setLocalApp(false);
				}
				list.add(app);
			}
		}
		return list;
	}

	/**
	 * Removes the task's record and, unless keepFile, its APK and partial file.
	 */
	public void delete(String appid, boolean keepFile) {
		Record record = load(appid);
		// The record is loaded before it is removed, so its paths are still known when the files
		// are deleted.
		prefs.edit().remove(appid).commit();
		if (record != null && !keepFile) {
			App app = record.app;
			new File(app.getSavePath(), app.getSaveFileName()).delete();
			new File(app.getSavePath(), app.getSaveFileName() + DownloadManager.PART_SUFFIX).delete();
		}
	}

	private Record load(String appid) {
		String json = prefs.getString(appid, null);
		return json == null ? null : gson.fromJson(json, Record.class);
	}

	private void save(Record record) {
		prefs.edit().putString(record.app.getAppid(), gson.toJson(record)).commit();
	}
}
