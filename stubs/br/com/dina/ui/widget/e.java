// Stand-in for the UITableView library's br.com.dina.ui.widget.e (name kept as called): the
// row click listener of a UITableView.
package br.com.dina.ui.widget;

public interface e {

	void onClick(int index);
}
