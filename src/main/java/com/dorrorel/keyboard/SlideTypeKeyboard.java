/*
 * Provides an InputMethodService whose only method here opens the system screen for enabling and
 * choosing input methods.
 */
package com.dorrorel.keyboard;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.provider.Settings;

/**
 * The keyboard's input method service; PickerDialogListener calls it from the options dialog.
 */
public class SlideTypeKeyboard extends InputMethodService {

	/** Opens the system's input method settings. */
	void openSettings() {
		Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		// A service has no task of its own, so the settings activity must be started in a new
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
