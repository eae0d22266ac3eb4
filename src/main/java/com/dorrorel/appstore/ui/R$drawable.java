/*
 * Gives each drawable resource an int ID in the 0x7fTTEEEE form, with type byte 0x02. Unlike the
 * attribute, color and dimension tables, the entry numbers here rise with the field names in
 * character-code order and have no gaps. The order runs from activity_abount_logo at 0x0000 to
 * yijianfankui at 0x00a3. As a result, each drawable's entry equals the number of names that sort
 * before it: dialog_title_bg is 0x55, or 85, because 85 names precede it.
 */
package com.dorrorel.appstore.ui;

/**
 * Each field is a constant variable, so it can serve as a switch case label. Its value is also
 * copied into callers at compile time, so callers keep an old number until they are recompiled.
 */
public final class R$drawable {
    /**
     * Entry 0x0000 belongs to the name that sorts first; 0x7f020000 reads as package 0x7f,
     * drawable type 0x02 and entry 0.
     */
    public static final int activity_abount_logo=0x7f020000;

    public static final int activity_detail_item_commet=0x7f020001;

    public static final int activity_detail_item_details=0x7f020002;

    public static final int activity_detail_item_relative=0x7f020003;

    public static final int activity_detail_tab_bg=0x7f020004;

    public static final int activity_detail_tab_item_bg_selected=0x7f020005;

    public static final int activity_detail_tab_item_commet_text=0x7f020006;

    public static final int activity_detail_tab_item_commet_text_selected=0x7f020007;

    public static final int activity_detail_tab_item_details_text=0x7f020008;

    public static final int activity_detail_tab_item_details_text_selected=0x7f020009;

    public static final int activity_detail_tab_item_relative_text=0x7f02000a;

    public static final int activity_detail_tab_item_relative_text_selected=0x7f02000b;

    public static final int activity_home_hot_app_icon=0x7f02000c;

    public static final int activity_home_recommend_app_icon=0x7f02000d;

    public static final int activity_main_listview_item_bg_no=0x7f02000e;

    public static final int activity_main_listview_item_bg_ok=0x7f02000f;

    public static final int activity_main_rb_bg=0x7f020010;

    public static final int activity_main_rb_game=0x7f020011;

    public static final int activity_main_rb_home=0x7f020012;

    public static final int activity_main_rb_setting=0x7f020013;

    public static final int activity_main_rb_soft=0x7f020014;

    public static final int activity_main_rb_uyghur=0x7f020015;

    /**
     * In each activity_main_tap_*icon pair, _normal comes just before _selected because 'n' sorts
     * before 's'. So _normal gets the even entry and _selected the odd one, here 0x0016 and
     * 0x0017.
     */
    public static final int activity_main_tap_gameicon_normal=0x7f020016;

    public static final int activity_main_tap_gameicon_selected=0x7f020017;

    public static final int activity_main_tap_homeicon_normal=0x7f020018;

    public static final int activity_main_tap_homeicon_selected=0x7f020019;

    public static final int activity_main_tap_settingicon_normal=0x7f02001a;

    public static final int activity_main_tap_settingicon_selected=0x7f02001b;

    public static final int activity_main_tap_softicon_normal=0x7f02001c;

    public static final int activity_main_tap_softicon_selected=0x7f02001d;

    public static final int activity_main_tap_uyghuricon_normal=0x7f02001e;

    public static final int activity_main_tap_uyghuricon_selected=0x7f02001f;

    public static final int activity_soft_tab_bg=0x7f020020;

    public static final int activity_soft_tab_item_bg_selected=0x7f020021;

    public static final int activity_tab_bg=0x7f020022;

    public static final int activity_tab_bg_selected=0x7f020023;

    /**
     * Each activity_tab_item_* group takes three consecutive entries: the base name, then _text,
     * then _text_selected, as 0x0024, 0x0025 and 0x0026 for category.
     */
    public static final int activity_tab_item_category=0x7f020024;

    public static final int activity_tab_item_category_text=0x7f020025;

    public static final int activity_tab_item_category_text_selected=0x7f020026;

    public static final int activity_tab_item_popular=0x7f020027;

    public static final int activity_tab_item_popular_text=0x7f020028;

    public static final int activity_tab_item_popular_text_selected=0x7f020029;

    public static final int activity_tab_item_recommend=0x7f02002a;

    public static final int activity_tab_item_recommend_text=0x7f02002b;

    public static final int activity_tab_item_recommend_text_selected=0x7f02002c;

    /**
     * app_star_1 to app_star_5 hold 0x7f02002d to 0x7f020031, so app_star_1 + (n - 1) equals
     * app_star_n for n from 1 to 5. That adjacency comes only from the names sorting together;
     * nothing in the class guarantees it.
     */
    public static final int app_star_1=0x7f02002d;

    public static final int app_star_2=0x7f02002e;

    public static final int app_star_3=0x7f02002f;

    public static final int app_star_4=0x7f020030;

    public static final int app_star_5=0x7f020031;

    /**
     * The six background_view_rounded_* drawables run from 0x0032 to 0x0037 in name order, so
     * _bottom takes the first entry and _top the last.
     */
    public static final int background_view_rounded_bottom=0x7f020032;

    public static final int background_view_rounded_container=0x7f020033;

    public static final int background_view_rounded_lable=0x7f020034;

    public static final int background_view_rounded_middle=0x7f020035;

    public static final int background_view_rounded_single=0x7f020036;

    public static final int background_view_rounded_top=0x7f020037;

    public static final int blackdialogbtnsel=0x7f020038;

    public static final int btn_check_off_normal_1=0x7f020039;

    public static final int btn_check_on_normal_1=0x7f02003a;

    public static final int btn_keyboard_key=0x7f02003b;

    public static final int btn_test=0x7f02003c;

    public static final int btn_yuan=0x7f02003d;

    public static final int btn_yuan_red=0x7f02003e;

    public static final int button_cancel=0x7f02003f;

    public static final int button_ok=0x7f020040;

    /**
     * Although the name ends in color, this field is in the drawable table with type byte 0x02 and
     * must be resolved as a drawable. R$color has no field with this name.
     */
    public static final int button_text_color=0x7f020041;

    public static final int checkbox=0x7f020042;

    public static final int checkbox_off=0x7f020043;

    public static final int checkbox_on=0x7f020044;

    public static final int chevron=0x7f020045;

    public static final int chevron_default=0x7f020046;

    public static final int chevron_default_down=0x7f020047;

    public static final int chevron_white=0x7f020048;

    public static final int chevron_white_down=0x7f020049;

    public static final int comment_dialog_top=0x7f02004a;

    public static final int common_seekbar_background_process=0x7f02004b;

    public static final int common_seekbar_background_sound_process=0x7f02004c;

    public static final int default_ptr_rotate=0x7f02004d;

    public static final int detail_arrow_left2=0x7f02004e;

    public static final int detail_radiobtn_selector=0x7f02004f;

    public static final int dialog_bg=0x7f020050;

    public static final int dialog_btn=0x7f020051;

    public static final int dialog_glary_line=0x7f020052;

    public static final int dialog_glary_line_tik=0x7f020053;

    public static final int dialog_red_line=0x7f020054;

    public static final int dialog_title_bg=0x7f020055;

    /**
     * This comes right after dialog_title_bg (0x0055) because '_' (0x5F) sorts before 'b' (0x62).
     * For the same reason, ic_pulltorefresh_arrow_up (0x005e) precedes icon (0x005f).
     */
    public static final int dialogbacksmall=0x7f020056;

    public static final int dividing_line=0x7f020057;

    public static final int dowload_progressbar_bg_start=0x7f020058;

    public static final int guangao=0x7f020059;

    public static final int guanlichengxu=0x7f02005a;

    public static final int guanyu=0x7f02005b;

    public static final int ic_launcher=0x7f02005c;

    public static final int ic_pulltorefresh_arrow=0x7f02005d;

    public static final int ic_pulltorefresh_arrow_up=0x7f02005e;

    public static final int icon=0x7f02005f;

    public static final int icon_ok=0x7f020060;

    public static final int jianchagengxin=0x7f020061;

    public static final int juladisplay=0x7f020062;

    public static final int kegengxin=0x7f020063;

    public static final int keyboard_bg=0x7f020064;

    public static final int layout_top_back=0x7f020065;

    public static final int layout_top_logo=0x7f020066;

    public static final int layout_top_sreach=0x7f020067;

    public static final int localappcheckbox=0x7f020068;

    public static final int logo=0x7f020069;

    public static final int logo_bg=0x7f02006a;

    public static final int logo_line=0x7f02006b;

    public static final int menu_bg=0x7f02006c;

    public static final int more_column_bg=0x7f02006d;

    public static final int mywenku_gridview_cover_epubbelt=0x7f02006e;

    public static final int mywenku_gridview_cover_htmlbelt=0x7f02006f;

    public static final int navigation_download_hint=0x7f020070;

    public static final int normal_key_bg=0x7f020071;

    public static final int normal_key_hl_bg=0x7f020072;

    public static final int playseekbar=0x7f020073;

    public static final int prograssbar=0x7f020074;

    public static final int progress_buffering=0x7f020075;

    public static final int progress_playing=0x7f020076;

    public static final int progress_playing_a=0x7f020077;

    public static final int progress_playing_old=0x7f020078;

    public static final int pull_down_arrow=0x7f020079;

    /**
     * This and detail_radiobtn_selector (0x004f) share a suffix but sit far apart, because the
     * leading characters decide the order.
     */
    public static final int radiobtn_selector=0x7f02007a;

    public static final int sc_line=0x7f02007b;

    public static final int sc_vertical_divider=0x7f02007c;

    public static final int seekbar_hou=0x7f02007d;

    public static final int seekbar_qian=0x7f02007e;

    public static final int seekbar_style=0x7f02007f;

    public static final int seekbarback=0x7f020080;

    public static final int seekbarfirstprogress=0x7f020081;

    public static final int seekbarsecondprogress=0x7f020082;

    public static final int selectedflag=0x7f020083;

    public static final int setting_wifi_download=0x7f020084;

    public static final int setting_zidonganzhuang=0x7f020085;

    public static final int sym_keyboard_delete=0x7f020086;

    public static final int sym_keyboard_left=0x7f020087;

    public static final int sym_keyboard_return=0x7f020088;

    public static final int sym_keyboard_right=0x7f020089;

    public static final int sym_keyboard_search=0x7f02008a;

    public static final int sym_keyboard_shift=0x7f02008b;

    /**
     * The seven sym_keyboard_* drawables occupy consecutive entries 0x0086 to 0x008c.
     */
    public static final int sym_keyboard_space=0x7f02008c;

    public static final int test_app_star=0x7f02008d;

    public static final int titlebar_update_num=0x7f02008e;

    public static final int toast_frame=0x7f02008f;

    public static final int unselectedflag=0x7f020090;

    public static final int update0=0x7f020091;

    public static final int video_icon_ranking_1_bg=0x7f020092;

    /**
     * The seven vpi__tab_* drawables occupy consecutive entries 0x0093 to 0x0099.
     */
    public static final int vpi__tab_indicator=0x7f020093;

    public static final int vpi__tab_selected_focused_holo=0x7f020094;

    public static final int vpi__tab_selected_holo=0x7f020095;

    public static final int vpi__tab_selected_pressed_holo=0x7f020096;

    public static final int vpi__tab_unselected_focused_holo=0x7f020097;

    public static final int vpi__tab_unselected_holo=0x7f020098;

    public static final int vpi__tab_unselected_pressed_holo=0x7f020099;

    public static final int wait_green_logo=0x7f02009a;

    public static final int welcomescreen=0x7f02009b;

    public static final int xiazaiqi=0x7f02009c;

    public static final int xiezaichengxu=0x7f02009d;

    public static final int xlistview_arrow=0x7f02009e;

    public static final int xsearch_loading=0x7f02009f;

    public static final int xsearch_msg_pull_arrow_down=0x7f0200a0;

    /**
     * A name that is a prefix of another sorts first, so yesnotop takes 0x00a1 and
     * yesnotopbtnclicked takes 0x00a2.
     */
    public static final int yesnotop=0x7f0200a1;

    public static final int yesnotopbtnclicked=0x7f0200a2;

    /**
     * This is the highest entry, 0x00a3. With entries 0x0000 to 0x00a3 and no gaps, the class
     * holds 164 drawable IDs, well inside the 16-bit entry field, which goes up to 0xffff.
     */
    public static final int yijianfankui=0x7f0200a3;
}
