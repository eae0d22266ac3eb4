/*
 * Supplies the detail pager's four pages. Position 1 is the activity's DetailRelativeFragment and
 * 2 its DetailsFragment, while 0 and 3 are blank fragments the activity bounces away from. getItem
 * reads the activity's fields, so they must be assigned before the adapter is attached.
 */
package com.dorrorel.appstore.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
	final DetailActivity activity;

	public ViewPagerAdapter(DetailActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return DetailActivity.TAB_INDEX_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		switch (position) {

		case 1:
			fragment = activity.mFragmentDetailRelative;
			break;

		case 2:
			fragment = activity.mFragmentDetails;
			break;
		case 0:
		case 3:
			fragment = new Fragment();
			break;
		default:
			throw new IllegalStateException("No fragment at position "
					+ position);
		}

		return fragment;
	}

}
