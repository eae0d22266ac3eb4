/*
 * Holds a single numeric layout id constant for this package.
 */
package com.dorrorel.uyghur;

public final class R$layout {
	public static int main = 2130837504;
}
