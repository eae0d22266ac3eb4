/*
 * Turns start intents into calls on the single DownloadManager kept in the application object. It
 * creates that manager on first use, so the manager outlives any one service instance. Each intent
 * carries one command. START_NOT_STICKY means the service is not recreated after being killed
 * unless intents are still pending. When the service is destroyed, every running download is
 * stopped with type 7.
 */
package com.dorrorel.jula.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorrorel.appstore.ui.AppStoreApplication;

/**
 * The download service (action com.dorrorel.jula.download.services.IDownloadService). Extra
 * "type" gives the command: 6 add and start, 3 pause, 5 continue, 4 delete; extras "url",
 * "fileID" (the app id) and "fileName" (appid + ".apk"). The downloads run in the application's
 * DownloadManager, which broadcasts their progress.
 */
public class DownloadService extends Service {

	DownloadManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		AppStoreApplication app = AppStoreApplication.getInstanse();
		if (app.mDownloadManager == null) {
			app.mDownloadManager = new DownloadManager(getApplicationContext());
		}
		manager = app.mDownloadManager;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is ignored, and a missing or unknown type (read as -1) does nothing.
		if (intent != null) {
			String url = intent.getStringExtra("url");
			String fileID = intent.getStringExtra("fileID");
			String fileName = intent.getStringExtra("fileName");
			switch (intent.getIntExtra("type", -1)) {
			case 6:
				manager.add(url, fileID, fileName);
				break;
			case 3:
				manager.pause(fileID);
				break;
			case 5:
				manager.resume(url, fileID, fileName);
				break;
			case 4:
				manager.delete(fileID, fileName);
				break;
			default:
				break;
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stopping here means downloads do not keep running after the service ends. Each one
		// reports type 7 and keeps its partial file for a later resume.
		manager.stopAll();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
