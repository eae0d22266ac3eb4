/*
 * Dimension resource IDs in the 0x7fTTEEEE form, with type byte 0x0a. Each ID names a size that
 * Android resolves against the current display when it is read, so the int here is not itself a
 * pixel or dp amount.
 */
package com.dorrorel.appstore.ui;

public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f0a0016;

    public static final int activity_horizontal_margin_10=0x7f0a0013;

    public static final int activity_horizontal_margin_15=0x7f0a0010;

    public static final int activity_horizontal_margin_5=0x7f0a0015;

    /**
     * The number in a name such as activity_margin_20 is only part of the name. The ID 0x7f0a001c
     * carries no size; the size lives in the resource it points to.
     */
    public static final int activity_margin_20=0x7f0a001c;

    public static final int activity_margin_25=0x7f0a001d;

    public static final int activity_margin_30=0x7f0a001b;

    public static final int activity_margin_50=0x7f0a001a;

    public static final int activity_vertical_margin=0x7f0a0017;

    public static final int activity_vertical_margin_10=0x7f0a0012;

    public static final int activity_vertical_margin_15=0x7f0a0011;

    public static final int activity_vertical_margin_5=0x7f0a0014;

    public static final int button_margin=0x7f0a0018;

    public static final int candidate_font_height=0x7f0a0002;

    public static final int candidate_vertical_padding=0x7f0a0000;

    /**
     * The thirteen default_*_indicator dimensions hold consecutive entries 0x0003 to 0x000f.
     */
    public static final int default_circle_indicator_radius=0x7f0a0003;

    public static final int default_circle_indicator_stroke_width=0x7f0a0004;

    public static final int default_line_indicator_gap_width=0x7f0a0006;

    public static final int default_line_indicator_line_width=0x7f0a0005;

    public static final int default_line_indicator_stroke_width=0x7f0a0007;

    public static final int default_title_indicator_clip_padding=0x7f0a0008;

    public static final int default_title_indicator_footer_indicator_height=0x7f0a000a;

    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f0a000b;

    public static final int default_title_indicator_footer_line_height=0x7f0a0009;

    public static final int default_title_indicator_footer_padding=0x7f0a000c;

    public static final int default_title_indicator_text_size=0x7f0a000d;

    public static final int default_title_indicator_title_padding=0x7f0a000e;

    public static final int default_title_indicator_top_padding=0x7f0a000f;

    public static final int down_button_textSize=0x7f0a0019;

    /**
     * The entries run from 0x0000 to 0x001d without gaps, 30 dimensions in all. key_height takes
     * entry 1 and candidate_vertical_padding takes entry 0.
     */
    public static final int key_height=0x7f0a0001;
}
