// Stand-in for the UITableView library's br.com.dina.ui.widget.UITableView: a group of rows, one under another, separated by thin lines.
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.dina.ui.holder.ViewItem;

import java.util.ArrayList;

public class UITableView extends LinearLayout {

	private final ArrayList<ViewItem> rows = new ArrayList<ViewItem>();
	private ClickListener listener;

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

	/** Adds a row; commit() shows the added rows. */
	public void addViewItem(ViewItem row) {
		rows.add(row);
	}

	/** Builds the added rows into this view; a tap on row i calls the listener with i. */
	public void commit() {
		removeAllViews();
		for (int i = 0; i < rows.size(); i++) {
			if (i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(0xFFDDDDDD);
				addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			final int index = i;
			View view = rows.get(i).getView();
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(index);
					}
				}
			});
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	public ViewItem getViewItem(int index) {
		return rows.get(index);
	}
}
