/*
 * Shows an Android list of in-progress app downloads, built from the application-wide downloadTask
 * map, which holds one state map per app id. In each state map, key 0 holds the percent, key 10
 * the numeric state, key 11 a size or speed text, and key 12 the App. initAppList rebuilds the row
 * list from that shared map. Row taps and removals write new states into the map and send typed
 * intents to the download service. MyReceiver picks up the service's broadcasts, rebuilds or
 * redraws the list, and then pushes the row count to the hosting DownloadListActivity.
 */
package com.dorrorel.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.AlmasToast;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.DownloadListActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.tools.AppUtils;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.jula.download.task.DownloadTask;
import com.dorrorel.jula.download.services.DownloadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadingListAdapter extends BaseAdapter {
	ListView mlistView;
	MyReceiver mReceiver;
	DownloadListActivity activity;

	/**
	 * Counts type-0 progress broadcasts since the last full list rebuild in MyReceiver.
	 */
	int refreshCount = 0;

	AppUtils systemApps;
	LayoutInflater inflater;
	HashMap<Integer, Object> map = null;
	List<App> list = new ArrayList<App>();
	List<App> mlist;
	/**
	 * Points to the map object that downloadTask held when the adapter was built, so the
	 * application's other code sees the same entries this adapter reads and removes.
	 */
	HashMap<String, HashMap<Integer, Object>> mapDown = AppStoreApplication
			.getInstanse().downloadTask;

	/** imageLoader */
	ImageLoader imgloader;
	/**
	 * Built once and reused for every row icon; icons are cached in memory only, and missing or
	 * failed URIs show the nopic drawable.
	 */
	DisplayImageOptions options;
	/** mContext */
	Context mContext;

	public DownloadingListAdapter(Context context) {

		mContext = context;
		inflater = LayoutInflater.from(context);
		imgloader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).delayBeforeLoading(1000)
				.cacheInMemory(true).cacheOnDisc(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic).build();
		// The context must be a DownloadListActivity or this cast throws, so the adapter can only
		// be created from that screen.
		activity = (DownloadListActivity) mContext;
		initAppList();
		// Reports the initial row count to the activity's header.
		activity.updateTopNumber(list.size());
	}

	/**
	 * Registers a fresh receiver for the download broadcast action, which only senders holding
	 * DownloadManager.PERMISSION can deliver. It rebuilds the list so broadcasts missed before
	 * registration don't leave it stale, and returns the receiver so the caller can unregister it
	 * later.
	 */
	public MyReceiver getMyReceiver(Context context) {
		mReceiver = new MyReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.dorrorel.jula.download.activities.DownloadListActivity");
		context.registerReceiver(mReceiver, intentFilter, DownloadManager.PERMISSION, null);

		initAppList();

		return mReceiver;

	}

	/**
	 * Synchronized on the adapter so that two rebuilds from different callers cannot interleave on
	 * the list field.
	 */
	public synchronized void initAppList() {
		if (list != null) {
			list.clear();
			list = null;
		}
		list = new ArrayList<App>();
		if (AppStoreApplication.getInstanse().downloadTask == null) {
			return;
		}

		// Iterates mapDown, not the field that was null-checked above; both refer to the same map
		// unless the application replaces downloadTask.
		Iterator<Map.Entry<String, HashMap<Integer, Object>>> it = mapDown
				.entrySet().iterator();
		while (it.hasNext()) {// hashMap.entrySet()是其所有键值对的映射关系
			Map.Entry<String, HashMap<Integer, Object>> entry = it.next();

			HashMap<Integer, Object> item = entry.getValue();
			App app = null;
			int upstate;
			try {
				// If key 12 is not an App, the cast throws, app stays null, and the entry is
				// skipped. If key 10 is missing, toString throws and upstate becomes 6, so the
				// entry is still listed when its App is present. For example, {10:"0",12:app} is
				// listed, while {10:"10",12:app} is left out.
				app = (App) item.get(12);
				upstate = Integer.parseInt(item.get(10).toString());
			} catch (Exception e) {
				upstate = 6;
			}
			// skip items in state 1 or 10
			if (upstate != 1 && upstate != 10 && app != null) {
				list.add(app);
			}
		}

	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Returns the position itself rather than the App, so callers must index the list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the list size after the call. An out-of-range position returns the current size and
	 * changes nothing, and so does an app with no non-null entry in downloadTask.
	 */
	public int RemoveItem(int position) {
		try {
			if (position >= list.size()) {
				return list.size();
			}
			App item = list.get(position);
			if (item != null && AppStoreApplication.getInstanse().downloadTask != null
					&&AppStoreApplication.getInstanse().downloadTask.containsKey(item.getAppid())
					&& AppStoreApplication.getInstanse().downloadTask.get(item.getAppid()) != null) {
				// The intent is bound to this app's own package, so only this app's
				// IDownloadService handles it.
				Intent serviceIntent = new Intent("com.dorrorel.jula.download.services.IDownloadService");
				serviceIntent.setPackage(mContext.getPackageName());
				// The entry leaves the shared map before the service is told, so the rebuild below
				// no longer lists the app.
				AppStoreApplication.getInstanse().downloadTask.remove(item.getAppid());
				// Type 4 asks the service to drop the download. The stored record is then deleted
				// through DownloadTask, and the rows are rebuilt and redrawn.
				serviceIntent.putExtra("type", 4);
				serviceIntent.putExtra("url", item.getUrl());
				serviceIntent.putExtra("fileID", item.getAppid());
				serviceIntent.putExtra("fileName", item.getAppid() + ".apk");

				mContext.startService(serviceIntent);
				DownloadTask dt = new DownloadTask(mContext);
				dt.delete(item.getAppid(), false);
				initAppList();
				this.notifyDataSetChanged();
				AlmasToast.show(mContext, "ھۆججەت ئۆچۈرۈلدى!");
			}

		} catch (Exception e) {
			// Any failure is logged and reported with a toast, and the method still returns the
			// current size.
			Log.e("Jula", "on item click error:" + e);
			AlmasToast.show(mContext, "خاتالىق كۆرۈلدى،قايتا سىناڭ!");
		}
		return list.size();

	}

	/**
	 * Toggles a row's download. States 0, 5 and 6 are paused (state 3, intent type 3). States 3, 7
	 * and 9 are resumed (state 5, intent type 5). States 1 and 10 and every other value do
	 * nothing.
	 */
	public void onItemClick(int position) {
		try {
			if (position < list.size()) {

				App item = list.get(position);
				// check the status of download app;
				if (item != null
						&& AppStoreApplication.getInstanse().downloadTask != null
						&& AppStoreApplication.getInstanse().downloadTask.containsKey(item
								.getAppid())) {
					HashMap<Integer, Object> itemState = AppStoreApplication.getInstanse().downloadTask.get(item.getAppid());
					if (itemState != null) {
						int upstate;
						try {
							upstate = Integer.parseInt(itemState.get(10)
									.toString());
						} catch (Exception e) {
							// An unreadable state is treated as 1, so the tap is ignored.
							upstate = 1;
						}
						Intent serviceIntent = new Intent("com.dorrorel.jula.download.services.IDownloadService");
						serviceIntent.setPackage(mContext.getPackageName());

						if (upstate == 1
								|| upstate == 10) {
							return;
						}
						// pause a running download
						else if (upstate != 7
								&& upstate != 9
								&& upstate != 3) {
							if (upstate == 0 || upstate == 6 || upstate == 5) {
								// The state is written into the shared entry before the service is
								// started, so the redraw below already shows the paused row.
								itemState.put(10, 3);
								AppStoreApplication.getInstanse().downloadTask
										.put(item.getAppid(), itemState);
								serviceIntent.putExtra("type", 3);
								// A null or empty URL is replaced with an empty string so split
								// cannot throw. Only the text before the first "@@@" is sent; for
								// example, "a@@@b" sends "a".
								if (TextUtils.isEmpty(item.getUrl())) {
									item.setUrl("");
								}
								serviceIntent.putExtra("url", item.getUrl().split(
										"@@@")[0]);
								serviceIntent.putExtra("fileID", item.getAppid());
								serviceIntent.putExtra("fileName",
										item.getAppid() + ".apk");

								mContext.startService(serviceIntent);
								initAppList();
								this.notifyDataSetChanged();
							}
						}
						// resume a stopped download
						else {
							Log.e("Jula",
									"--------CONTINUE----------app:" + item);
							// State 5 is set here; the next tap sees 5 and pauses again.
							itemState.put(10, 5);
							AppStoreApplication.getInstanse().downloadTask
									.put(item.getAppid(), itemState);

							serviceIntent
									.putExtra("type", 5);
							if (TextUtils.isEmpty(item.getUrl())) {
								item.setUrl("");
							}
							serviceIntent.putExtra("url", item.getUrl().split(
									"@@@")[0]);
							serviceIntent.putExtra("fileID", item.getAppid());
							serviceIntent.putExtra("fileName",
									item.getAppid() + ".apk");

							mContext.startService(serviceIntent);
							initAppList();
							this.notifyDataSetChanged();
						}
					}
				}

			}
		} catch (Exception e) {
			Log.e("Jula", "on item click error:" + e);
		}

	}

	/**
	 * Reuses recycled rows through the ViewHolder stored as the view's tag, so findViewById runs
	 * only when a row is first inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.appname = (AlmasTextView) convertView
					.findViewById(R.id.appname);
			holder.btn = (AlmasTextView) convertView.findViewById(R.id.btnpause);
			holder.appDownState = (AlmasTextView) convertView
					.findViewById(R.id.appDownState);
			holder.downPersent = (AlmasTextView) convertView
					.findViewById(R.id.downPersent);
			holder.downSize = (AlmasTextView) convertView
					.findViewById(R.id.downSize);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progress);
			// The progress bar is scaled to 0–100 so the stored percent value can be set directly.
			holder.progress.setMax(100);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindData(holder, list.get(position));
		return convertView;
	}

	/**
	 * map is an adapter field, not a local: the entry of the row bound last, or null when it has
	 * none.
	 */
	private void bindData(ViewHolder holder, App item) {
		String downSizeStatis = item.getSize();
		// Used for the appDownState text when the app has no entry or its key 11 is empty.
		String downSize = "0/KB";
		if (AppStoreApplication.getInstanse().downloadTask.containsKey(item.getAppid())) {
			map = AppStoreApplication.getInstanse().downloadTask.get(item.getAppid());

			String downPercent = (map.get(0) == null) ? "" : map.get(0)
					.toString();// 百分比%
			downSize = (map.get(11) == null) ? "" : map.get(11)
					.toString();
			if (TextUtils.isEmpty(downSizeStatis)) {
				downSizeStatis = item.getSize();
			}
			if (TextUtils.isEmpty(downSize)) {
				downSize = "0/KB";
			}
			if (TextUtils.isEmpty(downPercent)) {
				holder.progress.setProgress(0);
				holder.downPersent.setText("0 %");
			} else {
				// The percent text must parse as an integer; this parse is not guarded.
				holder.progress.setProgress(Integer.parseInt(downPercent));
				holder.downPersent.setText(downPercent + " %");
			}
			holder.downSize.setText(AppUtils.FormetFileSize(downSizeStatis));// 总大小
		} else {
			// No entry: the row shows no other download's state.
			map = null;
			holder.progress.setProgress(0);
			holder.downPersent.setText("0 %");
			holder.downSize.setText(AppUtils.FormetFileSize(downSizeStatis));// 总大小
		}

		holder.appDownState.setText(downSize);// 下载速度
		imgloader.displayImage(item.getIcon(), holder.icon, options);

		holder.appname.setText(item.getTitle());
		// With map null or key 10 missing, the parse throws and the row falls back to state 9.
		int state = 9;
		try {
			state = Integer.valueOf(map.get(10).toString());
		} catch (Exception e) {
			state = 9;
		}

		switch (state) {
		case 0:
			holder.btn.setText("چۈشۋاتىدۇ...");
			holder.progress.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.btn.setText("قاچىلاش");
			holder.progress.setVisibility(View.GONE);
			break;
		case 2:
			holder.btn.setText("ساقلاۋاتىدۇ");
			holder.progress.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.btn.setText("توختىتىلدى");
			holder.appDownState.setText("توختىتىلدى");
			// States 3, 7 and 9 and the default case overwrite the size text set above, so a
			// paused row shows no transfer figure.
			holder.progress.setVisibility(View.INVISIBLE);
			break;
		case 6:
			holder.btn.setText("ساقلاۋاتىدۇ");
			holder.progress.setVisibility(View.VISIBLE);
			break;
		case 7:
			holder.btn.setText("توختىتىلدى");
			holder.appDownState.setText("توختىتىلدى");
			holder.progress.setVisibility(View.INVISIBLE);
			break;
		case 9:
			holder.btn.setText("توختىتىلدى");
			holder.appDownState.setText("توختىتىلدى");
			holder.progress.setVisibility(View.INVISIBLE);
			break;
		case 10:
			holder.btn.setText("ئەپنى قوزغىتىش");
			holder.progress.setVisibility(View.INVISIBLE);
			break;
		// Only the button text changes here; the progress bar keeps whatever visibility the
		// recycled row last had.
		case 12:
			holder.btn.setText("نەشىرنى كۆتۈرۈش");
			break;
		default:
			holder.btn.setText("توختىتىلدى");
			holder.appDownState.setText("توختىتىلدى");
			holder.progress.setVisibility(View.INVISIBLE);

			break;
		}
	}

	/**
	 * 我的receiver 类内部实现
	 * 
	 */
	public class MyReceiver extends android.content.BroadcastReceiver {
		/**
		 * Holds an explicit reference to the adapter it refreshes, which is the same one
		 * getMyReceiver passes in.
		 */
		final DownloadingListAdapter adapter;

		public MyReceiver(DownloadingListAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		private void handleIntent(Intent intent) {
			if (intent == null)
				return;
			String action = intent.getAction();
			if (action.equals("com.dorrorel.jula.download.activities.DownloadListActivity")) {

				// Numeric type codes from the service select the branch; an absent extra reads as
				// -1 and falls to the default, which does nothing.
				int dataType = intent.getIntExtra("type", -1);

				String path = "";
				String fileID = "";
				boolean is_paused = false;

				switch (dataType) {
				case 0:
					path = intent.getStringExtra("url");
					fileID = intent.getStringExtra("fileID");

					// Sets the adapter's map to the broadcast app's entry when that entry exists,
					// and to an empty map otherwise.
					adapter.map = new HashMap<Integer, Object>();
					if (AppStoreApplication.getInstanse().downloadTask
							.containsKey(fileID)) {
						adapter.map =AppStoreApplication.getInstanse().downloadTask.get(fileID);
					}
					// rebuild the list only every few progress updates
					if (adapter.refreshCount > 5) {
						adapter.initAppList();
						adapter.refreshCount = 0;
					} else {
						adapter.refreshCount++;
					}
					adapter.notifyDataSetChanged();

					break;
				case 1:
					path = intent.getStringExtra("url"); 
					fileID = intent.getStringExtra("fileID"); 
					// Types 1, 2, 3, 6 and 7 rebuild only when the broadcast names a file; type 9
					// below rebuilds unconditionally.
					if (!TextUtils.isEmpty(fileID)) {
						adapter.map = new HashMap<Integer, Object>();
						adapter.initAppList();
						adapter.notifyDataSetChanged();
					}
					break;
				case 2:
					path = intent.getStringExtra("url");
					fileID = intent.getStringExtra("fileID");
					if (!TextUtils.isEmpty(fileID)) {
						adapter.initAppList();
						adapter.notifyDataSetChanged();
					}
					break;
				case 3:
					path = intent.getStringExtra("url");
					fileID = intent.getStringExtra("fileID");
					if (!TextUtils.isEmpty(fileID)) {
						adapter.initAppList();
						adapter.notifyDataSetChanged();
					}
					break;
				case 6:
					path = intent.getStringExtra("url");
					fileID = intent.getStringExtra("fileID");
					is_paused = intent.getBooleanExtra("is_paused", false);
					if (!TextUtils.isEmpty(fileID)) {
						adapter.initAppList();
						adapter.notifyDataSetChanged();
					}
					break;
				case 7:
					path = intent.getStringExtra("url");
					fileID = intent.getStringExtra("fileID");
					if (!TextUtils.isEmpty(fileID)) {
						adapter.initAppList();
						adapter.notifyDataSetChanged();
					}
					break;
				case 9:
					path = intent.getStringExtra("url");
					fileID = intent.getStringExtra("fileID");

					adapter.map = new HashMap<Integer, Object>();
					adapter.initAppList();
					adapter.notifyDataSetChanged();

					break;
				default:
					break;
				}

			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			handleIntent(intent);

			// Runs after every broadcast, including ignored types, so the activity's count always
			// matches the current list.
			adapter.activity.updateTopNumber(adapter.list.size());

		}

	}

	/**
	 * Caches one row's views; it is created once per inflated row and then kept as that view's
	 * tag.
	 */
	static class ViewHolder {
		 
		ImageView icon; 
		AlmasTextView appname;
		AlmasTextView btn;
		AlmasTextView appDownState;
		AlmasTextView downPersent;
		AlmasTextView downSize;
		ProgressBar progress;
	}
}
