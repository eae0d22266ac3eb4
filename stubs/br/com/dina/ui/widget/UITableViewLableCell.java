// Stand-in for the UITableView library's br.com.dina.ui.widget.UITableViewLableCell: a row with an icon at the right, its title, and for kind 1 a count.
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrorel.View.AlmasTextView;

public class UITableViewLableCell extends LinearLayout {

	final ImageView icon;
	final AlmasTextView title;
	private AlmasTextView count;

	/** kind 1 is a row that can show a count; the other kinds are plain rows. */
	public UITableViewLableCell(Context context, int kind) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		if (kind == 1) {
			count = new AlmasTextView(context);
			count.setTextColor(Color.WHITE);
			count.setBackgroundColor(0xFFD03030);
			count.setVisibility(GONE);
			addView(count);
		}
		title = new AlmasTextView(context);
		title.setTextColor(0xFF333333);
		title.setTextSize(16);
		title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		icon = new ImageView(context);
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(size, size);
		params.leftMargin = pad;
		addView(icon, params);
	}

	public void setLabel(String text, int iconResId) {
		title.setText(text);
		icon.setImageResource(iconResId);
	}

	/** Shows the count when above 0, else hides it. */
	public void setCount(int number) {
		if (count != null) {
			count.setText(String.valueOf(number));
			count.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
