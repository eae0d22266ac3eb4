/*
 * Callback that the cancel key calls, when one is set, before the keyboard hides.
 */
package com.dorrorel.keyboard;

public interface SearchListener {
	void ActivitySearch();
}
