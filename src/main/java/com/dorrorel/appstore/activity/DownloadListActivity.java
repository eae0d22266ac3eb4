/*
 * Lists downloads through DownloadingListAdapter and shows their count in the top bar. A tap is
 * passed to the adapter. A long press asks for confirmation and, on yes, removes the item and
 * updates the title with the count the adapter returns. The adapter's receiver is unregistered
 * when the screen is destroyed.
 */
package com.dorrorel.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.View.AlmasToast;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.adapter.DownloadingListAdapter;
import com.dorrorel.appstore.adapter.DownloadingListAdapter.MyReceiver;
import com.dorrorel.dialog.ConfirmCallback;
import com.dorrorel.dialog.ConfirmDialog;

public class DownloadListActivity extends AlmasActivity {

	DownloadingListAdapter adapter;
	ListView mlistView;
	AlmasTextView layout_top_back_text;

	MyReceiver myReceiver = null;
	/**
	 * True only while the long-press handler runs; item taps are ignored while it is set.
	 */
	boolean isItemlongClick = false;

	private void initControler() {

		layout_top_back_text = (AlmasTextView) findViewById(R.id.layout_top_back_text);
		mlistView = (ListView) findViewById(R.id.downloadinglist);
	}

	private void bindData() {
		// The title starts at a count of zero, and only updateTopNumber changes it.
		layout_top_back_text.setText("چۈشۈرگۈچ (0)");
		adapter = new DownloadingListAdapter(this);
		myReceiver = adapter.getMyReceiver(this);
		mlistView.setAdapter(adapter);

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null && !isItemlongClick) {
					adapter.onItemClick(position);
				}
			}
		});
		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				isItemlongClick = true;
				ConfirmDialog d = new ConfirmDialog(DownloadListActivity.this,
						new ConfirmCallback() {

							@Override
							public void confirmYes() {
								if (adapter != null) {
									// RemoveItem returns the number of items left, which decides
									// whether the screen stays open.
									int size = adapter.RemoveItem(position);
									updateTopNumber(size);
								}
							}

							@Override
							public void confirmNo() {
							}
						});
				d.setTitle("ھۆججەتنى ئۆچۈرۈش");
				d.setMessage("مەزكۇر ھۆججەتنى ئۆچۈرەمسىز؟");
				d.setButtons("ھەئە", "ياق");
				d.show();
				isItemlongClick = false;
				// Returning true consumes the long press, so its release is not also a tap.
				return true;
			}
		});
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onload_list);

		initControler();
		bindData();
		
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, and only when the adapter supplied a receiver.
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		super.onDestroy();
	}

	/**
	 * A count of zero or less shows a finished message and closes the screen. Otherwise, for
	 * example, 3 puts the label followed by (3) in the title.
	 */
	public void updateTopNumber(int number) {
		if (number <= 0) {
			AlmasToast.show(this, "ھۆججەتلەر چۈشۈرلۈپ بولدى.");
			finish();
		} else {
			String str = String.valueOf(number);
			layout_top_back_text.setText("چۈشۈرگۈچ (" + str + ")");
		}
	}
}
