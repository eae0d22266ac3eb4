/*
 * Turns key events from a KeyboardView into actions on its KeyboardController. onKey checks the
 * codes in a fixed order: cancel, delete, two codes that are ignored, shift, mode change, then
 * digits in mode 5. Any other code is committed to the editor as one character. It reads and
 * changes the host's composingText, editor and searchListener. onPress writes a static field on
 * KeyboardController that all handlers share. The other callbacks do nothing.
 */
package com.dorrorel.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

final class KeyActionHandler implements KeyboardView.OnKeyboardActionListener {
	final KeyboardController host;

	KeyActionHandler(KeyboardController keyboardController) {
		this.host = keyboardController;
	}

	public final void onKey(final int primaryCode, final int[] keyCodes) {
		// The search callback is optional, and the keyboard is dismissed either way.
		if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			if(host.searchListener!=null)
				host.searchListener.ActivitySearch();
			host.hide();
			return;
		}
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			// In mode 5 backspace trims the pending text before touching the editor
			if (KeyboardController.inputMode == 5&&host.composingText.length()>0) {
				host.composingText = host.composingText.substring(0, host.composingText.length() - 1);
				host.resetSuggestions();
				return;
			}
			else
			{	host.editor.deleteChar();}
			return;
		}
		
		// These two codes are used up here, so nothing is committed for them.
		if (primaryCode == 57419) {
				return;
		}
		
		if (primaryCode == 57421) {
			return;
		}
		if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			host.changeLanguage();
			return;
		}
		if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
			host.changeKeyboard();
			return;
		}
		// Only in mode 5 do keys that isNumericKey accepts pick a suggestion. In other modes they
		// fall through and are typed.
		if(KeyboardController.inputMode == 5&&KeyboardController.isNumericKey(Character.toString((char) primaryCode))) {
			host.selectSuggestion((char)primaryCode);
			return;
		}
		host.editor.commitText(Character.toString((char) primaryCode));
	}
	
	public final void onPress(final int primaryCode) {
		KeyboardController.lastPressedCode = primaryCode;
	}

	public final void onRelease(int primaryCode) {

	}

	public final void onText(CharSequence text) {

	}

	public final void swipeDown() {

	}

	public final void swipeLeft() {

	}

	public final void swipeRight() {

	}

	public final void swipeUp() {

	}
}
