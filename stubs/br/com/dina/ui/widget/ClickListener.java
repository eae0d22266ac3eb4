// Stand-in for the UITableView library's row click listener of a UITableView.
package br.com.dina.ui.widget;

public interface ClickListener {

	void onClick(int index);
}
