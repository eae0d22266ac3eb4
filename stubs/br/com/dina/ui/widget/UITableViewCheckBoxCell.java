// Stand-in for the UITableView library's br.com.dina.ui.widget.UITableViewCheckBoxCell: a row
// with an icon, its title and a check box that showCheckBox() shows. The box takes no taps
// itself; the row's click listener toggles it with toggle().
package br.com.dina.ui.widget;

import android.content.Context;
import android.widget.CheckBox;

public class UITableViewCheckBoxCell extends UITableViewLableCell {

	private final CheckBox checkBox;

	public UITableViewCheckBoxCell(Context context) {
		super(context, 0);
		checkBox = new CheckBox(context);
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		checkBox.setVisibility(GONE);
		addView(checkBox, 0);
	}

	public void showCheckBox() {
		checkBox.setVisibility(VISIBLE);
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public void toggle() {
		checkBox.toggle();
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}
}
