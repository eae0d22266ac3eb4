package com.dorrorel.uyghur;

/**
 * Attribute ids; their order matches the R$styleable.EditTextEx array.
 */
public final class R$attr {
    public static int text = 2130771968;
    public static int textColor = 2130771969;
    public static int minLine = 2130771970;
    public static int maxLine = 2130771971;
    public static int textSize = 2130771972;
}
