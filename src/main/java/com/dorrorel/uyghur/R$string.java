/*
 * Holds a single numeric string id constant for this package.
 */
package com.dorrorel.uyghur;

public final class R$string {
	public static int app_name = 2130903040;
}
