// Stand-in for the UITableView library's row holder: holds the view of one row.
package br.com.dina.ui.holder;

import android.view.View;

public class ViewItem {

	private final View view;

	public ViewItem(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
