/*
 * Holds a single numeric view id constant for this package.
 */
package com.dorrorel.uyghur;

public final class R$id {
	public static int textView1 = 2130968576;
}
