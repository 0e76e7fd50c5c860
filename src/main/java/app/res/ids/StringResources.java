/*
 * Holds int constants that give string resources their numeric ids: callers refer to a field by
 * name, and no code here reads, computes or checks the values. Every field is public static final
 * and set from a literal, so each is a compile-time constant, which javac copies into the classes
 * that use it and which can serve as a switch case label. Because of that copying, a changed value
 * reaches a caller only once the caller is recompiled, while renaming or removing a field makes
 * every reference to it fail to compile. All values are distinct. From the second field on they
 * rise with each line, and the first field sits out of that order.
 */
package app.res.ids;

/**
 * Ids of string resources.
 */
public final class StringResources {
    /**
     * Although declared first, its value 0x7f0e017e falls between subway_mode at 0x7f0e0165 and
     * vol_is_muted at 0x7f0e0180. The order of fields in the body therefore says nothing about
     * their values, and a new field may be placed anywhere.
     */
    public static final int untitled_item = 0x7f0e017e;
    /**
     * From here to the end, each value is larger than the one on the line before. The abc_ fields
     * fill the unbroken run 0x7f0e0000 through 0x7f0e0026, which is thirty-nine consecutive values
     * for thirty-nine lines.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_up_description = 0x7f0e0001;
    public static final int abc_action_menu_overflow_description = 0x7f0e0002;
    public static final int abc_action_mode_done = 0x7f0e0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0005;
    public static final int abc_capital_off = 0x7f0e0006;
    public static final int abc_capital_on = 0x7f0e0007;
    public static final int abc_font_family_body_1_material = 0x7f0e0008;
    public static final int abc_font_family_body_2_material = 0x7f0e0009;
    public static final int abc_font_family_button_material = 0x7f0e000a;
    public static final int abc_font_family_caption_material = 0x7f0e000b;
    public static final int abc_font_family_display_1_material = 0x7f0e000c;
    public static final int abc_font_family_display_2_material = 0x7f0e000d;
    public static final int abc_font_family_display_3_material = 0x7f0e000e;
    public static final int abc_font_family_display_4_material = 0x7f0e000f;
    public static final int abc_font_family_headline_material = 0x7f0e0010;
    public static final int abc_font_family_menu_material = 0x7f0e0011;
    public static final int abc_font_family_subhead_material = 0x7f0e0012;
    public static final int abc_font_family_title_material = 0x7f0e0013;
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0e0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0e001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e001c;
    public static final int abc_prepend_shortcut_label = 0x7f0e001d;
    public static final int abc_search_hint = 0x7f0e001e;
    public static final int abc_searchview_description_clear = 0x7f0e001f;
    public static final int abc_searchview_description_query = 0x7f0e0020;
    public static final int abc_searchview_description_search = 0x7f0e0021;
    public static final int abc_searchview_description_submit = 0x7f0e0022;
    public static final int abc_searchview_description_voice = 0x7f0e0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0025;
    public static final int abc_toolbar_collapse_description = 0x7f0e0026;
    /**
     * The action_ fields carry on directly at 0x7f0e0027 from the last abc_ value, so the two
     * prefixes share one sequence rather than having separate ranges.
     */
    public static final int action_add_all = 0x7f0e0027;
    public static final int action_close = 0x7f0e0028;
    public static final int action_exit = 0x7f0e0029;
    public static final int action_files_and_clouds = 0x7f0e002a;
    /**
     * This value is 3 more than action_files_and_clouds at 0x7f0e002a, so 0x7f0e002b and
     * 0x7f0e002c belong to no field. A value can never be worked out from a field's position in
     * the list; each must be taken exactly as written.
     */
    public static final int action_help = 0x7f0e002d;
    public static final int action_list_view = 0x7f0e002e;
    public static final int action_media_library = 0x7f0e002f;
    public static final int action_move_down = 0x7f0e0030;
    public static final int action_move_up = 0x7f0e0031;
    public static final int action_next = 0x7f0e0032;
    public static final int action_open = 0x7f0e0033;
    public static final int action_pause = 0x7f0e0034;
    public static final int action_play = 0x7f0e0035;
    public static final int action_play_all = 0x7f0e0036;
    public static final int action_play_twice = 0x7f0e0037;
    public static final int action_playlists = 0x7f0e0038;
    public static final int action_previous = 0x7f0e0039;
    public static final int action_refresh = 0x7f0e003a;
    public static final int action_remove = 0x7f0e003b;
    public static final int action_remove_all = 0x7f0e003c;
    public static final int action_save = 0x7f0e003d;
    public static final int action_selection = 0x7f0e003e;
    public static final int action_settings = 0x7f0e003f;
    public static final int action_share = 0x7f0e0040;
    public static final int action_sleep = 0x7f0e0041;
    public static final int action_sort_by = 0x7f0e0042;
    public static final int action_stop = 0x7f0e0043;
    public static final int action_tile_view = 0x7f0e0044;
    public static final int action_zoom_in = 0x7f0e0045;
    public static final int action_zoom_out = 0x7f0e0046;
    public static final int agreement_agree = 0x7f0e0047;
    public static final int agreement_description_link = 0x7f0e0048;
    public static final int agreement_description_part1 = 0x7f0e0049;
    public static final int agreement_description_part2 = 0x7f0e004a;
    public static final int agreement_disagree = 0x7f0e004b;
    /**
     * The four names album, album_added, albums and albums_many take the consecutive values
     * 0x7f0e004c to 0x7f0e004f. The same four-suffix block repeats contiguously for artist
     * (0x7f0e0054 to 0x7f0e0057), folder (0x7f0e0072 to 0x7f0e0075), genre (0x7f0e0076 to
     * 0x7f0e0079) and song (0x7f0e015f to 0x7f0e0162).
     */
    public static final int album = 0x7f0e004c;
    public static final int album_added = 0x7f0e004d;
    public static final int albums = 0x7f0e004e;
    public static final int albums_many = 0x7f0e004f;
    /**
     * The value skips 0x7f0e0050 after albums_many. The pair made of a name and the same name with
     * _widget appears again as samsung_background_restriction at 0x7f0e0151 and 0x7f0e0152.
     */
    public static final int android_background_restriction = 0x7f0e0051;
    public static final int android_background_restriction_widget = 0x7f0e0052;
    public static final int app_name = 0x7f0e0053;
    public static final int artist = 0x7f0e0054;
    public static final int artist_added = 0x7f0e0055;
    public static final int artists = 0x7f0e0056;
    public static final int artists_many = 0x7f0e0057;
    public static final int auto_pause_message = 0x7f0e0058;
    public static final int bass = 0x7f0e0059;
    public static final int bassboost_can_be_unavailable = 0x7f0e005a;
    /**
     * After bassboost_can_be_unavailable at 0x7f0e005a, the next value is 0x7f0e0072, which leaves
     * 0x7f0e005b through 0x7f0e0071 (twenty-three values) unassigned here.
     */
    public static final int folder = 0x7f0e0072;
    public static final int folder_added = 0x7f0e0073;
    public static final int folders = 0x7f0e0074;
    public static final int folders_many = 0x7f0e0075;
    public static final int genre = 0x7f0e0076;
    public static final int genre_added = 0x7f0e0077;
    public static final int genres = 0x7f0e0078;
    public static final int genres_many = 0x7f0e0079;
    /**
     * The value skips 0x7f0e007a after genres_many. Its companion khz comes at 0x7f0e0084, after
     * the eight impression_ values 0x7f0e007c to 0x7f0e0083.
     */
    public static final int hz = 0x7f0e007b;
    public static final int impression_dialog_created_using = 0x7f0e007c;
    public static final int impression_dialog_details = 0x7f0e007d;
    public static final int impression_dialog_others = 0x7f0e007e;
    public static final int impression_dialog_select_style = 0x7f0e007f;
    public static final int impression_dialog_share_title = 0x7f0e0080;
    public static final int impression_dialog_write_title = 0x7f0e0081;
    public static final int impression_title_playlist = 0x7f0e0082;
    public static final int impression_title_track = 0x7f0e0083;
    public static final int khz = 0x7f0e0084;
    /**
     * After khz at 0x7f0e0084 this jumps to 0x7f0e0094, leaving fifteen values, 0x7f0e0085 through
     * 0x7f0e0093, without a field.
     */
    public static final int loading = 0x7f0e0094;
    public static final int media_library_update_done = 0x7f0e0095;
    public static final int media_library_update_process = 0x7f0e0096;
    public static final int mediastore_scan_completed = 0x7f0e0097;
    public static final int message_service_code_activated = 0x7f0e0098;
    /**
     * The msgbox_ fields form one unbroken run from 0x7f0e0099 to 0x7f0e00b6, which is thirty
     * values for thirty lines. Inserting a field with a value inside this run would collide with
     * an existing one.
     */
    public static final int msgbox_delete_eq_preset = 0x7f0e0099;
    public static final int msgbox_delete_eq_preset_desc = 0x7f0e009a;
    public static final int msgbox_dialog_cancel = 0x7f0e009b;
    public static final int msgbox_dialog_close = 0x7f0e009c;
    public static final int msgbox_dialog_ok = 0x7f0e009d;
    public static final int msgbox_dialog_yes = 0x7f0e009e;
    public static final int msgbox_disable_ads_desc = 0x7f0e009f;
    public static final int msgbox_do_delete = 0x7f0e00a0;
    public static final int msgbox_do_remove_all = 0x7f0e00a1;
    public static final int msgbox_do_remove_track = 0x7f0e00a2;
    public static final int msgbox_do_remove_tracks = 0x7f0e00a3;
    public static final int msgbox_do_save = 0x7f0e00a4;
    public static final int msgbox_header_delete = 0x7f0e00a5;
    public static final int msgbox_header_load = 0x7f0e00a6;
    public static final int msgbox_header_playlist = 0x7f0e00a7;
    public static final int msgbox_header_remove_all = 0x7f0e00a8;
    public static final int msgbox_header_remove_track = 0x7f0e00a9;
    public static final int msgbox_header_remove_tracks = 0x7f0e00aa;
    public static final int msgbox_header_save = 0x7f0e00ab;
    public static final int msgbox_nothing_selected = 0x7f0e00ac;
    public static final int msgbox_rate_us_message = 0x7f0e00ad;
    public static final int msgbox_rate_us_message2 = 0x7f0e00ae;
    public static final int msgbox_rate_us_rate_now = 0x7f0e00af;
    public static final int msgbox_rate_us_remind_me_later = 0x7f0e00b0;
    public static final int msgbox_rate_us_title = 0x7f0e00b1;
    public static final int msgbox_save_eq_preset = 0x7f0e00b2;
    public static final int msgbox_save_eq_preset_desc = 0x7f0e00b3;
    public static final int msgbox_service_code = 0x7f0e00b4;
    public static final int msgbox_service_code_desc = 0x7f0e00b5;
    public static final int msgbox_value_not_entered = 0x7f0e00b6;
    /**
     * Its value 0x7f0e00b8 comes after a one-value gap, since 0x7f0e00b6 is the last msgbox_ value
     * and 0x7f0e00b7 belongs to no field. References must use the name exactly as spelled here, or
     * they do not compile.
     */
    public static final int msgboxt_dialog_no = 0x7f0e00b8;
    public static final int notification_channel_title = 0x7f0e00b9;
    public static final int notification_tap_to_open = 0x7f0e00ba;
    public static final int notification_welcome = 0x7f0e00bb;
    public static final int notrack = 0x7f0e00bc;
    /**
     * The page_ values have holes: 0x7f0e00bf is skipped between page_artists and page_folders,
     * and 0x7f0e00c6 to 0x7f0e00c8 are skipped before page_volume at 0x7f0e00c9.
     */
    public static final int page_albums = 0x7f0e00bd;
    public static final int page_artists = 0x7f0e00be;
    public static final int page_folders = 0x7f0e00c0;
    public static final int page_genres = 0x7f0e00c1;
    public static final int page_info = 0x7f0e00c2;
    public static final int page_playlist = 0x7f0e00c3;
    public static final int page_settings = 0x7f0e00c4;
    public static final int page_songs = 0x7f0e00c5;
    public static final int page_volume = 0x7f0e00c9;
    /**
     * This jumps from page_volume at 0x7f0e00c9 to 0x7f0e00e5, so twenty-seven values lie unused
     * in between.
     */
    public static final int playlist_dialog_empty = 0x7f0e00e5;
    public static final int playlist_import_cannot_resolve_file = 0x7f0e00e6;
    public static final int playlist_saved = 0x7f0e00e7;
    /**
     * Most pref_ names come as a pair, a base name and the same name with _description, on
     * consecutive values, for example 0x7f0e00e8 and 0x7f0e00e9 here. Some pref_ names stand
     * alone, such as pref_build_number at 0x7f0e00fb, pref_sleep_timings at 0x7f0e012d,
     * pref_software_version at 0x7f0e0130 and pref_sorting_type at 0x7f0e0131.
     */
    public static final int pref_abc_listing = 0x7f0e00e8;
    public static final int pref_abc_listing_description = 0x7f0e00e9;
    public static final int pref_album_covers = 0x7f0e00ea;
    public static final int pref_album_covers_description = 0x7f0e00eb;
    public static final int pref_app_page = 0x7f0e00ee;
    public static final int pref_app_page_description = 0x7f0e00ef;
    public static final int pref_appearance = 0x7f0e00f0;
    public static final int pref_appearance_description = 0x7f0e00f1;
    public static final int pref_auto_pause = 0x7f0e00f2;
    public static final int pref_auto_pause_description = 0x7f0e00f3;
    public static final int pref_auto_play = 0x7f0e00f4;
    public static final int pref_auto_play_description = 0x7f0e00f5;
    public static final int pref_auto_start = 0x7f0e00f6;
    public static final int pref_auto_start_description = 0x7f0e00f7;
    public static final int pref_background_quality = 0x7f0e00f9;
    public static final int pref_background_quality_description = 0x7f0e00fa;
    public static final int pref_build_number = 0x7f0e00fb;
    public static final int pref_disable_ads = 0x7f0e0100;
    public static final int pref_disable_ads_description = 0x7f0e0101;
    public static final int pref_expand_status_bar = 0x7f0e0102;
    public static final int pref_expand_status_bar_description = 0x7f0e0103;
    public static final int pref_hide_navigation_bar = 0x7f0e0104;
    public static final int pref_hide_navigation_bar_description = 0x7f0e0105;
    public static final int pref_hide_notch_area = 0x7f0e0106;
    public static final int pref_hide_notch_area_description = 0x7f0e0107;
    public static final int pref_hide_status_bar = 0x7f0e0108;
    public static final int pref_hide_status_bar_description = 0x7f0e0109;
    /**
     * This pair uses the suffix _message instead of _description. pref_notifications_images has
     * both suffixes, on three consecutive values from 0x7f0e0116 to 0x7f0e0118.
     */
    public static final int pref_instance_number = 0x7f0e010a;
    public static final int pref_instance_number_message = 0x7f0e010b;
    public static final int pref_keep_screen_on = 0x7f0e010c;
    public static final int pref_keep_screen_on_description = 0x7f0e010d;
    public static final int pref_legal_info = 0x7f0e0110;
    public static final int pref_legal_info_description = 0x7f0e0111;
    public static final int pref_notification_controls = 0x7f0e0112;
    public static final int pref_notification_controls_description = 0x7f0e0113;
    public static final int pref_notifications = 0x7f0e0114;
    public static final int pref_notifications_description = 0x7f0e0115;
    public static final int pref_notifications_images = 0x7f0e0116;
    public static final int pref_notifications_images_description = 0x7f0e0117;
    public static final int pref_notifications_images_message = 0x7f0e0118;
    public static final int pref_playback = 0x7f0e011b;
    public static final int pref_playback_description = 0x7f0e011c;
    public static final int pref_privacy_policy = 0x7f0e011d;
    public static final int pref_privacy_policy_description = 0x7f0e011e;
    public static final int pref_rendering = 0x7f0e011f;
    public static final int pref_rendering_description = 0x7f0e0120;
    /**
     * The pref_reset_to_defaults names span four consecutive values, 0x7f0e0121 to 0x7f0e0124,
     * with the suffixes _description, _done and _question.
     */
    public static final int pref_reset_to_defaults = 0x7f0e0121;
    public static final int pref_reset_to_defaults_description = 0x7f0e0122;
    public static final int pref_reset_to_defaults_done = 0x7f0e0123;
    public static final int pref_reset_to_defaults_question = 0x7f0e0124;
    public static final int pref_sleep_timings = 0x7f0e012d;
    public static final int pref_software_version = 0x7f0e0130;
    public static final int pref_sorting_type = 0x7f0e0131;
    public static final int pref_theme = 0x7f0e013a;
    public static final int pref_theme_description = 0x7f0e013b;
    public static final int pref_use_notifications = 0x7f0e013c;
    public static final int pref_use_notifications_description = 0x7f0e013d;
    public static final int preset = 0x7f0e0140;
    public static final int presets = 0x7f0e0141;
    /**
     * Each permission_denied name has a _full twin on the next value: 0x7f0e0142 and 0x7f0e0143
     * here, then 0x7f0e0145 and 0x7f0e0146 for record_audio. 0x7f0e0144 is skipped between them.
     */
    public static final int read_external_storage_permission_denied = 0x7f0e0142;
    public static final int read_external_storage_permission_denied_full = 0x7f0e0143;
    public static final int record_audio_permission_denied = 0x7f0e0145;
    public static final int record_audio_permission_denied_full = 0x7f0e0146;
    public static final int reset_eq = 0x7f0e0149;
    public static final int samsung_background_restriction = 0x7f0e0151;
    public static final int samsung_background_restriction_widget = 0x7f0e0152;
    /**
     * These two search names are separate from abc_search_hint at 0x7f0e001e. Each has its own id,
     * so changing one leaves the others as they are.
     */
    public static final int search_menu_title = 0x7f0e0153;
    public static final int search_view_hint = 0x7f0e0154;
    public static final int selected_items_added = 0x7f0e0155;
    /**
     * The sleep_timer_ fields run without a break from 0x7f0e0156 to 0x7f0e015e, which is nine
     * values for nine lines.
     */
    public static final int sleep_timer_decrease = 0x7f0e0156;
    public static final int sleep_timer_decrease_description = 0x7f0e0157;
    public static final int sleep_timer_disabled = 0x7f0e0158;
    public static final int sleep_timer_enabled = 0x7f0e0159;
    public static final int sleep_timer_fade_out = 0x7f0e015a;
    public static final int sleep_timer_fade_out_description = 0x7f0e015b;
    public static final int sleep_timer_options = 0x7f0e015c;
    public static final int sleep_timer_schedule = 0x7f0e015d;
    public static final int sleep_timer_wait_till_end = 0x7f0e015e;
    public static final int song = 0x7f0e015f;
    public static final int song_added = 0x7f0e0160;
    public static final int songs = 0x7f0e0161;
    public static final int songs_many = 0x7f0e0162;
    public static final int sorting = 0x7f0e0163;
    public static final int status_bar_notification_info_overflow = 0x7f0e0164;
    public static final int subway_mode = 0x7f0e0165;
    /**
     * Between subway_mode at 0x7f0e0165 and this value, only untitled_item at 0x7f0e017e is used.
     * 0x7f0e0166 to 0x7f0e017d and 0x7f0e017f belong to no field.
     */
    public static final int vol_is_muted = 0x7f0e0180;
    public static final int vol_mute = 0x7f0e0181;
    /**
     * This is the largest value. The span from 0x7f0e0000 to 0x7f0e0196 holds 407 values and the
     * class declares 247 fields, so 160 values in the span belong to no field here.
     */
    public static final int widget_enabled_message = 0x7f0e0196;
}
