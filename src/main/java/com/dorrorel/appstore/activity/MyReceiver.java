/*
 * Passes the download service's broadcasts on to a DetailActivity. An intent with the service's
 * action is dispatched on its "type" extra. Types 1, 2, 3, 6 and 7 with a non-empty fileID, and
 * type 9 always, re-run BindDownloadBtnData, while type 0 updates only the progress text. Any
 * exception, including one from an intent with no action, is logged and not thrown.
 */
package com.dorrorel.appstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorrorel.appstore.ui.AppStoreApplication;

import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * The screen whose button and fields are updated; the receiver holds it for as long as the
	 * receiver exists.
	 */
	final DetailActivity activity;

	public MyReceiver(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	// 处理消息
	private void handleIntent(Intent intent) {
		try {
			if (intent != null) {
				// 处理下载服务发来的广播
				String action = intent.getAction();
				if (action.equals("com.dorrorel.jula.download.activities.DownloadListActivity")) {
					int type = intent.getIntExtra("type", -1);
					String file_id, url;

					switch (type) {
					case 6:
						file_id = intent.getStringExtra("fileID");
						url = intent.getStringExtra("url");
						boolean isPaused = intent.getBooleanExtra("is_paused", false);

						if (!TextUtils.isEmpty(file_id)) {
							activity.BindDownloadBtnData();
						}
						break;

					case 1:
						file_id = intent.getStringExtra("fileID");
						url = intent.getStringExtra("url");
						if (!TextUtils.isEmpty(file_id)) {
							activity.BindDownloadBtnData();
						}
						break;

					// Progress update: the task entry for fileID replaces activity.map, and the
					// text changes only when that id equals the shown appid, so progress for
					// another app leaves the button alone. Progress "42" shows as "(42)" after the
					// label, and empty progress shows "(0)".
					case 0:
						url = intent.getStringExtra("url");
						String download_id = intent.getStringExtra("fileID");
						activity.map = new HashMap<Integer, Object>();
						if (download_id != null) {
							if (AppStoreApplication.getInstanse().downloadTask.containsKey(download_id)) {
								activity.map = AppStoreApplication.getInstanse().downloadTask.get(download_id);
								if (download_id.contentEquals(activity.appid)) {
									if (TextUtils.isEmpty(activity.map.get(0).toString())) {
										activity.tv_progressbar.setText("چۈشۋاتىدۇ...(0)");
									} else {
										activity.tv_progressbar.setText("چۈشۋاتىدۇ...(" + activity.map.get(0).toString() + ")");

									}
								}
							}
						}

						break;

					case 2:
						url = intent.getStringExtra("url");
						file_id = intent.getStringExtra("fileID");
						if (!TextUtils.isEmpty(file_id)) {
							activity.BindDownloadBtnData();
						}
						break;

					case 3:
						url = intent.getStringExtra("url");
						file_id = intent.getStringExtra("fileID");
						if (!TextUtils.isEmpty(file_id)) {
							activity.BindDownloadBtnData();
						}
						break;

					case 7:
						url = intent.getStringExtra("url");
						file_id = intent.getStringExtra("fileID");
						if (!TextUtils.isEmpty(file_id)) {
							activity.BindDownloadBtnData();
						}
						break;

					
					// Re-binds without checking fileID.
					case 9:
						activity.BindDownloadBtnData();
						break;

					default:
						Log.e("Jula", "---------default--------");
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("Jula", "----------------------\n\n" + e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleIntent(intent);
	}
}
