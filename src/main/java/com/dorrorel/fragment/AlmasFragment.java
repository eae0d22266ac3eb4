/*
 * Base fragment that reports resume and pause to two analytics services through its host activity,
 * naming the page by the runtime subclass. It also holds a text field that subclasses set and read
 * through getText.
 */
package com.dorrorel.fragment;

import android.support.v4.app.Fragment;

import com.jalravia.SessionTracker;
import com.baidu.mobstat.StatService;

public class AlmasFragment extends Fragment {
	
	protected String text;

	protected String getText() {
		return text;
	}

	@Override
	public void onPause() {
		super.onPause();
		SessionTracker.trackPageEnd(getActivity(), getClass().getName());
		StatService.onPageEnd(getActivity(), getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionTracker.trackPageStart(getActivity(), getClass().getName());
		StatService.onPageStart(getActivity(), getClass().getName());
	}

}
