// Stand-in for the UITableView library's br.com.dina.ui.widget.UITableViewCheckBoxCell (member
// names kept as called): a row with an icon, its title and a check box that c() shows. The
// box takes no taps itself; the row's click listener toggles it with a().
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

	public void c() {
		checkBox.setVisibility(VISIBLE);
	}

	public void a(boolean checked) {
		checkBox.setChecked(checked);
	}

	public void a() {
		checkBox.toggle();
	}

	public boolean b() {
		return checkBox.isChecked();
	}
}
