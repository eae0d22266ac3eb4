/*
 * Static informational screen that inflates its layout and sets the top bar title; back(View) only
 * finishes the activity, and the base class adds page-view tracking.
 */
package com.dorrorel.appstore.activity;

import android.os.Bundle;
import android.view.View;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.activity.AlmasActivity;
import com.dorrorel.appstore.R;

public class AbountActivity extends AlmasActivity {
	
	public void back(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_abount);
		
		AlmasTextView textView = (AlmasTextView)findViewById(R.id.layout_top_back_text);
		textView.setText("ئەپ ھەققىدە");
	}
}
