/*
 * Drives the in-app KeyboardController through SearchActivity with key codes sent by
 * SearchTest.keys. It checks Latin mode, which gathers letters into a pending word and offers
 * Arabic-script candidates, along with delete and the digit and mode switches. It also checks the
 * dialog that opens the input method settings or the system picker. KeyboardController keeps
 * inputMode and keyboardType in static fields, so each test sets them before building the
 * activity. PickerRecorder stands in for Robolectric's InputMethodManager shadow so the picker
 * call can be observed.
 */
package com.dorrorel.keyboard;

import static com.dorrorel.appstore.SearchTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrorel.appstore.AppTestBase;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.SearchActivity;
import com.dorrorel.uyghur.EditTextEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

/** The in-app keyboard (issue 8): input mode 5, delete, keyboard switches, the options dialog. */
@Config(shadows = KeyboardTest.PickerRecorder.class)
public class KeyboardTest extends AppTestBase {

	/** Robolectric's InputMethodManager keeps no record of the picker: this one does. */
	@Implements(InputMethodManager.class)
	public static class PickerRecorder extends ShadowInputMethodManager {
		/**
		 * Static so the test can read it without reaching the shadow instance; it is reset to
		 * false before the call it checks.
		 */
		static boolean pickerShown;

		@Implementation
		protected void showInputMethodPicker() {
			pickerShown = true;
		}
	}

	/**
	 * Looks at the primary code of each key on the keyboard now shown, which tells which layout is
	 * active.
	 */
	private static boolean hasKey(KeyboardController c, int code) {
		for (Keyboard.Key key : c.keyboardView.getKeyboard().getKeys())
			if (key.codes[0] == code)
				return true;
		return false;
	}

	@Test
	public void latinModeOffersUyghurSpellingAndSwitchesKeyboards() {
		KeyboardController.inputMode = 0;
		KeyboardController.keyboardType = 0;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditTextEx field = (EditTextEx) search.findViewById(R.id.editText);
		// The controller is read from the activity's private field keyboard.
		KeyboardController c = ReflectionHelpers.getField(search, "keyboard");
		// Mode 0 shows the Arabic-script layout, which has no Latin letters.
		assertTrue(hasKey(c, 'ا') && !hasKey(c, 'q'));

		// Key code -1 turns on Latin input, mode 5, and brings up the Latin layout.
		keys(search, "", -1);
		assertEquals(5, KeyboardController.inputMode);
		assertTrue(hasKey(c, 'q'));
		keys(search, "salam");
		// Latin letters are held in composingText and not written to the field; the candidate view
		// lists conversions numbered from 1.
		assertEquals("", field.getText());
		assertEquals(View.VISIBLE, c.candidateView.getVisibility());
		assertTrue(String.valueOf(c.candidateView.getText()).startsWith("1. سالام"));
		// Typing 1 while a word is pending picks the first candidate, writes it to the field and
		// clears the pending word.
		keys(search, "1");
		assertEquals("سالام", field.getText());
		assertEquals("", c.composingText);
		assertEquals(View.GONE, c.candidateView.getVisibility());

		// delete trims the pending letters first, then the field
		keys(search, "sa", -5);
		assertEquals("s", c.composingText);
		assertEquals("سالام", field.getText());
		// The first -5 removes the last pending letter, s; the second, with nothing pending,
		// reaches the field.
		keys(search, "", -5, -5);
		assertEquals("سالا", field.getText());
		// with nothing pending a digit is typed
		keys(search, "2");
		assertEquals("سالا2", field.getText());

		// Code -2 switches to keyboardType 1, a layout with digits and no Latin letters.
		keys(search, "", -2);
		assertEquals(1, KeyboardController.keyboardType);
		assertTrue(hasKey(c, '5') && !hasKey(c, 'q'));
		// A second -2 leaves the digit layout, and -1 then turns Latin input off, back to mode 0.
		keys(search, "", -2, -1);
		assertEquals(0, KeyboardController.inputMode);
		assertTrue(hasKey(c, 'ا') && !hasKey(c, 'q'));
	}

	@Test
	public void signTypedAfterPendingWordComesAfterIt() {
		KeyboardController.inputMode = 0;
		KeyboardController.keyboardType = 0;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		keys(search, "", -1);
		// The space arrives while chong is pending, and the expected text has it after the
		// converted word, not before it. The final 1 picks the first candidate for shehher.
		keys(search, "chong shehher1");
		assertEquals("چوڭ شەھھەر", ((EditTextEx) search.findViewById(R.id.editText)).getText());
	}

	@Test
	public void pickerDialogOpensSettingsAndPicker() {
		SlideTypeKeyboard service = Robolectric.buildService(SlideTypeKeyboard.class).create().get();
		AlertDialog dialog = new AlertDialog.Builder(service).create();
		// Choice 0 of the options dialog starts the input method settings screen.
		new PickerDialogListener(service).onClick(dialog, 0);
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());

		PickerRecorder.pickerShown = false;
		// Choice 1 shows the input method picker and starts no activity.
		new PickerDialogListener(service).onClick(dialog, 1);
		assertTrue(PickerRecorder.pickerShown);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
