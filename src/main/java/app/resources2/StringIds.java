/*
 * Declares a fixed table of named int constants with no methods and no state that changes, so its
 * whole use is reading a field's value by name. The fields are listed in ascending name order, and
 * their values rise strictly in that same order, from 2131623936 in the first field to 2131624342
 * in the last, so no two fields share a value. Every field is static, final and set from a
 * literal, which makes each one a compile-time constant. The Java compiler copies the number into
 * any class that names the field, so a changed value reaches that class only once it is
 * recompiled.
 */
package app.resources2;

/**
 * Being final, the class cannot be extended. It declares no constructor, so Java gives it a public
 * no-argument one, but an instance would hold nothing because every member is static. Its values
 * never overlap those of ViewIds in the same package, whose highest is 2131296631, below the
 * 2131623936 that starts this table, so constants from both classes can share one switch statement
 * without a duplicate case label.
 */
public final class StringIds {
  /**
   * Lowest value in the table. With the highest at 2131624342 the span covers 407 numbers, yet
   * only 247 fields use them, so an array indexed by value minus this base would have many unused
   * slots.
   */
  public static final int abc_action_bar_home_description = 2131623936;
  public static final int abc_action_bar_up_description = 2131623937;
  public static final int abc_action_menu_overflow_description = 2131623938;
  public static final int abc_action_mode_done = 2131623939;
  public static final int abc_activity_chooser_view_see_all = 2131623940;
  public static final int abc_activitychooserview_choose_application = 2131623941;
  public static final int abc_capital_off = 2131623942;
  public static final int abc_capital_on = 2131623943;
  /**
   * The twelve abc_font_family_ fields run without a break from 2131623944 to 2131623955, one
   * number per field, ordered by name from body_1 through display_4 to title.
   */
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
   * The action_ fields sort by full name, which is why action_play, action_play_all and
   * action_play_twice take three consecutive values, 2131623989 to 2131623991, ahead of
   * action_playlists at 2131623992.
   */
  public static final int action_add_all = 2131623975;
  public static final int action_close = 2131623976;
  public static final int action_exit = 2131623977;
  public static final int action_files_and_clouds = 2131623978;
  /**
   * Values skip here: action_files_and_clouds above is 2131623978 and this field is 2131623981.
   * Adding an offset to one identifier therefore does not reliably give the next field's value,
   * and each field must be referenced by its own name.
   */
  public static final int action_help = 2131623981;
  public static final int action_list_view = 2131623982;
  public static final int action_media_library = 2131623983;
  public static final int action_move_down = 2131623984;
  public static final int action_move_up = 2131623985;
  public static final int action_next = 2131623986;
  public static final int action_open = 2131623987;
  public static final int action_pause = 2131623988;
  public static final int action_play = 2131623989;
  public static final int action_play_all = 2131623990;
  public static final int action_play_twice = 2131623991;
  public static final int action_playlists = 2131623992;
  public static final int action_previous = 2131623993;
  public static final int action_refresh = 2131623994;
  public static final int action_remove = 2131623995;
  public static final int action_remove_all = 2131623996;
  public static final int action_save = 2131623997;
  public static final int action_selection = 2131623998;
  public static final int action_settings = 2131623999;
  public static final int action_share = 2131624000;
  public static final int action_sleep = 2131624001;
  public static final int action_sort_by = 2131624002;
  public static final int action_stop = 2131624003;
  public static final int action_tile_view = 2131624004;
  public static final int action_zoom_in = 2131624005;
  public static final int action_zoom_out = 2131624006;
  public static final int agreement_agree = 2131624007;
  public static final int agreement_description_link = 2131624008;
  public static final int agreement_description_part1 = 2131624009;
  public static final int agreement_description_part2 = 2131624010;
  public static final int agreement_disagree = 2131624011;
  /**
   * album, album_added, albums and albums_many take four consecutive values, 2131624012 to
   * 2131624015, and the artist, folder, genre and song groups repeat that four-step layout (song
   * is 2131624287, songs_many 2131624290). Nothing in the class enforces the layout, so picking a
   * form by adding 1, 2 or 3 to the base field would break as soon as any group gained or lost a
   * member.
   */
  public static final int album = 2131624012;
  public static final int album_added = 2131624013;
  public static final int albums = 2131624014;
  public static final int albums_many = 2131624015;
  public static final int android_background_restriction = 2131624017;
  public static final int android_background_restriction_widget = 2131624018;
  public static final int app_name = 2131624019;
  public static final int artist = 2131624020;
  public static final int artist_added = 2131624021;
  public static final int artists = 2131624022;
  public static final int artists_many = 2131624023;
  public static final int auto_pause_message = 2131624024;
  public static final int bass = 2131624025;
  public static final int bassboost_can_be_unavailable = 2131624026;
  public static final int folder = 2131624050;
  public static final int folder_added = 2131624051;
  public static final int folders = 2131624052;
  public static final int folders_many = 2131624053;
  public static final int genre = 2131624054;
  public static final int genre_added = 2131624055;
  public static final int genres = 2131624056;
  public static final int genres_many = 2131624057;
  /**
   * hz at 2131624059 and khz at 2131624068 are nine apart, because the impression_ names sort
   * between them; fields with related names do not necessarily occupy neighbouring values.
   */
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
  public static final int loading = 2131624084;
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
  /**
   * msgbox_do_remove_all (2131624097) and msgbox_header_remove_all (2131624104) are seven apart,
   * as are the remove_track, remove_tracks and save pairs. This field (2131624096) and
   * msgbox_header_delete (2131624101) are only five apart, so a header value cannot be found from
   * its matching do_ value by a fixed offset.
   */
  public static final int msgbox_do_delete = 2131624096;
  public static final int msgbox_do_remove_all = 2131624097;
  public static final int msgbox_do_remove_track = 2131624098;
  public static final int msgbox_do_remove_tracks = 2131624099;
  public static final int msgbox_do_save = 2131624100;
  public static final int msgbox_header_delete = 2131624101;
  public static final int msgbox_header_load = 2131624102;
  public static final int msgbox_header_playlist = 2131624103;
  public static final int msgbox_header_remove_all = 2131624104;
  public static final int msgbox_header_remove_track = 2131624105;
  public static final int msgbox_header_remove_tracks = 2131624106;
  public static final int msgbox_header_save = 2131624107;
  public static final int msgbox_nothing_selected = 2131624108;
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
  /**
   * This name sorts after every msgbox_ field because the character t comes after the underscore.
   * That is why its value 2131624120 sits past msgbox_value_not_entered instead of near
   * msgbox_dialog_yes at 2131624094.
   */
  public static final int msgboxt_dialog_no = 2131624120;
  public static final int notification_channel_title = 2131624121;
  public static final int notification_tap_to_open = 2131624122;
  public static final int notification_welcome = 2131624123;
  public static final int notrack = 2131624124;
  public static final int page_albums = 2131624125;
  public static final int page_artists = 2131624126;
  public static final int page_folders = 2131624128;
  public static final int page_genres = 2131624129;
  public static final int page_info = 2131624130;
  public static final int page_playlist = 2131624131;
  public static final int page_settings = 2131624132;
  public static final int page_songs = 2131624133;
  public static final int page_volume = 2131624137;
  public static final int playlist_dialog_empty = 2131624165;
  public static final int playlist_import_cannot_resolve_file = 2131624166;
  public static final int playlist_saved = 2131624167;
  /**
   * Wherever a pref_ field has a matching _description field, the description's value is exactly
   * one higher, as with 2131624168 and 2131624169 here. pref_build_number, pref_sleep_timings,
   * pref_software_version and pref_sorting_type have no such partner.
   */
  public static final int pref_abc_listing = 2131624168;
  public static final int pref_abc_listing_description = 2131624169;
  public static final int pref_album_covers = 2131624170;
  public static final int pref_album_covers_description = 2131624171;
  public static final int pref_app_page = 2131624174;
  public static final int pref_app_page_description = 2131624175;
  public static final int pref_appearance = 2131624176;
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
   * pref_instance_number_message is one above this field. pref_notifications_images_message, at
   * 2131624216, comes after that entry's _description and so is two above its base field.
   */
  public static final int pref_instance_number = 2131624202;
  public static final int pref_instance_number_message = 2131624203;
  public static final int pref_keep_screen_on = 2131624204;
  public static final int pref_keep_screen_on_description = 2131624205;
  public static final int pref_legal_info = 2131624208;
  public static final int pref_legal_info_description = 2131624209;
  public static final int pref_notification_controls = 2131624210;
  public static final int pref_notification_controls_description = 2131624211;
  public static final int pref_notifications = 2131624212;
  public static final int pref_notifications_description = 2131624213;
  public static final int pref_notifications_images = 2131624214;
  public static final int pref_notifications_images_description = 2131624215;
  public static final int pref_notifications_images_message = 2131624216;
  public static final int pref_playback = 2131624219;
  public static final int pref_playback_description = 2131624220;
  public static final int pref_privacy_policy = 2131624221;
  public static final int pref_privacy_policy_description = 2131624222;
  public static final int pref_rendering = 2131624223;
  public static final int pref_rendering_description = 2131624224;
  /**
   * pref_reset_to_defaults, its _description, _done and _question fields take four consecutive
   * values, 2131624225 to 2131624228, in name order.
   */
  public static final int pref_reset_to_defaults = 2131624225;
  public static final int pref_reset_to_defaults_description = 2131624226;
  public static final int pref_reset_to_defaults_done = 2131624227;
  public static final int pref_reset_to_defaults_question = 2131624228;
  public static final int pref_sleep_timings = 2131624237;
  public static final int pref_software_version = 2131624240;
  public static final int pref_sorting_type = 2131624241;
  public static final int pref_theme = 2131624250;
  public static final int pref_theme_description = 2131624251;
  public static final int pref_use_notifications = 2131624252;
  public static final int pref_use_notifications_description = 2131624253;
  public static final int preset = 2131624256;
  public static final int presets = 2131624257;
  public static final int read_external_storage_permission_denied = 2131624258;
  public static final int read_external_storage_permission_denied_full = 2131624259;
  public static final int record_audio_permission_denied = 2131624261;
  public static final int record_audio_permission_denied_full = 2131624262;
  public static final int reset_eq = 2131624265;
  public static final int samsung_background_restriction = 2131624273;
  public static final int samsung_background_restriction_widget = 2131624274;
  public static final int search_menu_title = 2131624275;
  public static final int search_view_hint = 2131624276;
  public static final int selected_items_added = 2131624277;
  /**
   * The nine sleep_timer_ fields are consecutive, 2131624278 through 2131624286, and each
   * _description is one higher than its base field, e.g. fade_out 2131624282 and
   * fade_out_description 2131624283.
   */
  public static final int sleep_timer_decrease = 2131624278;
  public static final int sleep_timer_decrease_description = 2131624279;
  public static final int sleep_timer_disabled = 2131624280;
  public static final int sleep_timer_enabled = 2131624281;
  public static final int sleep_timer_fade_out = 2131624282;
  public static final int sleep_timer_fade_out_description = 2131624283;
  public static final int sleep_timer_options = 2131624284;
  public static final int sleep_timer_schedule = 2131624285;
  public static final int sleep_timer_wait_till_end = 2131624286;
  public static final int song = 2131624287;
  public static final int song_added = 2131624288;
  public static final int songs = 2131624289;
  public static final int songs_many = 2131624290;
  public static final int sorting = 2131624291;
  public static final int status_bar_notification_info_overflow = 2131624292;
  public static final int subway_mode = 2131624293;
  public static final int untitled_item = 2131624318;
  public static final int vol_is_muted = 2131624320;
  public static final int vol_mute = 2131624321;
  /**
   * Last field and highest value. Keeping names and values both ascending means a field whose name
   * sorts after this one needs a value above 2131624342.
   */
  public static final int widget_enabled_message = 2131624342;
}
