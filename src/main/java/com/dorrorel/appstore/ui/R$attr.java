/*
 * Gives each custom XML attribute used by the app's views an int ID in Android's 0x7fTTEEEE form.
 * The 0x7f byte marks the app package, 0x01 marks the attribute type, and the low 16 bits are the
 * entry index. Code should name the field rather than copy the hex, since the number only means
 * something within this app's resource table.
 */
package com.dorrorel.appstore.ui;

public final class R$attr {
    public static final int animationDuration=0x7f010008;

    public static final int centered=0x7f010016;

    public static final int clipPadding=0x7f010021;

    public static final int closedHandle=0x7f01000f;

    public static final int content=0x7f01000b;

    public static final int fadeDelay=0x7f01002d;

    public static final int fadeLength=0x7f01002e;

    public static final int fades=0x7f01002c;

    public static final int fillColor=0x7f01001a;

    public static final int footerColor=0x7f010022;

    public static final int footerIndicatorHeight=0x7f010025;

    public static final int footerIndicatorStyle=0x7f010024;

    public static final int footerIndicatorUnderlinePadding=0x7f010026;

    public static final int footerLineHeight=0x7f010023;

    public static final int footerPadding=0x7f010027;

    public static final int gapWidth=0x7f010020;

    public static final int handle=0x7f01000a;

    public static final int image=0x7f010002;

    public static final int linePosition=0x7f010028;

    public static final int lineWidth=0x7f01001f;

    public static final int linearFlying=0x7f01000c;

    public static final int maxLine=0x7f010006;

    public static final int minLine=0x7f010005;

    public static final int openedHandle=0x7f01000e;

    public static final int pageColor=0x7f01001b;

    public static final int position=0x7f010009;

    public static final int radius=0x7f01001c;

    public static final int selectedBold=0x7f010029;

    public static final int selectedColor=0x7f010017;

    public static final int snap=0x7f01001d;

    public static final int strokeColor=0x7f01001e;

    public static final int strokeWidth=0x7f010018;

    public static final int subtitle=0x7f010001;

    public static final int text=0x7f010003;

    /**
     * Has the same name as R$color.textColor (0x7f09000f) but a different ID, because the type
     * byte here is 0x01 rather than 0x09. The nested class, not the field name, decides which
     * resource is meant.
     */
    public static final int textColor=0x7f010004;

    public static final int textSize=0x7f010007;

    /**
     * Entry 0x0000 of the attribute type. Entries do not follow name order: title, subtitle and
     * image take 0, 1 and 2, while animationDuration takes 8.
     */
    public static final int title=0x7f010000;

    public static final int titlePadding=0x7f01002a;

    public static final int topPadding=0x7f01002b;

    public static final int unselectedColor=0x7f010019;

    public static final int vpiCirclePageIndicatorStyle=0x7f010010;

    public static final int vpiIconPageIndicatorStyle=0x7f010011;

    public static final int vpiLinePageIndicatorStyle=0x7f010012;

    public static final int vpiTabPageIndicatorStyle=0x7f010014;

    public static final int vpiTitlePageIndicatorStyle=0x7f010013;

    public static final int vpiUnderlinePageIndicatorStyle=0x7f010015;

    /**
     * The entries run from 0x0000 to 0x002e with no gaps, 47 attributes in all.
     */
    public static final int weight=0x7f01000d;
}
