/*
 * Shows a single text line listing suggestions as "1. word    2. word", and hides itself whenever
 * the list is empty. KeyboardController refills it through setSuggestions after every change to
 * its suggestion list.
 */
package com.dorrorel.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dorrorel.font.FontCache;

import java.util.List;

/**
 * The line above the in-app keyboard that shows the numbered suggestions of input mode 5.
 */
public class CandidateView extends TextView {

	public CandidateView(Context context) {
		super(context);
		setTextSize(20);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(10, 5, 10, 5);
		// Starts hidden, and stays hidden until a non-empty list arrives.
		setVisibility(GONE);
	}

	final void setSuggestions(List<String> suggestions) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < suggestions.size(); i++) {
			// Numbers start at 1, so each digit key matches its entry. For example, ["سالام",
			// "salam"] gives "1. سالام    2. salam    ".
			text.append(i + 1).append(". ").append(suggestions.get(i)).append("    ");
		}
		setTypeface(FontCache.typeface);
		// trim() drops the four trailing spaces that follow the last entry.
		setText(text.toString().trim());
		setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
	}
}
