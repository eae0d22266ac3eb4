// Stand-in for the UITableView library's br.com.dina.ui.holder.c (name kept as called): holds
// the view of one row.
package br.com.dina.ui.holder;

import android.view.View;

public class c {

	private final View view;

	public c(View view) {
		this.view = view;
	}

	public View a() {
		return view;
	}
}
