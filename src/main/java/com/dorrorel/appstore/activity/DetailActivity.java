/*
 * Shows one app's detail screen: it reads an app id and name from the starting intent, fetches the
 * detail JSON, fills the header and the two pager fragments, and drives a single download button.
 * The button's text and tag come from BindDownloadBtnData. That method reads the shared
 * downloadTask map in AppStoreApplication, where an entry keeps a status string under key 10, a
 * progress string under key 0 and the App item under key 12. A click reads the tag, writes the
 * entry and sends downloadIntent to the download service. A MyReceiver, registered after each
 * successful load and released in onDestroy, re-runs BindDownloadBtnData as the service
 * broadcasts.
 */
package com.dorrorel.appstore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.AlmasToast;
import com.dorrorel.activity.AlmasFragmentActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.fragment.DetailRelativeFragment;
import com.dorrorel.appstore.fragment.DetailsFragment;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.DeteilData;
import com.dorrorel.appstore.tools.GetUrl;
import com.dorrorel.appstore.tools.Global;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.config.ConfigStore;
import com.dorrorel.dialog.ConfirmCallback;
import com.dorrorel.dialog.ConfirmDialog;
import com.dorrorel.jula.download.util.ApkInstaller;
import com.dorrorel.jula.download.services.DownloadManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

import java.util.HashMap;

public class DetailActivity extends AlmasFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * 下载状态
	 */
	private static final int STATE_DOWN = 1;
	/**
	 * 正在下载
	 */
	private static final int STATE_PRO = 2;
	/**
	 * 已下载
	 */
	private static final int STATE_OPEN = 3;
	/**
	 * 暂停已下载
	 */
	private static final int STATE_STOP = 4;
	/**
	 * 继续下载
	 */
	private static final int STATE_START = 5;
	/**
	 * 安装
	 */
	private static final int STATE_INSTALL = 6;

	/**
	 * The page count ViewPagerAdapter.getCount() returns. Pages 0 and 3 are empty edge pages that
	 * onPageSelected redirects away from.
	 */
	static final int TAB_INDEX_COUNT = 4;
	/**
	 * Pager position of DetailRelativeFragment, paired with mRadioButtonSimilar.
	 */
	private static final int TAB_INDEX_TWO = 1;
	/**
	 * Pager position of DetailsFragment, paired with mRadioButtonInfo; the pager opens here at
	 * start and after each load.
	 */
	private static final int TAB_INDEX_ONE = 2;

	private RadioGroup mRadioGroup;

	RadioButton mRadioButtonSimilar;
	RadioButton mRadioButtonInfo;

	DetailRelativeFragment mFragmentDetailRelative;
	DetailsFragment mFragmentDetails;

	ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	RelativeLayout wait_fail;

	private AsyncHttpClient asyncHttpClient;

	View waitView;
	View mcontent;

	ProgressBar wait_prog;
	FrameLayout frame_download;
	ImageView appicon;
	AlmasTextView appname;
	AlmasTextView downcount;

	AlmasTextView tv_progressbar;

	ImageView appstar;
	private AlmasButton wait_fail_btn;
	private AlmasTextView title;

	/* 下载服务广播的接收器 */
	MyReceiver mReceiver = null;

	/**
	 * Last parsed detail response, assigned even when its result code is not "0000"; null before
	 * any response arrives.
	 */
	DeteilData data;
	ImageLoader imageLoader;

	/**
	 * App id as a string: getData parses it as an int for the URL, and BindDownloadBtnData looks
	 * up downloadTask with it after trimming.
	 */
	String appid;
	
	private String appName;

	/**
	 * Task entry last read by BindDownloadBtnData or by MyReceiver's progress case; each of them
	 * overwrites it.
	 */
	HashMap<Integer, Object> map;
	/**
	 * Task entry the download click works on; it is kept in a field so the confirm dialog
	 * callbacks, which run later, write the same map.
	 */
	HashMap<Integer, Object> mapapp = null;

	boolean wifiEnable = false;

	/**
	 * Sets the button text and a STATE_* tag, and needs data loaded because it reads
	 * data.getData(). A task entry found by the trimmed appid decides alone: status 0 appends the
	 * key 0 progress with STATE_PRO, 1 installs, 2 and 6 show STATE_PRO, 3 and 7 resume with
	 * STATE_START, 9 uses STATE_STOP, 10 opens, and 12 or any other code uses STATE_DOWN. Without
	 * an entry, the installed version decides.
	 */
	final void BindDownloadBtnData() {
		// 先看看这个单子是否在下载列表中
		App item = data.getData();

		if (AppStoreApplication.getInstanse().downloadTask != null&& AppStoreApplication.getInstanse().downloadTask.containsKey(appid.trim())) {
			// 在下载列表中
			map = AppStoreApplication.getInstanse().downloadTask.get(appid.trim());
			// 按任务状态显示按钮
			switch (Integer.valueOf(map.get(10)
					.toString())) {
			case 0:
				tv_progressbar.setText("چۈشۋاتىدۇ..." + map.get(0));
				tv_progressbar.setTag(STATE_PRO);
				break;
			case 1:
				tv_progressbar.setText("قاچىلاش");
				tv_progressbar.setTag(STATE_INSTALL);
				break;
			case 2:
				tv_progressbar.setText("ساقلاۋاتىدۇ");
				tv_progressbar.setTag(STATE_PRO);
				break;
			case 3:
				tv_progressbar.setText("توختىتىلدى");
				tv_progressbar.setTag(STATE_START);
				break;
			case 6:
				tv_progressbar.setText("ساقلاۋاتىدۇ");
				tv_progressbar.setTag(STATE_PRO);
				break;
			case 7:
				tv_progressbar.setText("توختىتىلدى");
				tv_progressbar.setTag(STATE_START);
				break;
			case 9:
				tv_progressbar.setText("توختىتىلدى");
				tv_progressbar.setTag(STATE_STOP);
				break;
			case 10:
				tv_progressbar.setText("ئەپنى قوزغىتىش");
				tv_progressbar.setTag(STATE_OPEN);
				break;
			case 12:
				tv_progressbar.setText("نەشىرنى كۆتۈرۈش");
				tv_progressbar.setTag(STATE_DOWN);
				break;
			default:
				tv_progressbar.setText("چۈشۈرۈش");
				tv_progressbar.setTag(STATE_DOWN);

				break;
			}
		} else {
			// 没有在下载列表中,但是应该先从本地应用中读取一下是否为更新
			HashMap<Integer, String> temp = AppStoreApplication.getInstanse().appUitls.isExist(item.getPackagename());
			// isExist gives a map for the package, with its version code under key 2; null leads
			// to the plain download label.
			if (temp != null) {
				int myversion = 1;
				int serverversion = 0;

				// The defaults make a parse failure look up to date: if the installed code fails,
				// 0 is not greater than 1, and if only the server code fails it stays 0. With
				// installed "5" and server "7", the update label is shown.
				try {
					myversion = Integer.parseInt(temp.get(2));
					serverversion = Integer.parseInt(item.getVersioncode());
				} catch (Exception e) {
				}
				if (serverversion > myversion) {
					// 该应用需要更新了
					tv_progressbar.setText("يېڭلاش");
					tv_progressbar.setTag(STATE_DOWN);
				} else {
					// 云库中没版本高的,可以直接显示打开
					tv_progressbar.setText("ئەپنى قوزغىتىش");
					// Records the installed app as a finished task, status 10 and progress 100, so
					// later binds that find this entry take the task branch and show open.
					map = new HashMap<Integer, Object>();
					if (AppStoreApplication.getInstanse().downloadTask
							.containsKey(item.getAppid())) {
						map = AppStoreApplication.getInstanse().downloadTask
								.get(item.getAppid());
					}
					map.put(10, "10");
					map.put(0, "100");
					map.put(12, item);
					AppStoreApplication.getInstanse().downloadTask.put(item.getAppid(), map);
					tv_progressbar.setTag(STATE_OPEN);
				}
			} else {
				// 本地没有,需要下载
				tv_progressbar.setText("چۈشۈرۈش");
				tv_progressbar.setTag(STATE_DOWN);
			}

		}

	}

	/**
	 * Loads the detail for appid and fills the screen on success. A null or non-numeric appid
	 * makes parseInt throw before any request; the catch then shows the retry panel, as a network
	 * failure or a result other than "0000" does. The retry button calls this again.
	 */
	final void getData() {
		try {
			title.setText(appName);
			asyncHttpClient.get(GetUrl.GetDetailUrl(Integer.parseInt(appid)),
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							wait_prog.setVisibility(View.GONE);
							wait_fail.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// A screen already left registers no receiver.
							if (isFinishing())
								return;
							Gson gson = new Gson();
							data = gson.fromJson(content, DeteilData.class);
							if (data != null
									&& "0000".contentEquals(data.getResult())) {
								App item = data.getData();
								imageLoader.displayImage(item.getIcon(),
										appicon);
								appname.setText(item.getTitle());
								downcount.setText(getString(
										R.string.app_detail_downcount,
										item.getDowncount()));
								appstar.setImageResource(Global
										.getStarImg(item.getRate()));

								// 重新加载时先注销之前的接收器
								if (mReceiver != null) {
									unregisterReceiver(mReceiver);
								}
								// Registers a fresh receiver after each successful load, after the
								// old one is released, so onDestroy has the current one to
								// release.
								mReceiver = getMyReceiver(DetailActivity.this);

								// Runs after data is assigned, because the binding reads
								// data.getData().
								BindDownloadBtnData();

								mFragmentDetails.setData(item, mViewPager);
								mFragmentDetailRelative.setList(data
										.getRelative());

								// Swaps the waiting view for the content and returns to the
								// details page, which also happens after refrsh.
								mcontent.setVisibility(View.VISIBLE);
								waitView.setVisibility(View.GONE);
								mViewPager.setCurrentItem(TAB_INDEX_ONE);
								mRadioButtonInfo.setChecked(true);

							} else {
								wait_prog.setVisibility(View.GONE);
								wait_fail.setVisibility(View.VISIBLE);
							}
						}
					});
		} catch (Exception e) {
			wait_prog.setVisibility(View.GONE);
			wait_fail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up the views and installs the download click handler; it must run after setContentView
	 * and before iniListener, which uses mRadioGroup, mViewPager and wait_fail_btn.
	 */
	private void iniController() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_detail_menu);
		mRadioButtonInfo = (RadioButton) findViewById(R.id.rb_detail_info);

		mRadioButtonSimilar = (RadioButton) findViewById(R.id.rb_detail_similar);

		mViewPager = (ViewPager) findViewById(R.id.vp_detail_main);

		waitView = findViewById(R.id.ll_content_edit);
		mcontent = findViewById(R.id.ll_content);

		appicon = (ImageView) findViewById(R.id.iv_atm_logo);
		appname = (AlmasTextView) findViewById(R.id.tv_atm_name);
		downcount = (AlmasTextView) findViewById(R.id.tx_atm_install);
		appstar = (ImageView) findViewById(R.id.iv_atm_rating);

		title = (AlmasTextView) findViewById(R.id.atv_detaild_title);
		wait_prog = (ProgressBar) findViewById(R.id.pb_detail_wait);
		wait_fail = (RelativeLayout) findViewById(R.id.ll_detail_retry);
		wait_fail_btn = (AlmasButton) findViewById(R.id.btn_detail_retry);
		
		tv_progressbar = (AlmasTextView) findViewById(R.id.tv_progressbar);
		frame_download = (FrameLayout) findViewById(R.id.frame_download);
		// Acts on the STATE_* tag last set by BindDownloadBtnData. The handler never changes the
		// button text; only later binds do, including binds that service broadcasts trigger.
		frame_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Before a successful load there is nothing to act on, so a toast is shown
					// instead.
					if (data == null || data.getData() == null
							|| tv_progressbar.getTag() == null) {
						AlmasToast
								.show(DetailActivity.this,
										"ئادىرىستا خاتالىق بار ،تەكشۈرۈپ قايتا سىناڭ");
						return;
					}
					App item = data.getData();
					// The server item gets this screen's appid, so the task key, fileID and file
					// name all use the id the screen was opened with.
					item.setAppid(appid);
					// Makes sure a task entry exists before the switch. A new entry starts as
					// status "6" with progress "0"; a declined download removes it again.
					final boolean newTask = !AppStoreApplication.getInstanse().downloadTask
							.containsKey(item.getAppid());
					if (!newTask) {
						mapapp = AppStoreApplication.getInstanse().downloadTask
								.get(item.getAppid());
					} else {
						mapapp = new HashMap<Integer, Object>();
						mapapp.put(10, "6");
						mapapp.put(0, "0");
						mapapp.put(12, item);
						AppStoreApplication.getInstanse().downloadTask.put(
								item.getAppid(), mapapp);
					}

					switch (Integer.parseInt(tv_progressbar.getTag()
							.toString())) {
					// With the wifiDownload setting on, the download waits for the dialog;
					// otherwise it starts at once. Both paths send type 6 with the first URL of
					// the "@@@"-separated list, so "a@@@b" sends "a", and name the file appid plus
					// ".apk".
					case STATE_DOWN:
						ConfigStore cs = new ConfigStore(DetailActivity.this);
						if (cs.getBoolean("wifiDownload")) {
							ConfirmDialog dialog = new ConfirmDialog(
									DetailActivity.this, new ConfirmCallback() {
										@Override
										public void confirmYes() {
											// Reads data again at confirm time, so a reload before
											// the answer sends the newer item.
											DetailActivity.this.wifiEnable = true;
											App item = data.getData();
											item.setAppid(appid);
											mapapp.put(10, "6");
											mapapp.put(0, "0");
											mapapp.put(12, item);
											AppStoreApplication
													.getInstanse().downloadTask
													.put(item.getAppid(),
															mapapp);

											downloadIntent.putExtra("type", 6);
											String urls = item.getUrl();
											String[] arr = urls.split("@@@");
											downloadIntent.putExtra("url",
													arr[0]);
											downloadIntent.putExtra("fileID",
													item.getAppid());
											downloadIntent.putExtra("fileName",
													item.getAppid() + ".apk");
											startService(downloadIntent);

										}

										@Override
										public void confirmNo() {
											DetailActivity.this.wifiEnable = false;
											// Only an entry this click created is removed; an
											// existing task entry is left as it was.
											if (newTask) {
												AppStoreApplication.getInstanse().downloadTask
														.remove(appid);
											}
											AlmasToast.show(
													DetailActivity.this,
													"چۈشۈرۈش بىكار قىلىندى!");

										}
									});
							dialog.setTitle("چۈشۈرۈش ئەسكەرتمىسى");
							dialog.setMessage("راستىنلا چۈشۈرەمسىز؟");
							dialog.setButtons("ھەئە", "ياق");
							dialog.show();
						} else {
							item.setAppid(appid);
							mapapp.put(10, "6");
							mapapp.put(0, "0");
							mapapp.put(12, item);
							AppStoreApplication.getInstanse().downloadTask.put(
									item.getAppid(), mapapp);
							downloadIntent.putExtra("type", 6);
							String urls = item.getUrl();
							String[] arr = urls.split("@@@");
							downloadIntent.putExtra("url", arr[0]);
							downloadIntent.putExtra("fileID",
									item.getAppid());
							downloadIntent.putExtra("fileName",
									item.getAppid() + ".apk");
							startService(downloadIntent);
						}
						break;
					// A running task is marked status 3 with progress reset to 0 and sent as type
					// 3.
					case STATE_PRO:
						mapapp.put(10, "3");
						mapapp.put(0, "0");
						mapapp.put(12, item);
						AppStoreApplication.getInstanse().downloadTask.put(
								item.getAppid(), mapapp);
						downloadIntent.putExtra("type", 3);
						String proUrls = item.getUrl();
						String[] proArr = proUrls.split("@@@");
						downloadIntent.putExtra("url", proArr[0]);
						downloadIntent.putExtra("fileID",
								item.getAppid());
						downloadIntent.putExtra("fileName",
								item.getAppid() + ".apk");
						startService(downloadIntent);
						break;

					case STATE_STOP:

						// 如果为暂停状
						mapapp.put(10, "5");
						mapapp.put(0, "0");
						mapapp.put(12, item);
						AppStoreApplication.getInstanse().downloadTask.put(
								item.getAppid(), mapapp);
						downloadIntent.putExtra("type", 5);
						downloadIntent.putExtra("url",
								data.getData().getUrl().split("@@@")[0]);
						downloadIntent.putExtra("fileID",
								item.getAppid());
						downloadIntent.putExtra("fileName",
								item.getAppid() + ".apk");
						startService(downloadIntent);

						break;
					// Sends the same request as the STATE_STOP case: status 5, progress 0, type 5.
					case STATE_START:
						mapapp.put(10, "5");
						mapapp.put(0, "0");
						mapapp.put(12, item);
						AppStoreApplication.getInstanse().downloadTask.put(
								item.getAppid(), mapapp);
						downloadIntent.putExtra("type", 5);
						String urls = item.getUrl();
						String[] arr = urls.split("@@@");
						downloadIntent.putExtra("url", arr[0]);
						downloadIntent.putExtra("fileID",
								item.getAppid());
						downloadIntent.putExtra("fileName",
								item.getAppid() + ".apk");
						startService(downloadIntent);

						break;
					case STATE_OPEN:
						// 启动已安装的应用
						Intent intent2 = getPackageManager()
								.getLaunchIntentForPackage(item.getPackagename());
						// getLaunchIntentForPackage returns null for a package with no launchable
						// activity; startActivity then throws, and the outer catch shows the error
						// toast.
						startActivity(intent2);
						break;
					case STATE_INSTALL:
						// 打开安装APK
						ApkInstaller.install(DetailActivity.this, item.getAppid() + ".apk");
						break;
					default:
						// 不应该出现的状态
						AlmasToast.show(DetailActivity.this,
								"ئادىرىستا خاتالىق بار ،تەكشۈرۈپ قايتا سىناڭ");
						break;
					}
				} catch (Exception e) {
					AlmasToast.show(DetailActivity.this, "خاتالىق كۆرۈلدى ،قايتا سىناڭ!");
				}
			}
		});

	}

	/**
	 * Wires tabs to pages and creates both fragments before the adapter that hands them out. It
	 * then attaches the retry button and opens the details page.
	 */
	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Keeps swipes and tabs in step. Reaching a content page clicks its radio button, and
			// the blank edge pages bounce back: 3 to the details page, 0 to the similar page.
			@Override
			public void onPageSelected(int currentIndex) {
				// 滑动与按钮响应
				if (currentIndex == TAB_INDEX_ONE)
					mRadioButtonInfo.performClick();
				else if (currentIndex == TAB_INDEX_TWO)
					mRadioButtonSimilar.performClick();
				else if (currentIndex == 3) {
					mViewPager.setCurrentItem(TAB_INDEX_ONE);
				} else if (currentIndex == 0) {
					mViewPager.setCurrentItem(TAB_INDEX_TWO);
				}
			}
		});
		// Both fragments must exist before setAdapter, because ViewPagerAdapter.getItem returns
		// these fields.
		mFragmentDetails = new DetailsFragment();
		mFragmentDetailRelative = new DetailRelativeFragment(this);

		mViewPagerAdapter = new ViewPagerAdapter(this,
				getSupportFragmentManager());

		wait_fail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});

		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(TAB_INDEX_ONE);
		mRadioButtonInfo.setChecked(true);
	}

	/**
	 * Maps the two radio buttons to their pager positions; other ids are ignored.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.rb_detail_similar:
			mViewPager.setCurrentItem(TAB_INDEX_TWO);
			break;
		case R.id.rb_detail_info:
			mViewPager.setCurrentItem(TAB_INDEX_ONE);
			break;
		}
	}

	/**
	 * One service intent is reused for every request, and each send overwrites its extras.
	 * onCreate limits it to this app's package before first use, which startService requires for
	 * an action-only intent on newer Android.
	 */
	Intent downloadIntent = new Intent(
			"com.dorrorel.jula.download.services.IDownloadService");

	/**
	 * Reads appid and appName from the starting intent, then sets up views, listeners and the
	 * first load, in that order, since each step uses fields the earlier ones set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		downloadIntent.setPackage(getPackageName());

		asyncHttpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		Intent intent = this.getIntent();
		appid = intent.getStringExtra("appid");
		appName= intent.getStringExtra("appName");
		iniController();

		iniListener();
		getData();

	}

	public void back(View view) {
		finish();
	}

	public void DownloadClick(View view) {

	}

	/**
	 * Back finishes the screen directly and reports the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reloads the screen for another app: the content stays hidden behind the waiting view until
	 * getData's success shows it again.
	 */
	public void refrsh(String appId,String appName) {
		this.appid = appId;
		this.appName=appName;
		mcontent.setVisibility(View.GONE);
		waitView.setVisibility(View.VISIBLE);
		getData();		
	}

	/**
	 * Creates and registers a receiver for the download service's broadcast action, limited to
	 * senders holding DownloadManager.PERMISSION. It also stores the receiver in mReceiver, so the
	 * caller's assignment gets the same object.
	 */
	public MyReceiver getMyReceiver(Context _context) {
		mReceiver = new MyReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.dorrorel.jula.download.activities.DownloadListActivity");
		_context.registerReceiver(mReceiver, mFilter, DownloadManager.PERMISSION, null);
		return mReceiver;
	}

	/**
	 * Releases the receiver from the last successful load; if no load succeeded, none is
	 * registered.
	 */
	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
}
