/*
 * Builds an on-screen keyboard panel inside an activity, and routes key presses from
 * KeyActionHandler into an EditTextEx through the inner Editor. In input mode 5, letters
 * accumulate in composingText; each change rebuilds the two suggestions and shows them in the
 * CandidateView. A digit or a non-letter key then commits one of them. inputMode and keyboardType
 * are static, so they carry over to every later controller, and loadKeyboard picks the XML layout
 * from both.
 */
package com.dorrorel.keyboard;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorrorel.appstore.R;
import com.dorrorel.uyghur.EditTextEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app keyboard of a screen: a KeyboardView with a CandidateView above it, added at the
 * bottom of the activity's content, typing into an EditTextEx through a KeyActionHandler.
 */
public final class KeyboardController {
	/** 0 types Uyghur letters; 5 gathers Latin letters and offers their Uyghur spelling. */
	static int inputMode = 0;
	/** 0 letters, 1 numbers and signs. Static, so the next screen opens the same keyboard. */
	public static int keyboardType = 0;
	static int lastPressedCode;

	final SearchListener searchListener;
	final Editor editor;
	String composingText = "";
	/**
	 * Holds either nothing or exactly two entries: the joined segmentation first, then the raw
	 * Latin text. Index 0 is what digit '1' selects.
	 */
	final List<String> suggestions = new ArrayList<String>();
	final Activity activity;
	final KeyboardView keyboardView;
	final CandidateView candidateView;
	private final LinearLayout panel;

	/**
	 * Must run after the activity's window exists, because it adds the panel to
	 * android.R.id.content. The FrameLayout params with Gravity.BOTTOM pin the panel to the
	 * bottom, drawn over the screen's content.
	 */
	public KeyboardController(Activity activity, SearchListener searchListener,
			EditTextEx editText) {
		this.activity = activity;
		this.searchListener = searchListener;
		this.editor = new Editor(editText);
		candidateView = new CandidateView(activity);
		keyboardView = new KeyboardView(activity, null);
		keyboardView.setOnKeyboardActionListener(new KeyActionHandler(this));
		panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.addView(candidateView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		panel.addView(keyboardView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The panel starts hidden; it appears only after show() is called.
		panel.setVisibility(View.GONE);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		loadKeyboard();
	}

	public void show() {
		panel.setVisibility(View.VISIBLE);
	}

	public boolean isShowing() {
		return panel.getVisibility() == View.VISIBLE;
	}

	public void hide() {
		panel.setVisibility(View.GONE);
	}

	/**
	 * True only for a single character from '0' to '9'. The length check comes first, so ""
	 * returns false instead of throwing, and "10" is also false.
	 */
	static boolean isNumericKey(String key) {
		return key.length() == 1 && key.charAt(0) >= '0' && key.charAt(0) <= '9';
	}

	/** Shows the numbered suggestions for composingText: its Uyghur spelling, then the Latin. */
	void resetSuggestions() {
		suggestions.clear();
		if (composingText.length() > 0) {
			StringBuilder text = new StringBuilder();
			// The parts from WordSegmenter are joined with nothing between them.
			for (String part : WordSegmenter.segment(composingText)) {
				text.append(part);
			}
			suggestions.add(text.toString());
			suggestions.add(composingText);
		}
		candidateView.setSuggestions(suggestions);
	}

	/** Puts suggestion number digit into the field; with nothing composed the digit is typed. */
	void selectSuggestion(char digit) {
		// '1' gives index 0 and '2' gives index 1. '0' gives -1, and '3' to '9' fall past the two
		// entries. While text is being composed, those other digits are ignored; with nothing
		// composed, they are typed as digits.
		int index = digit - '1';
		if (index >= 0 && index < suggestions.size()) {
			editor.insert(suggestions.get(index));
			composingText = "";
			resetSuggestions();
		} else if (composingText.length() == 0) {
			editor.insert(String.valueOf(digit));
		}
	}

	void changeLanguage() {
		// Any mode other than 5 switches to 5, and 5 switches to 0. Changing language always
		// returns to the letter layout and discards the composed text.
		inputMode = inputMode == 5 ? 0 : 5;
		keyboardType = 0;
		composingText = "";
		resetSuggestions();
		loadKeyboard();
	}

	void changeKeyboard() {
		keyboardType = keyboardType == 0 ? 1 : 0;
		loadKeyboard();
	}

	private void loadKeyboard() {
		// The numbers layout takes priority over the language. Otherwise mode 5 gets the Latin
		// layout and every other mode gets the Uyghur layout.
		IconKeyboard keyboard = new IconKeyboard(activity, keyboardType == 1 ? R.xml.keyboard_numbers
				: inputMode == 5 ? R.xml.keyboard_latin : R.xml.keyboard_uyghur);
		keyboard.setActionIcon(activity.getResources(), EditorInfo.IME_ACTION_NONE);
		keyboardView.setKeyboard(keyboard);
	}

	/** The field as KeyActionHandler types into it; in mode 5 letters gather in composingText. */
	final class Editor {
		final EditTextEx field;

		Editor(EditTextEx field) {
			this.field = field;
		}

		void commitText(String text) {
			// Only the first character decides the path, so text must be non-empty or charAt(0)
			// throws. A letter in mode 5 extends composingText instead of reaching the field.
			if (inputMode == 5 && Character.isLetter(text.charAt(0))) {
				composingText += text;
				resetSuggestions();
			} else {
				// A non-letter in mode 5 first commits suggestion 1, the joined segmentation, and
				// then inserts itself. For example, typing "salam" and then a space puts the
				// segmented form followed by the space.
				if (inputMode == 5 && composingText.length() > 0) {
					selectSuggestion('1');
				}
				insert(text);
			}
		}

		void deleteChar() {
			field.deleteBackward();
			// Re-measures and redraws the field after each edit, so its size and drawing follow
			// the changed text.
			field.requestLayout();
			field.invalidate();
		}

		void insert(String text) {
			field.insertText(text);
			field.requestLayout();
			field.invalidate();
		}
	}
}
