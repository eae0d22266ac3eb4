/*
 * Two-method callback that learns which ConfirmDialog button was tapped.
 */
package com.dorrorel.dialog;

/**
 * The answer of a ConfirmDialog.
 */
public interface ConfirmCallback {
	void confirmYes();

	void confirmNo();
}
