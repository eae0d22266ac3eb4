/*
 * Key that keeps its XML label in spacedLabel with one space appended and clears the base label.
 * For example, "a" becomes "a ". A key with no label keeps a null spacedLabel, so its drawables
 * paint nothing.
 */
package com.dorrorel.keyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public final class SpacedLabelKey extends Keyboard.Key {

	public CharSequence spacedLabel;

	public SpacedLabelKey(final Resources resources, final Keyboard.Row parent,
			final int x, final int y, final XmlResourceParser parser) {
		super(resources, parent, x, y, parser);
		spacedLabel = label;
		if (spacedLabel != null) {
			spacedLabel = new StringBuilder(spacedLabel).append(" ").toString();
		}
		// The label is drawn by the key's drawables instead
		label = null;
	}
}
