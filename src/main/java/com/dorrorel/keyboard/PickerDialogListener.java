/*
 * Handles a choice in a two-item dialog. It first dismisses the dialog, then item 0 opens the
 * service's settings and item 1 shows the system input-method picker. Any other index only
 * dismisses the dialog.
 */
package com.dorrorel.keyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class PickerDialogListener implements DialogInterface.OnClickListener {
	final SlideTypeKeyboard service;

	PickerDialogListener(final SlideTypeKeyboard slideTypeKeyboard) {
		this.service = slideTypeKeyboard;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			service.openSettings();
			return;
		case 1:
			((InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showInputMethodPicker();
			return;
		}
	}
}
