/*
 * Maps each color resource name to an int ID in the 0x7fTTEEEE form, with 0x09 as the color type
 * byte. Views and Resources calls take these IDs and look up the actual color at run time, so the
 * numbers are handles, not ARGB values. Fields are listed by name but their entry numbers follow a
 * different order, so neighbouring fields do not hold neighbouring IDs.
 */
package com.dorrorel.appstore.ui;

/**
 * Each field is a static final int set from a constant, so Java copies its value into every class
 * that reads it at compile time. If a value here changes, classes compiled against the old number
 * keep it until they are rebuilt.
 */
public final class R$color {
    public static final int activity_bg=0x7f09003a;

    public static final int activity_detail_tab_bg=0x7f090043;

    public static final int activity_detail_tab_item_bg_selected=0x7f090044;

    public static final int activity_donwnloadinglist_bg=0x7f090032;

    public static final int activity_home_Recommend_app_bg=0x7f090036;

    public static final int activity_home_hot_app_bg=0x7f090035;

    public static final int activity_home_lv_bg=0x7f090037;

    public static final int activity_main_tab_rb_bg_normal=0x7f090034;

    public static final int activity_main_tab_rb_bg_selected=0x7f090033;

    public static final int activity_search_textcolor=0x7f090045;

    public static final int activity_search_top_bg=0x7f090038;

    public static final int activity_soft_tab_bg=0x7f09003d;

    public static final int activity_soft_tab_item_bg_selected=0x7f09003e;

    public static final int background=0x7f090002;

    public static final int base_end_color_default=0x7f090017;

    public static final int base_end_color_pressed=0x7f090019;

    public static final int base_start_color_default=0x7f090016;

    public static final int base_start_color_pressed=0x7f090018;

    public static final int bgColor=0x7f090010;

    public static final int black=0x7f090006;

    public static final int blue=0x7f090007;

    public static final int border_line=0x7f090012;

    public static final int button_font_color=0x7f09003b;

    public static final int control_back=0x7f090003;

    /**
     * The nine default_*_indicator colors take consecutive entries 0x0029 to 0x0031.
     */
    public static final int default_circle_indicator_fill_color=0x7f090029;

    public static final int default_circle_indicator_page_color=0x7f09002a;

    public static final int default_circle_indicator_stroke_color=0x7f09002b;

    public static final int default_line_indicator_selected_color=0x7f09002c;

    public static final int default_line_indicator_unselected_color=0x7f09002d;

    public static final int default_title_indicator_footer_color=0x7f09002e;

    public static final int default_title_indicator_selected_color=0x7f09002f;

    public static final int default_title_indicator_text_color=0x7f090030;

    public static final int default_underline_indicator_selected_color=0x7f090031;

    public static final int dialog_back=0x7f090004;

    public static final int downbutton_bg_color=0x7f09003c;

    public static final int durationtext=0x7f09000b;

    public static final int fenlei_list_one_color=0x7f090013;

    public static final int fenlei_list_two_color=0x7f090014;

    public static final int green=0x7f090008;

    public static final int higtlight=0x7f09000a;

    public static final int layout_top_bg=0x7f090039;

    public static final int list_jiage_color=0x7f09001f;

    public static final int list_tushumingcheng=0x7f090011;

    public static final int listview_content_bg_color=0x7f09003f;

    public static final int listview_item_text_color=0x7f090041;

    public static final int listview_item_title_color=0x7f090040;

    public static final int menu=0x7f09001e;

    public static final int quary=0x7f09000e;

    public static final int radiobg_normal=0x7f090001;

    /**
     * Holds entry 0x0000, the lowest color ID, even though radiobg_normal is listed before it.
     */
    public static final int radiobg_press=0x7f090000;

    public static final int red=0x7f090009;

    public static final int rounded_container_border=0x7f090015;

    public static final int rred=0x7f09001d;

    /**
     * This is not R$attr.textColor (0x7f010004); fields with equal names in different nested
     * classes differ in the type byte, so their IDs never match.
     */
    public static final int textColor=0x7f09000f;

    public static final int text_color_default=0x7f09001a;

    public static final int text_color_pressed=0x7f09001b;

    public static final int text_color_selector=0x7f090046;

    public static final int title=0x7f09000d;

    public static final int touming=0x7f09001c;

    public static final int transparent=0x7f090042;

    public static final int vpi__background_holo_dark=0x7f090021;

    public static final int vpi__background_holo_light=0x7f090022;

    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f090025;

    public static final int vpi__bright_foreground_disabled_holo_light=0x7f090026;

    public static final int vpi__bright_foreground_holo_dark=0x7f090023;

    public static final int vpi__bright_foreground_holo_light=0x7f090024;

    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f090027;

    public static final int vpi__bright_foreground_inverse_holo_light=0x7f090028;

    /**
     * vpi__dark_theme and vpi__light_theme hold entries 0x47 and 0x48, the two highest, just after
     * text_color_selector at 0x46.
     */
    public static final int vpi__dark_theme=0x7f090047;

    public static final int vpi__light_theme=0x7f090048;

    public static final int white=0x7f090005;

    public static final int wodeshequ_ziti_yanse=0x7f090020;

    /**
     * The entries span 0x0000 to 0x0048 with none skipped, 73 colors in all. An int outside
     * 0x7f090000 to 0x7f090048 is not one of these color IDs.
     */
    public static final int yellow=0x7f09000c;
}
