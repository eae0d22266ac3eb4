/*
 * Lists installed apps and lets the user uninstall one by tapping it and confirming. A worker
 * thread fills list through AppUtils and signals mhandler, which hides the waiting view and either
 * binds the adapter or, on an error or an empty result, closes the screen. Uninstalling hands the
 * package name to the system delete activity. A PackageReceiver registered in onCreate and
 * unregistered in onDestroy then drops the removed package from list and refreshes the adapter.
 * The tapped row is held in the position field between the click and the confirmation.
 */
package com.dorrorel.appstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.AlmasToast;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.adapter.LocalAppManagerAdapter;
import com.dorrorel.appstore.tools.AppInfo;
import com.dorrorel.appstore.tools.AppUtils;
import com.dorrorel.dialog.ConfirmCallback;
import com.dorrorel.dialog.ConfirmDialog;

import java.util.ArrayList;

/**
 * 本地插件管理
 */
public class ManagerLocalAPPActivity extends AlmasActivity {

	RelativeLayout rel_waitView;
	ListView mlistView;
	ArrayList<AppInfo> list = new ArrayList<AppInfo>();
	LocalAppManagerAdapter adapter;
	PackageReceiver mReceiver;

	/**
	 * Hides the wait view for either outcome before acting; code 1 means the list loaded and any
	 * other code means the load failed.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			rel_waitView.setVisibility(View.GONE);
			try {
				if (msg.what == 1) {
					adapter = new LocalAppManagerAdapter(
							ManagerLocalAPPActivity.this, list);
					mlistView.setAdapter(adapter);
					// An empty result means there is nothing to manage, so the screen closes right
					// after binding.
					if (list.size() == 0) {
						AlmasToast.show(ManagerLocalAPPActivity.this,
								"مۇناسىۋەتلىك ئۇچۇر يوقكەن...");
						ManagerLocalAPPActivity.this.finish();
					}
				} else {
					AlmasToast.show(ManagerLocalAPPActivity.this,
							"خاتالىق كۆرۈلدى.قايتا سىناڭ!");
					ManagerLocalAPPActivity.this.finish();
				}
			} catch (Exception e) {
			}
		};
	};

	/**
	 * Any exception from AppUtils becomes message 0, so the failure is reported on the UI thread.
	 */
	class myThread extends Thread {
		public void run() {
			try {
				AppUtils appUtils = new AppUtils();
				appUtils.initAppList(ManagerLocalAPPActivity.this);
				list = appUtils.getAppInfoList();
				mhandler.sendEmptyMessage(1);
			} catch (Exception e) {
				mhandler.sendEmptyMessage(0);
			}
		}
	}

	private void initControler() {
		AlmasTextView top_title = (AlmasTextView) findViewById(R.id.top_title);
		top_title.setText("ئەپ تازلاش");

		rel_waitView = (RelativeLayout) findViewById(R.id.rel_waitView);
		mlistView = (ListView) findViewById(R.id.listView);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				try {
					// Stored in a field because the dialog callback runs later and removeapp reads
					// the row from there.
					ManagerLocalAPPActivity.this.position = position;
					ConfirmDialog dialog = new ConfirmDialog(
							ManagerLocalAPPActivity.this,
							new ConfirmCallback() {

								@Override
								public void confirmYes() {
									removeapp();
								}

								@Override
								public void confirmNo() {
								}
							});
					dialog.setTitle("ئەسكەرتىش");
					dialog.setMessage(" راستىنلا ئۆچۈرەمسىز؟");
					dialog.setButtons("ھەئە", "ياق");
					dialog.show();
				} catch (Exception e) {
				}
			}

			
		});
		new myThread().start();
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_localapp_tz3);
		initControler();
		// Kept in the field so onDestroy can unregister the same instance.
		mReceiver = getMyReceiver(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Registers a fresh receiver on the given context for package add and remove broadcasts. The
	 * package data scheme is required, because these broadcasts carry package: URIs and would not
	 * match a filter without it.
	 */
	public PackageReceiver getMyReceiver(Context context) {
		// 实例化过滤器并设置要过滤的广播

		mReceiver = new PackageReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		// 注册广播
		context.registerReceiver(mReceiver, intentFilter);

		return mReceiver;
	}

	/**
	 * 监听应用程序的安装与卸载。
	 */
	public class PackageReceiver extends BroadcastReceiver {
		public PackageReceiver() {
			super();
		}

		public void onReceive(Context context, Intent intent) {
			try {
				// Installs are only logged; the list is not reloaded.
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					String packageName = intent.getDataString();
					System.out.println("安装了:" + packageName + "包名的程序");
				}

				if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
					// getSchemeSpecificPart drops the package: prefix and leaves the bare package
					// name to compare with each AppInfo entry.
					String packageName = intent.getData().getSchemeSpecificPart();
					int size = list.size();
					// Removes only the first match and then breaks, so the loop never indexes past
					// the shortened list.
					for (int i = 0; i < size; i++) {
						if (list.get(i).getPackageName()
								.contentEquals(packageName)) {
							list.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
					System.out.println("卸载了:" + packageName + "包名的程序");
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A value of -1 means no row is pending; removeapp sets it back to -1 after launching the
	 * uninstall.
	 */
	int position = -1;

	public void removeapp() {
		// Checks the index against the current list, which may have shrunk through the receiver
		// since the tap.
		if (position != -1 && position < list.size()) {
			String packageName = list.get(position).getPackageName();
			try {
				uninstallAPK(packageName);
				position = -1;

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens the system uninstall screen for a package: URI, where the user confirms. A completed
	 * removal then reaches PackageReceiver as a removal broadcast.
	 */
	public void uninstallAPK(String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);
	}

}
