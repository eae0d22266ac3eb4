/*
 * Builds the settings screen from four table views, each filled by one bind method and given a
 * click listener that maps a row index to an action: sharing, opening the download and app
 * management screens, toggling two stored preferences, and checking for an app update over HTTP. A
 * broadcast receiver registered in onCreate listens for download events. It writes status,
 * progress and speed into per-file maps held in the application-wide downloadTask table, keyed by
 * fileID. After most events, and on every resume, changedUnReadCount scans that shared table and
 * pushes a count to the parent MainActivity and to the download row's badge.
 */
package com.dorrorel.appstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import br.com.dina.ui.holder.ViewItem;
import br.com.dina.ui.widget.ClickListener;
import br.com.dina.ui.widget.UITableView;
import br.com.dina.ui.widget.UITableViewCheckBoxCell;
import br.com.dina.ui.widget.UITableViewLableCell;

import com.dorrorel.View.AlmasToast;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.UpdateData;
import com.dorrorel.appstore.tools.AppUtils;
import com.dorrorel.appstore.tools.GetUrl;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.config.ConfigStore;
import com.dorrorel.dialog.ConfirmCallback;
import com.dorrorel.dialog.ConfirmDialog;
import com.dorrorel.jula.download.util.ApkInstaller;
import com.dorrorel.jula.download.task.DownloadTask;
import com.dorrorel.jula.download.services.DownloadManager;
import com.google.gson.Gson;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.util.HashMap;

/**
 * Must run as a child of MainActivity, because back-key handling and the unread count both go
 * through getParent().
 */
public class SettingActivity extends AlmasActivity {
	UITableView tableView1, tableView2, tableView3, tableView4;
	/**
	 * Kept as a field so changedUnReadCount can update its badge after the table is built; it is
	 * null until BindFrame2 runs.
	 */
	UITableViewLableCell cellXiaZaiGuanLi;
	// 下载管理未读记录数
	int unReadCount = 0;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it stays null if registration never
	 * happened, which onDestroy checks.
	 */
	MyReceiver mReceiver = null;

	// 下载列表
	HashMap<Integer, Object> map = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		tableView1 = (UITableView) findViewById(R.id.tableView1);
		tableView2 = (UITableView) findViewById(R.id.tableView2);
		tableView3 = (UITableView) findViewById(R.id.tableView3);
		tableView4 = (UITableView) findViewById(R.id.tableView4);
		// BindFrame2 must run before changedUnReadCount below, since that method writes to
		// cellXiaZaiGuanLi, which BindFrame2 creates.
		BindFrame1();
		BindFrame2();
		BindFrame3();
		BindFrame4();
		
		// getMyReceiver already assigns mReceiver itself, so this assignment only repeats it.
		mReceiver = getMyReceiver(this);
		
		// Requeues failed download tasks, then computes the first unread count; any exception from
		// either, including a failed cast inside the count, is logged and the screen still opens.
		try {
			DownloadTask downloadTask = new DownloadTask(this);
			downloadTask.addFailedTasks();
			changedUnReadCount();
		} catch (Exception ex) {
			Log.e("JULA", "setting AddfailedTask error:" + ex);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, so download broadcasts stop reaching this
		// destroyed activity.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * getParent() must be non-null here for the back key; other keys fall through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键交给父 Activity 处理
		return keyCode == KeyEvent.KEYCODE_BACK ? getParent().onKeyDown(
				keyCode, event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recounts on every resume so the badge reflects downloads that changed while another
		// screen was in front.
		changedUnReadCount();
	}

	/**
	 * Builds a single row; click indexes are row positions, so 0 is the only case handled.
	 */
	private void BindFrame1() {
		UITableViewLableCell cellSend = new UITableViewLableCell(this, 2);
		cellSend.setLabel(
				"\u0626\u06d5\u067e\u0646\u0649 \u062a\u06d5\u06cb\u0633\u0649\u064a\u06d5 \u0642\u0649\u0644\u0645\u06d5\u0646",
				R.drawable.activity_main_tap_homeicon_selected);
		ViewItem reuseViewSend = new ViewItem(cellSend);
		tableView1.addViewItem(reuseViewSend);
		tableView1.commit();
		tableView1.setClickListener(new ClickListener() {

			@Override
			public void onClick(int index) {
				switch (index) {
				// recommend
				case 0:
					// Sends a plain-text share intent through a chooser titled with this
					// activity's title, so the user picks the target app.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "Jula App Store");
					intent.putExtra(Intent.EXTRA_TEXT,
							"Jula uyghurche ep baziri! http://app.store.example/");
					startActivity(Intent.createChooser(intent, getTitle()));
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Builds three rows whose click indexes follow the order they are added: 0 is the download
	 * list, 1 is downloaded APK management, 2 is local app management.
	 */
	private void BindFrame2() {
		UITableViewLableCell cellDefind = new UITableViewLableCell(this, 1);

		cellXiaZaiGuanLi = new UITableViewLableCell(this, 1);
		cellXiaZaiGuanLi.setLabel("\u0686\u06c8\u0634\u06c8\u0631\u06af\u06c8\u0686",
				R.drawable.xiazaiqi);
		// When reached from onCreate, unReadCount is still 0 here; the real count is set
		// afterwards by changedUnReadCount.
		cellXiaZaiGuanLi.setCount(unReadCount);
		ViewItem reuseViewCreate = new ViewItem(cellXiaZaiGuanLi);
		tableView2.addViewItem(reuseViewCreate);

		UITableViewLableCell cellPrograms = new UITableViewLableCell(this, 4);
		cellPrograms.setLabel(
				"\u0626\u06d5\u067e \u0628\u0648\u063a\u0686\u0649\u0633\u0649\u0646\u0649 \u0628\u0627\u0634\u0642\u06c7\u0631\u06c7\u0634",
				R.drawable.guanlichengxu);
		ViewItem reuseViewPrograms = new ViewItem(cellPrograms);
		tableView2.addViewItem(reuseViewPrograms);

		UITableViewLableCell cellWindows = new UITableViewLableCell(this, 4);
		cellWindows.setLabel("\u0626\u06d5\u067e \u062a\u0627\u0632\u0644\u0627\u0634",
				R.drawable.xiezaichengxu);
		ViewItem reuseViewWindows = new ViewItem(cellWindows);
		tableView2.addViewItem(reuseViewWindows);

		tableView2.commit();
		tableView2.setClickListener(new ClickListener() {
			@Override
			public void onClick(int index) {

				Intent intent = new Intent();

				switch (index) {
				case 0:
					// The download list opens only when the last count found at least one entry;
					// otherwise a toast is shown. The result therefore depends on
					// changedUnReadCount having run recently.
					if (unReadCount > 0) {
						intent.setClass(SettingActivity.this,
								DownloadListActivity.class);
						startActivity(intent);
					} else {
						AlmasToast.show(SettingActivity.this,
								"\u0686\u06c8\u0634\u06c8\u0631\u06cb\u0627\u062a\u0642\u0627\u0646 \u06be\u06c6\u062c\u062c\u06d5\u062a \u064a\u0648\u0642!");
					}
					break;
				case 1:
					intent.setClass(SettingActivity.this,
							ManagerDownloadAPKActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(SettingActivity.this,
							ManagerLocalAPPActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Builds two checkbox rows backed by ConfigStore booleans under the keys wifiDownload and
	 * autoInstall; each row loads its checked state from storage at build time.
	 */
	private void BindFrame3() {
		ConfigStore configStore = new ConfigStore(this);
		UITableViewCheckBoxCell cellLocation = new UITableViewCheckBoxCell(this);
		cellLocation.setLabel(
				"\u0686\u06c8\u0634\u06c8\u0631\u06c8\u0634\u0646\u0649 \u0628\u0627\u0634\u0644\u0627\u0634 \u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0645\u0649\u0633\u0649",
				R.drawable.setting_wifi_download);
		cellLocation.showCheckBox();

		UITableViewCheckBoxCell cellDefind2 = new UITableViewCheckBoxCell(this);
		cellDefind2.setLabel(
				"\u0686\u06c8\u0634\u06c8\u0631\u06c8\u067e \u0628\u0648\u0644\u06c7\u067e\u0644\u0627 \u0642\u0627\u0686\u0649\u0644\u0627\u064a\u0645\u06d5\u0646",
				R.drawable.setting_zidonganzhuang);
		cellDefind2.showCheckBox();

		cellLocation.setChecked(configStore.getBoolean("wifiDownload"));
		cellDefind2.setChecked(configStore.getBoolean("autoInstall"));

		ViewItem reuseViewOne = new ViewItem(cellLocation);
		tableView3.addViewItem(reuseViewOne);
		ViewItem reuseViewTwo = new ViewItem(cellDefind2);
		tableView3.addViewItem(reuseViewTwo);

		tableView3.commit();
		tableView3.setClickListener(new ClickListener() {
			@Override
			public void onClick(int index) {
				// The click toggles the checkbox first and then stores its new state, so storage
				// receives the value now shown. Index 0 maps to wifiDownload and 1 to autoInstall,
				// matching the add order above.
				UITableViewCheckBoxCell icon = (UITableViewCheckBoxCell) tableView3
						.getViewItem(index).getView();
				icon.toggle();
				String key = "";
				ConfigStore configStore = new ConfigStore(SettingActivity.this);

				switch (index) {
				case 0:
					key = "wifiDownload";
					configStore.putBoolean(key, icon.isChecked());
					break;
				case 1:
					key = "autoInstall";
					configStore.putBoolean(key, icon.isChecked());
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Builds three rows: index 0 runs the update check, 1 opens CommentActivity, 2 opens
	 * AbountActivity.
	 */
	private void BindFrame4() {
		UITableViewLableCell cellAggr = new UITableViewLableCell(this, 2);
		cellAggr.setLabel(
				"\u064a\u06d0\u06ad\u0649 \u0646\u06d5\u0634\u0649\u0631\u0646\u0649 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u0634",
				R.drawable.jianchagengxin);
		ViewItem reuseViewAggr = new ViewItem(cellAggr);
		tableView4.addViewItem(reuseViewAggr);

		UITableViewLableCell cellSubsc = new UITableViewLableCell(this, 3);
		cellSubsc.setLabel("\u067e\u0649\u0643\u0649\u0631 -\u062a\u06d5\u0643\u0644\u0649\u067e",
				R.drawable.yijianfankui);
		ViewItem reuseViewSub = new ViewItem(cellSubsc);
		tableView4.addViewItem(reuseViewSub);
		UITableViewLableCell cellBlock = new UITableViewLableCell(this, 3);
		cellBlock.setLabel("\u0626\u06d5\u067e \u06be\u06d5\u0642\u0642\u0649\u062f\u06d5",
				R.drawable.guanyu);
		ViewItem reuseViewBlock = new ViewItem(cellBlock);
		tableView4.addViewItem(reuseViewBlock);

		tableView4.commit();
		tableView4.setClickListener(new ClickListener() {
			@Override
			public void onClick(int index) {
				switch (index) {
				case 0:
					update();
					break;
				case 1:
					Intent intent1 = new Intent(SettingActivity.this,
							CommentActivity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(SettingActivity.this,
							AbountActivity.class);
					startActivity(intent2);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Requests update info from GetUrl.GetUpdateUrl and handles the reply asynchronously. A
	 * network failure, a result code other than 0000, or any exception while parsing or comparing
	 * all show the same update_failed toast.
	 */
	final void update() {
		String url = GetUrl.GetUpdateUrl();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AlmasToast.show(SettingActivity.this,
						getString(R.string.update_failed), Color.WHITE, -1);
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					System.out.println("----------onSuccess------------"
							+ response);
					// Parses the body with Gson; a malformed body, or a missing newversion, throws
					// and lands in the catch below.
					final UpdateData data = new Gson().fromJson(response,
							UpdateData.class);
					if ("0000".equals(data.getResult())) {
						PackageInfo info = getPackageManager()
								.getPackageInfo(getPackageName(), 0);
						// Compares the installed versionCode with the server's value parsed as an
						// int. For example, installed 12 against server 13 shows the confirm
						// dialog, while 12 against 12 or 11 shows the already-newest toast.
						int nowVersioncode = info.versionCode;
						String verCode = data.getNewversion().getVersioncode();
						if (nowVersioncode < Integer.parseInt(verCode)) {
							ConfirmCallback callback = new ConfirmCallback() {
								@Override
								public void confirmYes() {
									// Confirming opens the download URL with ACTION_VIEW, leaving
									// the download to whatever app handles that URI; declining
									// does nothing.
									Uri packageURI = Uri.parse(data
											.getNewversion().getDownurl());
									Intent downIntent = new Intent(
											Intent.ACTION_VIEW, packageURI);
									startActivity(downIntent);
								}

								@Override
								public void confirmNo() {
								}
							};
							ConfirmDialog dialog = new ConfirmDialog(
									SettingActivity.this, callback);
							dialog.setTitle("\u064a\u06d0\u06ad\u0649 \u0646\u06d5\u0634\u0649\u0631\u0649 \u062a\u0627\u0631\u0642\u0649\u062a\u0649\u0644\u062f\u0649\u060c\u064a\u06d0\u06ad\u0644\u0627\u0645\u0633\u0649\u0632\u061f");
							dialog.setMessage(data.getNewversion().getDes());
							dialog.setButtons("\u06be\u0627\u0632\u0649\u0631\u0644\u0627",
									"\u064a\u0627\u0642");
							dialog.show();
						} else {
							AlmasToast.show(SettingActivity.this,
									"\u0633\u0649\u0632\u0646\u0649\u06ad \u0626\u0649\u0634\u0644\u0649\u062a\u0649\u06cb\u0627\u062a\u0642\u0627\u0646 \u0646\u06d5\u0634\u0649\u0631\u0649 \u0626\u06d5\u06ad \u064a\u06d0\u06ad\u0649 \u0646\u06d5\u0634\u0649\u0631\u0649",
									Color.WHITE, 1);
						}
					} else {
						AlmasToast.show(SettingActivity.this,
								getString(R.string.update_failed), Color.WHITE, -1);
					}
				} catch (Exception e) {
					AlmasToast.show(SettingActivity.this,
							getString(R.string.update_failed), Color.WHITE, -1);
				}
			}
		});
	}

	/**
	 * Sends a GET to the URL built for the given app id. The success handler only defers to the
	 * base class, and exceptions while building the request are caught without action, so callers
	 * get no result.
	 */
	public void appDownload(String appid) {
		try {
			String url = GetUrl.GetAppDownloadReqUrl(appid);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
			
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Recomputes unReadCount from the application-wide downloadTask table, where each value map
	 * keeps the App under key 12 and the status string under key 10. Entries with status 1 or 10
	 * are skipped, and any other status counts if an App is present. Example: entries with
	 * statuses 0, 1 and 6, each with an App, give a count of 2.
	 */
	public void changedUnReadCount() {
		unReadCount = 0;

		if (AppStoreApplication.getInstanse().downloadTask != null) {
			for (HashMap.Entry<String, HashMap<Integer, Object>> entry : AppStoreApplication
					.getInstanse().downloadTask.entrySet()) {
				HashMap<Integer, Object> map = entry.getValue();

				// 6 is the fallback status. If reading key 12 or parsing key 10 throws, cmd stays
				// 6, so an entry whose App was read but whose status is missing or non-numeric
				// still counts.
				int cmd = 6;
				App item = null;

				try {
					item = (App) map.get(12);
					cmd = Integer.parseInt(map.get(10).toString());
				} catch (Exception ex) {
					Log.e("Jula", "error Integer.parseInt: ex:" + ex);
				}

				switch (cmd) {
				case 1:
				case 10:
					break;
				default:
					if (item != null) {
						unReadCount++;
						Log.e("Jula", "======changedUnReadCount==========");
					}
					break;
				}
			}
		}

		if (unReadCount < 0) {
			unReadCount = 0;
		}

		// The cast requires a MainActivity parent, and cellXiaZaiGuanLi must already be built.
		MainActivity mainAct = (MainActivity) getParent();
		mainAct.setUnReadText(unReadCount + "");
		cellXiaZaiGuanLi.setCount(unReadCount);
	}

	/**
	 * Creates the receiver, stores it in mReceiver and registers it with the given context for the
	 * download list action. Passing DownloadManager.PERMISSION means only senders holding that
	 * permission reach it.
	 */
	public MyReceiver getMyReceiver(Context context) {

		mReceiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorrorel.jula.download.activities.DownloadListActivity");

		context.registerReceiver(mReceiver, filter, DownloadManager.PERMISSION, null);

		return mReceiver;
	}

	/**
	 * A static nested class holding an explicit activity reference. It overwrites the activity's
	 * map field and calls back into the activity, so it is tied to that activity's registration.
	 */
	public static class MyReceiver extends BroadcastReceiver {

		final SettingActivity activity;

		public MyReceiver(SettingActivity activity) {
			this.activity = activity;
		}

		/**
		 * Dispatches on the int extra type, which defaults to -1. Each known type finds the
		 * per-file map in downloadTask by fileID, or starts a new one if absent, writes the type
		 * as a status string under key 10 and the progress under key 0, then stores the map back.
		 * An existing map is updated in place, so it keeps its App under key 12.
		 */
		private void handleIntent(Intent intent) {
			if (intent == null
					|| !intent.getAction().equals(
							"com.dorrorel.jula.download.activities.DownloadListActivity")) {
				return;
			}
			int type = intent.getIntExtra("type", -1);

			String process_progress = "0";
			String process_speed = "0";

			String fileID = "";
			String url = "";
			switch (type) {
			// Progress event: it also stores the speed under key 11, runs even with an empty
			// fileID, and does not recount.
			case 0:
				// 更新下载进度和速度
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				// activity.map is only scratch space here: it becomes a fresh map, or the stored
				// one when fileID already exists, and is put back under fileID either way.
				activity.map = new HashMap<Integer, Object>();
				if (AppStoreApplication.getInstanse().downloadTask
						.containsKey(fileID)) {
					activity.map = AppStoreApplication.getInstanse().downloadTask
							.get(fileID);
				}
				activity.map.put(10, "0");// 状态
				process_progress = intent.getStringExtra("process_progress");
				activity.map.put(0, process_progress);// 下载进度
				process_speed = intent.getStringExtra("process_speed");

				activity.map.put(11, process_speed);// 下载速度
				AppStoreApplication.getInstanse().downloadTask.put(fileID,
						activity.map);
				break;
			case 1:
				// 下载完成
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				// Completion: when key 12 holds an App, that app id is marked as downloaded.
				if (!TextUtils.isEmpty(fileID)) {
					activity.map = new HashMap<Integer, Object>();
					if (AppStoreApplication.getInstanse().downloadTask
							.containsKey(fileID)) {
						activity.map = AppStoreApplication.getInstanse().downloadTask
								.get(fileID);
					}
					activity.map.put(10, "1");// 状态
					process_progress = intent
							.getStringExtra("process_progress");
					activity.map.put(0, process_progress);// 下载进度
					AppStoreApplication.getInstanse().downloadTask.put(fileID,
							activity.map);
					App app = (App) activity.map.get(12);
					if (app != null) {
						new DownloadTask(activity).setDownloaded(
								app.getAppid(), true);
					}

					// 判断是否自动安装
					AppUtils utils = new AppUtils();
					// Auto-install depends on AppUtils.isAutoinstall; the APK is referenced by the
					// name fileID plus .apk.
					if (utils.isAutoinstall(activity)) {
						ApkInstaller.install(activity, fileID + ".apk");
					}
					activity.changedUnReadCount();
				}
				break;
			// Types 2, 3 and 7 follow the same steps: skip an empty fileID, record the status and
			// progress, store the map back and recount.
			case 2:
				// 开始
				Log.e("Jula", "---------START--------");
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				if (!TextUtils.isEmpty(fileID)) {
					activity.map = new HashMap<Integer, Object>();
					if (AppStoreApplication.getInstanse().downloadTask
							.containsKey(fileID)) {
						activity.map = AppStoreApplication.getInstanse().downloadTask
								.get(fileID);
					}
					activity.map.put(10, "2");// 状态
					process_progress = intent
							.getStringExtra("process_progress");
					activity.map.put(0, process_progress);// 下载进度
					AppStoreApplication.getInstanse().downloadTask.put(fileID,
							activity.map);
					activity.changedUnReadCount();
				}
				break;
			case 3:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				if (!TextUtils.isEmpty(fileID)) {
					activity.map = new HashMap<Integer, Object>();
					if (AppStoreApplication.getInstanse().downloadTask
							.containsKey(fileID)) {
						activity.map = AppStoreApplication.getInstanse().downloadTask
								.get(fileID);
					}
					activity.map.put(10, "3");// 状态
					process_progress = intent
							.getStringExtra("process_progress");
					activity.map.put(0, process_progress);// 下载进度
					AppStoreApplication.getInstanse().downloadTask.put(fileID,
							activity.map);
					activity.changedUnReadCount();
				}
				break;
			// Failure: after status 6 is recorded, a task with an App is retried through
			// DownloadTask with its saved path and file name. The count is then refreshed and
			// appDownload is called for this fileID.
			case 6:
				// 下载失败
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				boolean is_paused = intent.getBooleanExtra("is_paused", false);
				if (!TextUtils.isEmpty(fileID)) {
					activity.map = new HashMap<Integer, Object>();
					if (AppStoreApplication.getInstanse().downloadTask
							.containsKey(fileID)) {
						activity.map = AppStoreApplication.getInstanse().downloadTask
								.get(fileID);
					}
					activity.map.put(10, "6");// 状态
					process_progress = intent
							.getStringExtra("process_progress");

					activity.map.put(0, process_progress);// 下载进度
					AppStoreApplication.getInstanse().downloadTask.put(fileID,
							activity.map);
					// 下载失败重试
					App app = (App) activity.map.get(12);
					if (app != null) {
						new DownloadTask(activity).retryDownload(app,
								app.getSavePath(), app.getSaveFileName());
					}
					activity.changedUnReadCount();

					activity.appDownload(fileID);
				}
				break;
			case 7:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				if (!TextUtils.isEmpty(fileID)) {
					activity.map = new HashMap<Integer, Object>();
					if (AppStoreApplication.getInstanse().downloadTask
							.containsKey(fileID)) {
						activity.map = AppStoreApplication.getInstanse().downloadTask
								.get(fileID);
					}
					activity.map.put(10, "7");// 状态
					process_progress = intent
							.getStringExtra("process_progress");
					activity.map.put(0, process_progress);// 下载进度
					AppStoreApplication.getInstanse().downloadTask.put(fileID,
							activity.map);
					activity.changedUnReadCount();
				}
				break;
			// Error: like the progress case it skips the empty-fileID check, but unlike that case
			// it recounts afterwards.
			case 9:
				// 出错
				Log.e("Jula", "---------ERROR--------");
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				activity.map = new HashMap<Integer, Object>();
				if (AppStoreApplication.getInstanse().downloadTask
						.containsKey(fileID)) {
					activity.map = AppStoreApplication.getInstanse().downloadTask
							.get(fileID);
				}
				activity.map.put(10, "9");// 状态
				process_progress = intent.getStringExtra("process_progress");
				activity.map.put(0, process_progress);// 下载进度
				AppStoreApplication.getInstanse().downloadTask.put(fileID,
						activity.map);
				activity.changedUnReadCount();
				break;
			// A missing or unknown type only refreshes the count; types 4, 5 and 8 also land here.
			default:
				Log.e("Jula", "---------default--------");
				activity.changedUnReadCount();
				break;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}
	}
}
