/*
 * Extends the platform keyboard so that every key parsed from the layout XML is a SpacedLabelKey,
 * and keys that have no XML icon get drawables that paint their own label. While the layout is
 * parsed, it also keeps the key whose first code is 10, the newline character. Later calls to
 * setActionIcon then change that key's icon to match the editor's action. Until parsing has
 * produced such a key, enterKey stays null and setActionIcon does nothing.
 */
package com.dorrorel.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.dorrorel.appstore.R;

public final class IconKeyboard extends Keyboard {

	private Key enterKey;

	public IconKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	/**
	 * The no-enter-action flag is kept in the mask, so a set flag never equals a plain action. For
	 * example, IME_ACTION_SEARCH alone shows the search icon, but IME_ACTION_SEARCH with
	 * IME_FLAG_NO_ENTER_ACTION falls to the default and shows the return icon.
	 */
	final void setActionIcon(final Resources resources, final int action) {
		if (enterKey != null) {
			switch (action & (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_MASK_ACTION)) {
			// Go, Next and Send all clear both the icon and its preview and leave the label as it
			// is.
			case EditorInfo.IME_ACTION_GO:
				enterKey.icon = null;
				enterKey.iconPreview = null;
				break;
			case EditorInfo.IME_ACTION_NEXT:
				enterKey.icon = null;
				enterKey.iconPreview = null;
				break;
			case EditorInfo.IME_ACTION_SEARCH:
				enterKey.label = null;
				enterKey.icon = resources
						.getDrawable(R.drawable.sym_keyboard_search);
				break;
			case EditorInfo.IME_ACTION_SEND:
				enterKey.icon = null;
				enterKey.iconPreview = null;
				break;
			default:
				enterKey.label = null;
				enterKey.icon = resources
						.getDrawable(R.drawable.sym_keyboard_return);
				break;
			}
		}
	}

	/**
	 * Only keys that come without an XML icon get the label and preview drawables, so keys with an
	 * icon keep it.
	 */
	@Override
	protected final Key createKeyFromXml(final Resources resources,
			final Row parent, final int x, final int y,
			final XmlResourceParser parser) {
		SpacedLabelKey key = new SpacedLabelKey(resources, parent, x, y, parser);
		if (key.icon == null) {
			key.icon = new KeyLabelDrawable(key);
			key.iconPreview = new KeyPreviewDrawable(key);
		}
		// Remember the enter key so its icon can follow the editor's action
		if (key.codes[0] == 10) {
			enterKey = key;
		}
		return key;
	}
}
