/*
 * Maps EditTextEx's attribute names to the attribute ids generated in the com.dorrorel.appstore
 * resources.
 */
package com.dorrorel.uyghur;

public final class R$attr {
    public static int text = com.dorrorel.appstore.R.attr.text;
    public static int textColor = com.dorrorel.appstore.R.attr.textColor;
    public static int minLine = com.dorrorel.appstore.R.attr.minLine;
    public static int maxLine = com.dorrorel.appstore.R.attr.maxLine;
    public static int textSize = com.dorrorel.appstore.R.attr.textSize;
}
