/*
 * Gives each named string an int id, held as a public static final field with no methods and no
 * instance state. Most fields get their value in the declaration and are compile-time constants.
 * The rest are declared blank and get their values in the static initializer when the class is
 * initialized, so the two groups behave differently for callers. Values rise strictly in
 * declaration order, so no two fields share an id. The only order the code imposes is that the
 * static block runs once, at class initialization, before other classes can read the blank fields.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed, and it holds only static fields. A new field
 * must take a value above the previous field's and below the next one's, or the strictly rising
 * order and the uniqueness of ids stop holding.
 */
public final class StringResources {
    /**
     * This field is set inline, so it is a constant variable. javac copies 2131623936 into each
     * class that reads it, and that read neither loads nor initializes this class. Changing the
     * value here has no effect on those callers until they are recompiled too.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_menu_alt_shortcut_label = 2131623956;
    public static final int abc_menu_ctrl_shortcut_label = 2131623957;
    public static final int abc_menu_delete_shortcut_label = 2131623958;
    public static final int abc_menu_enter_shortcut_label = 2131623959;
    public static final int abc_menu_function_shortcut_label = 2131623960;
    public static final int abc_menu_meta_shortcut_label = 2131623961;
    public static final int abc_menu_shift_shortcut_label = 2131623962;
    public static final int abc_menu_space_shortcut_label = 2131623963;
    public static final int abc_menu_sym_shortcut_label = 2131623964;
    public static final int abc_prepend_shortcut_label = 2131623965;
    public static final int abc_search_hint = 2131623966;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_searchview_description_search = 2131623969;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    /**
     * This is a blank final, and the static block gives it 2131623975, between
     * abc_toolbar_collapse_description (2131623974) and action_close (2131623976). It is not a
     * constant expression, so case StringResources.action_add_all: will not compile as a switch
     * label, while case StringResources.action_close: will.
     */
    public static final int action_add_all;
    public static final int action_close = 2131623976;
    public static final int action_exit = 2131623977;
    /**
     * The static block gives it 2131623978, and action_help follows at 2131623981. Declaration
     * order still matches numeric order even where the values skip.
     */
    public static final int action_files_and_clouds;
    public static final int action_help = 2131623981;
    public static final int action_list_view;
    public static final int action_media_library;
    public static final int action_move_down = 2131623984;
    public static final int action_move_up = 2131623985;
    public static final int action_next = 2131623986;
    public static final int action_open = 2131623987;
    /**
     * action_pause through action_playlists are five blank finals that get 2131623988 to
     * 2131623992 in the static block. action_previous resumes the inline values at 2131623993.
     */
    public static final int action_pause;
    public static final int action_play;
    public static final int action_play_all;
    public static final int action_play_twice;
    public static final int action_playlists;
    public static final int action_previous = 2131623993;
    /**
     * action_refresh through action_selection get 2131623994 to 2131623998 in the static block,
     * directly below the inline action_settings at 2131623999.
     */
    public static final int action_refresh;
    public static final int action_remove;
    public static final int action_remove_all;
    public static final int action_save;
    public static final int action_selection;
    public static final int action_settings = 2131623999;
    public static final int action_share = 2131624000;
    public static final int action_sleep = 2131624001;
    public static final int action_sort_by;
    public static final int action_stop = 2131624003;
    public static final int action_tile_view;
    public static final int action_zoom_in = 2131624005;
    public static final int action_zoom_out = 2131624006;
    public static final int agreement_agree = 2131624007;
    public static final int agreement_description_link = 2131624008;
    public static final int agreement_description_part1 = 2131624009;
    public static final int agreement_description_part2 = 2131624010;
    public static final int agreement_disagree = 2131624011;
    /**
     * album, album_added, albums and albums_many share a naming pattern that artist, folder, genre
     * and song repeat below. Every field in these five groups is set in the static block, and none
     * is set inline.
     */
    public static final int album;
    public static final int album_added;
    public static final int albums;
    public static final int albums_many;
    public static final int android_background_restriction = 2131624017;
    public static final int android_background_restriction_widget = 2131624018;
    public static final int app_name = 2131624019;
    public static final int artist;
    public static final int artist_added;
    public static final int artists;
    public static final int artists_many;
    public static final int auto_pause_message = 2131624024;
    public static final int bass = 2131624025;
    public static final int bassboost_can_be_unavailable = 2131624026;
    /**
     * Values jump here from bassboost_can_be_unavailable at 2131624026 to 2131624050. The
     * declarations keep the values in rising order, not in an unbroken run.
     */
    public static final int folder;
    public static final int folder_added;
    public static final int folders;
    public static final int folders_many;
    public static final int genre;
    public static final int genre_added;
    public static final int genres;
    public static final int genres_many;
    public static final int hz = 2131624059;
    public static final int impression_dialog_created_using = 2131624060;
    public static final int impression_dialog_details = 2131624061;
    public static final int impression_dialog_others = 2131624062;
    public static final int impression_dialog_select_style = 2131624063;
    public static final int impression_dialog_share_title = 2131624064;
    public static final int impression_dialog_write_title = 2131624065;
    public static final int impression_title_playlist = 2131624066;
    public static final int impression_title_track = 2131624067;
    public static final int khz = 2131624068;
    /**
     * The static block gives loading 2131624084, one below the inline media_library_update_done at
     * 2131624085. When another class reads loading, the field is read at run time, and if
     * StringResources is not yet initialized, that read triggers initialization first.
     */
    public static final int loading;
    public static final int media_library_update_done = 2131624085;
    public static final int media_library_update_process = 2131624086;
    public static final int mediastore_scan_completed = 2131624087;
    public static final int message_service_code_activated = 2131624088;
    public static final int msgbox_delete_eq_preset = 2131624089;
    public static final int msgbox_delete_eq_preset_desc = 2131624090;
    public static final int msgbox_dialog_cancel = 2131624091;
    public static final int msgbox_dialog_close = 2131624092;
    public static final int msgbox_dialog_ok = 2131624093;
    public static final int msgbox_dialog_yes = 2131624094;
    public static final int msgbox_disable_ads_desc = 2131624095;
    public static final int msgbox_do_delete = 2131624096;
    /**
     * These four msgbox_do_ fields are blank, while msgbox_do_delete above is set inline. Where a
     * constant expression is required, such as an annotation element or a switch label,
     * msgbox_do_delete can be used but none of these four can.
     */
    public static final int msgbox_do_remove_all;
    public static final int msgbox_do_remove_track;
    public static final int msgbox_do_remove_tracks;
    public static final int msgbox_do_save;
    public static final int msgbox_header_delete = 2131624101;
    /**
     * msgbox_header_load sits between two inline fields, msgbox_header_delete at 2131624101 and
     * msgbox_header_playlist at 2131624103, and gets 2131624102 from the static block.
     */
    public static final int msgbox_header_load;
    public static final int msgbox_header_playlist = 2131624103;
    public static final int msgbox_header_remove_all;
    public static final int msgbox_header_remove_track;
    public static final int msgbox_header_remove_tracks;
    public static final int msgbox_header_save;
    public static final int msgbox_nothing_selected;
    public static final int msgbox_rate_us_message = 2131624109;
    public static final int msgbox_rate_us_message2 = 2131624110;
    public static final int msgbox_rate_us_rate_now = 2131624111;
    public static final int msgbox_rate_us_remind_me_later = 2131624112;
    public static final int msgbox_rate_us_title = 2131624113;
    public static final int msgbox_save_eq_preset = 2131624114;
    public static final int msgbox_save_eq_preset_desc = 2131624115;
    public static final int msgbox_service_code = 2131624116;
    public static final int msgbox_service_code_desc = 2131624117;
    public static final int msgbox_value_not_entered = 2131624118;
    public static final int msgboxt_dialog_no = 2131624120;
    public static final int notification_channel_title = 2131624121;
    public static final int notification_tap_to_open = 2131624122;
    public static final int notification_welcome = 2131624123;
    public static final int notrack = 2131624124;
    /**
     * page_albums, page_artists, page_folders, page_genres and page_songs are blank, while
     * page_info, page_playlist, page_settings and page_volume are set inline, so the page_ prefix
     * mixes both kinds.
     */
    public static final int page_albums;
    public static final int page_artists;
    public static final int page_folders;
    public static final int page_genres;
    public static final int page_info = 2131624130;
    public static final int page_playlist = 2131624131;
    public static final int page_settings = 2131624132;
    public static final int page_songs;
    public static final int page_volume = 2131624137;
    public static final int playlist_dialog_empty = 2131624165;
    public static final int playlist_import_cannot_resolve_file = 2131624166;
    /**
     * playlist_saved is blank and gets 2131624167, between the inline
     * playlist_import_cannot_resolve_file (2131624166) and pref_abc_listing (2131624168).
     */
    public static final int playlist_saved;
    public static final int pref_abc_listing = 2131624168;
    public static final int pref_abc_listing_description = 2131624169;
    public static final int pref_album_covers = 2131624170;
    public static final int pref_album_covers_description = 2131624171;
    public static final int pref_app_page = 2131624174;
    public static final int pref_app_page_description = 2131624175;
    /**
     * pref_appearance is blank, but its _description partner is set inline. The same split holds
     * for pref_legal_info, pref_notifications, pref_notifications_images, pref_playback and
     * pref_rendering.
     */
    public static final int pref_appearance;
    public static final int pref_appearance_description = 2131624177;
    public static final int pref_auto_pause = 2131624178;
    public static final int pref_auto_pause_description = 2131624179;
    public static final int pref_auto_play = 2131624180;
    public static final int pref_auto_play_description = 2131624181;
    public static final int pref_auto_start = 2131624182;
    public static final int pref_auto_start_description = 2131624183;
    public static final int pref_background_quality = 2131624185;
    public static final int pref_background_quality_description = 2131624186;
    public static final int pref_build_number = 2131624187;
    public static final int pref_disable_ads = 2131624192;
    public static final int pref_disable_ads_description = 2131624193;
    public static final int pref_expand_status_bar = 2131624194;
    public static final int pref_expand_status_bar_description = 2131624195;
    public static final int pref_hide_navigation_bar = 2131624196;
    public static final int pref_hide_navigation_bar_description = 2131624197;
    public static final int pref_hide_notch_area = 2131624198;
    public static final int pref_hide_notch_area_description = 2131624199;
    public static final int pref_hide_status_bar = 2131624200;
    public static final int pref_hide_status_bar_description = 2131624201;
    /**
     * pref_instance_number and pref_instance_number_message are both blank and get 2131624202 and
     * 2131624203 in the static block.
     */
    public static final int pref_instance_number;
    public static final int pref_instance_number_message;
    public static final int pref_keep_screen_on = 2131624204;
    public static final int pref_keep_screen_on_description = 2131624205;
    public static final int pref_legal_info;
    public static final int pref_legal_info_description = 2131624209;
    public static final int pref_notification_controls = 2131624210;
    public static final int pref_notification_controls_description = 2131624211;
    public static final int pref_notifications;
    public static final int pref_notifications_description = 2131624213;
    public static final int pref_notifications_images;
    public static final int pref_notifications_images_description = 2131624215;
    /**
     * This field gets 2131624216 from the static block, which places it after the inline
     * pref_notifications_images_description at 2131624215.
     */
    public static final int pref_notifications_images_message;
    public static final int pref_playback;
    public static final int pref_playback_description = 2131624220;
    public static final int pref_privacy_policy = 2131624221;
    public static final int pref_privacy_policy_description = 2131624222;
    public static final int pref_rendering;
    public static final int pref_rendering_description = 2131624224;
    public static final int pref_reset_to_defaults = 2131624225;
    public static final int pref_reset_to_defaults_description = 2131624226;
    public static final int pref_reset_to_defaults_done = 2131624227;
    public static final int pref_reset_to_defaults_question = 2131624228;
    public static final int pref_sleep_timings = 2131624237;
    public static final int pref_software_version = 2131624240;
    /**
     * pref_sorting_type gets 2131624241, between the inline pref_software_version (2131624240) and
     * pref_theme (2131624250).
     */
    public static final int pref_sorting_type;
    public static final int pref_theme = 2131624250;
    public static final int pref_theme_description = 2131624251;
    public static final int pref_use_notifications = 2131624252;
    public static final int pref_use_notifications_description = 2131624253;
    public static final int preset = 2131624256;
    public static final int presets = 2131624257;
    /**
     * Only the short form of this pair is blank. read_external_storage_permission_denied_full
     * keeps an inline value one higher.
     */
    public static final int read_external_storage_permission_denied;
    public static final int read_external_storage_permission_denied_full = 2131624259;
    public static final int record_audio_permission_denied = 2131624261;
    public static final int record_audio_permission_denied_full = 2131624262;
    public static final int reset_eq = 2131624265;
    public static final int samsung_background_restriction = 2131624273;
    public static final int samsung_background_restriction_widget = 2131624274;
    public static final int search_menu_title = 2131624275;
    public static final int search_view_hint = 2131624276;
    /**
     * selected_items_added is blank and gets 2131624277, just below the inline sleep_timer_ run
     * that starts at 2131624278.
     */
    public static final int selected_items_added;
    public static final int sleep_timer_decrease = 2131624278;
    public static final int sleep_timer_decrease_description = 2131624279;
    public static final int sleep_timer_disabled = 2131624280;
    public static final int sleep_timer_enabled = 2131624281;
    public static final int sleep_timer_fade_out = 2131624282;
    public static final int sleep_timer_fade_out_description = 2131624283;
    public static final int sleep_timer_options = 2131624284;
    public static final int sleep_timer_schedule = 2131624285;
    public static final int sleep_timer_wait_till_end = 2131624286;
    public static final int song;
    public static final int song_added;
    public static final int songs;
    public static final int songs_many;
    /**
     * sorting is the last blank final and is set to 2131624291 by the final statement of the
     * static block.
     */
    public static final int sorting;
    public static final int status_bar_notification_info_overflow = 2131624292;
    public static final int subway_mode = 2131624293;
    public static final int unable_to_play_media_file = 2131624317;
    public static final int untitled_item = 2131624318;
    public static final int vol_is_muted = 2131624320;
    public static final int vol_mute = 2131624321;
    /**
     * widget_enabled_message holds the largest id here, 2131624342. A field declared after it
     * needs a larger value to keep the declarations in rising order.
     */
    public static final int widget_enabled_message = 2131624342;

    // Assigned here rather than inline so these ids are not compile-time constants
    static {
        // Each blank final declared above must be assigned exactly once in this block, and leaving
        // one out or assigning one twice is a compile error. The block runs once, when the class
        // is initialized, so other classes reading these fields after initialization completes see
        // the values set here rather than the default 0.
        action_add_all = 2131623975;
        action_files_and_clouds = 2131623978;
        action_list_view = 2131623982;
        action_media_library = 2131623983;
        action_pause = 2131623988;
        action_play = 2131623989;
        action_play_all = 2131623990;
        action_play_twice = 2131623991;
        action_playlists = 2131623992;
        action_refresh = 2131623994;
        action_remove = 2131623995;
        action_remove_all = 2131623996;
        action_save = 2131623997;
        action_selection = 2131623998;
        action_sort_by = 2131624002;
        action_tile_view = 2131624004;
        // The assignments follow the declaration order, so each value can be checked against its
        // neighbours. For example, album gets 2131624012, right after the inline
        // agreement_disagree at 2131624011.
        album = 2131624012;
        album_added = 2131624013;
        albums = 2131624014;
        albums_many = 2131624015;
        artist = 2131624020;
        artist_added = 2131624021;
        artists = 2131624022;
        artists_many = 2131624023;
        folder = 2131624050;
        folder_added = 2131624051;
        folders = 2131624052;
        folders_many = 2131624053;
        genre = 2131624054;
        genre_added = 2131624055;
        genres = 2131624056;
        genres_many = 2131624057;
        // loading is the only blank field declared between the genre group and the msgbox_do_
        // group, so its assignment stands alone here.
        loading = 2131624084;
        msgbox_do_remove_all = 2131624097;
        msgbox_do_remove_track = 2131624098;
        msgbox_do_remove_tracks = 2131624099;
        msgbox_do_save = 2131624100;
        msgbox_header_load = 2131624102;
        msgbox_header_remove_all = 2131624104;
        msgbox_header_remove_track = 2131624105;
        msgbox_header_remove_tracks = 2131624106;
        msgbox_header_save = 2131624107;
        msgbox_nothing_selected = 2131624108;
        // The page_ values skip 2131624127 between page_artists and page_folders. page_songs at
        // 2131624133 follows the inline page_settings at 2131624132.
        page_albums = 2131624125;
        page_artists = 2131624126;
        page_folders = 2131624128;
        page_genres = 2131624129;
        page_songs = 2131624133;
        playlist_saved = 2131624167;
        // These pref_ assignments interleave with the inline pref_ fields. For example,
        // pref_appearance at 2131624176 sits between pref_app_page_description (2131624175) and
        // pref_appearance_description (2131624177).
        pref_appearance = 2131624176;
        pref_instance_number = 2131624202;
        pref_instance_number_message = 2131624203;
        pref_legal_info = 2131624208;
        pref_notifications = 2131624212;
        pref_notifications_images = 2131624214;
        pref_notifications_images_message = 2131624216;
        pref_playback = 2131624219;
        pref_rendering = 2131624223;
        pref_sorting_type = 2131624241;
        // This is the only field assigned here whose declaration falls between pref_sorting_type
        // and selected_items_added.
        read_external_storage_permission_denied = 2131624258;
        selected_items_added = 2131624277;
        // The song group comes last, with four consecutive values from 2131624287 to 2131624290,
        // and sorting follows at 2131624291.
        song = 2131624287;
        song_added = 2131624288;
        songs = 2131624289;
        songs_many = 2131624290;
        sorting = 2131624291;
    }
}
