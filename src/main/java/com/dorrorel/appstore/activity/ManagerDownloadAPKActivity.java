/*
 * Lists downloaded app packages with checkboxes, and lets the user delete the checked ones or
 * install one with a long press. Loading and deletion run on background threads. These replace the
 * shared list field through DownloadTask, then post a message code to mhandler, which rebuilds the
 * adapter on the UI thread. Selection lives in the adapter's static getIsSelected() map, keyed by
 * row index, while checkNum tracks how many entries are checked and feeds the delete button label.
 * initControler must run after setContentView so the views exist, and it starts the first load.
 */
package com.dorrorel.appstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.AlmasToast;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.adapter.DownloadAPKManagerAdapter;
import com.dorrorel.appstore.adapter.DownloadAPKManagerAdapter.ViewHolder;
import com.dorrorel.appstore.item.App;
import com.dorrorel.dialog.ConfirmCallback;
import com.dorrorel.dialog.ConfirmDialog;
import com.dorrorel.jula.download.util.ApkInstaller;
import com.dorrorel.jula.download.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;

public class ManagerDownloadAPKActivity extends AlmasActivity {

	/**
	 * Built anew on each handler message rather than refreshed, because every background run
	 * assigns a new object to list.
	 */
	DownloadAPKManagerAdapter adapter;

	CheckBox check_all;
	AlmasButton button;
	ListView mlistView;
	AlmasTextView txttotalCount;

	/**
	 * Shared between the worker threads, which reassign it, and the UI callbacks, which read it by
	 * row index.
	 */
	ArrayList<App> list = new ArrayList<App>();
	/**
	 * Count of checked rows. A row click adds or subtracts one, select-all sets it to 0 or
	 * list.size(), and messages 2 and 3 reset it to 0.
	 */
	int checkNum = 0;
	long totalSize = 0;

	/**
	 * Message codes are 1 after the initial load, 2 after a successful delete and 3 after a failed
	 * delete; any other code does nothing. Each branch binds a fresh adapter over the current
	 * list.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					adapter = new DownloadAPKManagerAdapter(
							ManagerDownloadAPKActivity.this, list);
					mlistView.setAdapter(adapter);
					// If the box was checked, this fires its listener, which clears every
					// selection entry, sets checkNum to 0 and calls dataChanged. If it was already
					// unchecked, no listener runs.
					check_all.setChecked(false);
					txttotalCount.setText("ئومۇمىي ئەپ سانى:" + list.size());
				} else if(msg.what==2){
					checkNum=0;
					adapter = new DownloadAPKManagerAdapter(
							ManagerDownloadAPKActivity.this, list);
					mlistView.setAdapter(adapter);
					button.setText("ئۆچۈرۈش (" + checkNum + ") ");
					txttotalCount.setText("ئومۇمىي ئەپ سانى:" + list.size());
					AlmasToast.show(ManagerDownloadAPKActivity.this,
							"ھۆججەتلەر ئۆچۈرۈلدى...");
					check_all.setChecked(false);
				} else if(msg.what==3){
					checkNum=0;
					adapter = new DownloadAPKManagerAdapter(
							ManagerDownloadAPKActivity.this, list);
					mlistView.setAdapter(adapter);
					button.setText("ئۆچۈرۈش (" + checkNum + ") ");
					AlmasToast.show(ManagerDownloadAPKActivity.this,
							"خاتالىق كۆرۈلدى...");
					check_all.setChecked(false);
					
				}
			} catch (Exception e) {
				// Any exception raised while updating the views is logged and shown as a toast
				// instead of propagating out of the handler.
				Log.e("Jula", "handler error:" + e);
				AlmasToast.show(ManagerDownloadAPKActivity.this,
						"خاتالىق كۆرۈلدى...");
			}
		};
	};

	/**
	 * Runs the initial load off the UI thread, then hands control back through message 1.
	 */
	class myThead extends Thread {
		public void run() {
			DownloadTask task = new DownloadTask(
					ManagerDownloadAPKActivity.this);
			list = task.getAppList();
			mhandler.sendEmptyMessage(1);
		}
	}

	class myDeleteFileThread extends Thread {
		@Override
		public void run() {
			try {
				int x = 0;
				DownloadTask task = new DownloadTask(
						ManagerDownloadAPKActivity.this);
				boolean is_delete_doc = false;
				// Iterates by index and reads the selection map at the same index, so row
				// positions must still match the list that was shown.
				ArrayList<App> listfile = list;
				int listfilesize = listfile.size();
				for (x = 0; x < listfilesize; x++) {
					if (DownloadAPKManagerAdapter.getIsSelected().get(x)) {
						task.delete(listfile.get(x).getAppid(),
								is_delete_doc);
					}
				}
				// Reloads from DownloadTask so the list shows only what remains after deletion.
				list = task.getAppList();
				mhandler.sendEmptyMessage(2);
			} catch (Exception e) {
				// Any exception, including one partway through the loop, skips the reload and
				// reports through message 3, so list keeps its old contents.
				mhandler.sendEmptyMessage(3);
				Log.e("Jula", "myDeleteFileThread error:" + e);
			}
		}
	}

	/**
	 * Redraws the rows from the selection map and refreshes both labels while keeping the current
	 * adapter, unlike the handler, which replaces it.
	 */
	final void dataChanged() {
		adapter.notifyDataSetChanged();
		button.setText("ئۆچۈرۈش (" + checkNum + ") ");
		txttotalCount.setText("ئومۇمىي ئەپ سانى:" + list.size());
	}

	private void initControler() {
		AlmasTextView top_title = (AlmasTextView) findViewById(R.id.top_title);
		top_title.setText("ئەپ بوغچىسىنى باشقۇرۇش");

		txttotalCount = (AlmasTextView) findViewById(R.id.txttotalCount);

		mlistView = (ListView) findViewById(R.id.listView);

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Toggles the row's own checkbox through its ViewHolder tag, then writes the new
				// state into the selection map under the row index so deletion sees it.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.checkbox.toggle();
				DownloadAPKManagerAdapter.getIsSelected().put(index,
						holder.checkbox.isChecked());

				// Keeps checkNum in step with the toggle. For example, checking rows 0 and 2 and
				// then unchecking row 0 leaves 1.
				if (holder.checkbox.isChecked()) {
					checkNum++;
				} else {
					checkNum--;
				}
				button.setText("ئۆچۈرۈش (" + checkNum + ") ");
			}
		});
		
		mlistView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, final int index, long id) {
								// Read before the dialog opens, so the confirm callback acts on
								// the pressed app even if list is replaced in the meantime.
								final String appid=list.get(index).getAppid();
								ConfirmDialog dialog = new ConfirmDialog(
										ManagerDownloadAPKActivity.this,
										new ConfirmCallback() {

											@Override
											public void confirmYes() {
												// The expected file path is downloadDir followed by
												// the app id and .apk, while install is given only
												// the file name.
												File downloadfile=new File(ApkInstaller.downloadDir+appid+".apk");
												if (downloadfile.exists()) {
										           ApkInstaller.install(ManagerDownloadAPKActivity.this,appid+".apk");
												}
												else{
													AlmasToast.show(ManagerDownloadAPKActivity.this,"ھۆججەت مەجۇت ئەمەس!");
												}
											}

											@Override
											public void confirmNo() {
											}
										});
								dialog.setTitle("ئەسكەرتىش");
								dialog.setMessage("مەزكۇر ئەپنى قاچىلامسىز؟");
								dialog.setButtons("ھەئە", "ياق");
								dialog.show();

								// Returning true consumes the long press, so its release does not
								// also toggle the row.
								return true;
							}
						});
		
		check_all = (CheckBox) findViewById(R.id.check_all);
		check_all
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// With 4 rows, this sets entries 0 to 3 to true and checkNum to 4;
						// unchecking sets the same entries to false and checkNum to 0.
						if (isChecked) {
							for (int i = 0; i < list.size(); i++) {
								DownloadAPKManagerAdapter.getIsSelected().put(
										i, true);
							}
							checkNum = list.size();
						} else {
							for (int i = 0; i < list.size(); i++) {
								DownloadAPKManagerAdapter.getIsSelected().put(
										i, false);
							}
							checkNum = 0;
						}
						dataChanged();

					}
				});
		
		button = (AlmasButton) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Treats a zero or negative count as nothing selected and clamps it back to 0
				// before warning.
				if (checkNum <= 0) {
					checkNum = 0;
					AlmasToast.show(ManagerDownloadAPKActivity.this,
							"ئۆچۈرمەكچى بولغان ھۆججەتنى تاللاڭ!");
				} else {
					ConfirmDialog dialog = new ConfirmDialog(
							ManagerDownloadAPKActivity.this,
							new ConfirmCallback() {

								@Override
								public void confirmYes() {
									AlmasToast.show(ManagerDownloadAPKActivity.this,
											"ھۆججەتلەر ئۆچۈرۈلشكە باشلىدى...");
									// Deletion starts only after confirmation and runs on a worker
									// thread; the list updates when its message arrives.
									new myDeleteFileThread().start();
								}

								@Override
								public void confirmNo() {
								}
							});
					dialog.setTitle("ئەسكەرتىش");
					dialog.setMessage("تاللانغانلارنى راستىنلا ئۆچۈرەمسىز؟");
					dialog.setButtons("ھەئە", "ياق");
					dialog.show();
				}
			}
		});
		// Started last, so every listener is attached before message 1 fills the list.
		new myThead().start();
	}
	

	/**
	 * Closes the screen; the View parameter gives it the signature of a click handler.
	 */
	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_downloadapk_fw5);
		initControler();
	}

}
