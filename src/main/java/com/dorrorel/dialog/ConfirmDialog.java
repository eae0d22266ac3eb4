/*
 * Builds a dialog without a title bar entirely in code. It is a white vertical layout with a
 * right-aligned title and message, above a row of two equally wide buttons, with no on the left
 * and yes on the right. Texts are supplied later through setTitle, setMessage and setButtons,
 * which work before or after show. The buttons stay blank until setButtons is called.
 */
package com.dorrorel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.View.AlmasTextView;

/**
 * A yes/no question in Uyghur text. A tap on either button closes the dialog and then calls
 * the callback.
 */
public class ConfirmDialog {

	private Dialog dialog;
	private AlmasTextView title;
	private AlmasTextView message;
	private AlmasButton yes;
	private AlmasButton no;

	public ConfirmDialog(Context context, final ConfirmCallback callback) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(20, 20, 20, 20);

		title = new AlmasTextView(context);
		title.setTextColor(Color.BLACK);
		// setTextSize with a single argument uses sp, so 18 follows the user's font-size setting.
		title.setTextSize(18);
		title.setGravity(Gravity.RIGHT);
		root.addView(title);

		message = new AlmasTextView(context);
		message.setTextColor(Color.DKGRAY);
		message.setGravity(Gravity.RIGHT);
		root.addView(message);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// A width of 0 with weight 1 splits the row evenly. The same params object is given to
		// both buttons, so a change to it affects both.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(10, 20, 10, 0);
		no = new AlmasButton(context);
		no.setBackgroundColor(Color.LTGRAY);
		buttons.addView(no, lp);
		yes = new AlmasButton(context);
		yes.setBackgroundColor(Color.rgb(0x33, 0x99, 0xdd));
		buttons.addView(yes, lp);
		root.addView(buttons);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the callback runs. Closing it with the back key
				// calls neither callback method.
				dialog.dismiss();
				callback.confirmYes();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.confirmNo();
			}
		});
		dialog.setContentView(root);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setButtons(String yesText, String noText) {
		yes.setText(yesText);
		no.setText(noText);
	}

	public void show() {
		dialog.show();
	}
}
