/*
 * Declares a second fixed table of named int constants, with no methods and no changing state,
 * laid out the same way as StringIds. Names ascend in character order, so digits sort before
 * uppercase letters and uppercase before the underscore (listMode precedes list_item). Values rise
 * strictly with the names, from 2131296276 to 2131296631, with no value repeated. Each field is a
 * static final int set from a literal, so the Java compiler inlines it into every class that names
 * it.
 */
package app.resources2;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one whose
 * instances hold nothing. Its 134 fields spread over 356 numbers, and every value is below the
 * lowest in StringIds, 2131623936. After a value here changes, any class that named the field
 * keeps the old number until it is recompiled.
 */
public final class ViewIds {
  /**
   * Lowest value in the table. Neighbours usually differ by one but not always: action_divider is
   * 2131296285 and the next field, action_image, is 2131296287, so no field's value can be
   * computed from another's.
   */
  public static final int action_bar = 2131296276;
  public static final int action_bar_activity_content = 2131296277;
  public static final int action_bar_container = 2131296278;
  public static final int action_bar_root = 2131296279;
  public static final int action_bar_spinner = 2131296280;
  public static final int action_bar_subtitle = 2131296281;
  public static final int action_bar_title = 2131296282;
  public static final int action_container = 2131296283;
  public static final int action_context_bar = 2131296284;
  public static final int action_divider = 2131296285;
  public static final int action_image = 2131296287;
  public static final int action_menu_divider = 2131296288;
  public static final int action_menu_presenter = 2131296289;
  public static final int action_mode_bar = 2131296290;
  public static final int action_mode_bar_stub = 2131296291;
  public static final int action_mode_close_button = 2131296292;
  public static final int action_text = 2131296295;
  public static final int actions = 2131296296;
  public static final int activity_chooser_view_content = 2131296297;
  public static final int add = 2131296298;
  public static final int alertTitle = 2131296299;
  public static final int arrow_background = 2131296302;
  public static final int arrow_foreground = 2131296303;
  public static final int async = 2131296304;
  public static final int blocking = 2131296308;
  public static final int bottom = 2131296309;
  public static final int btn_close = 2131296318;
  public static final int btn_settings = 2131296335;
  public static final int button = 2131296338;
  public static final int buttonPanel = 2131296339;
  public static final int checkbox = 2131296350;
  public static final int chronometer = 2131296351;
  public static final int content = 2131296359;
  public static final int contentPanel = 2131296360;
  public static final int custom = 2131296361;
  public static final int customPanel = 2131296362;
  public static final int decor_content_parent = 2131296363;
  public static final int default_activity_button = 2131296364;
  public static final int edit_query = 2131296370;
  public static final int end = 2131296371;
  public static final int expand_activities_button = 2131296374;
  public static final int expanded_menu = 2131296375;
  public static final int forever = 2131296385;
  public static final int group_divider = 2131296399;
  public static final int home = 2131296405;
  public static final int horizontal = 2131296407;
  public static final int icon = 2131296408;
  public static final int icon_group = 2131296409;
  public static final int image = 2131296411;
  public static final int impression_container = 2131296415;
  public static final int info = 2131296417;
  public static final int italic = 2131296419;
  public static final int iv_icon = 2131296420;
  public static final int iv_icon_down = 2131296421;
  public static final int iv_icon_up = 2131296422;
  /**
   * The step from iv_icon_up at 2131296422 to this field at 2131296460 is 38, the widest between
   * neighbouring fields here. An array indexed by value minus 2131296276 would leave every number
   * in that stretch unused.
   */
  public static final int left = 2131296460;
  public static final int letter = 2131296461;
  public static final int line1 = 2131296466;
  public static final int line3 = 2131296467;
  public static final int listMode = 2131296469;
  public static final int list_item = 2131296470;
  public static final int message = 2131296475;
  public static final int multiply = 2131296477;
  public static final int none = 2131296484;
  public static final int normal = 2131296485;
  public static final int notification_background = 2131296486;
  public static final int notification_main_column = 2131296487;
  public static final int notification_main_column_container = 2131296488;
  public static final int panel = 2131296493;
  public static final int panelDown = 2131296494;
  public static final int panelUp = 2131296495;
  public static final int parentPanel = 2131296497;
  public static final int progress_circular = 2131296505;
  public static final int progress_horizontal = 2131296506;
  public static final int radio = 2131296507;
  public static final int right = 2131296511;
  public static final int right_icon = 2131296512;
  public static final int right_side = 2131296513;
  public static final int screen = 2131296515;
  public static final int scrollIndicatorDown = 2131296516;
  public static final int scrollIndicatorUp = 2131296517;
  public static final int scrollView = 2131296518;
  /**
   * The five searchView_ fields (2131296521 to 2131296525) sort ahead of the ten search_ fields
   * (2131296526 to 2131296535) because V comes before the underscore. Together they take fifteen
   * consecutive values.
   */
  public static final int searchView_btnCancel = 2131296521;
  public static final int searchView_btnHide = 2131296522;
  public static final int searchView_btnSearch = 2131296523;
  public static final int searchView_edCriteria = 2131296524;
  public static final int searchView_waitingView = 2131296525;
  public static final int search_badge = 2131296526;
  public static final int search_bar = 2131296527;
  public static final int search_button = 2131296528;
  public static final int search_close_btn = 2131296529;
  public static final int search_edit_frame = 2131296530;
  public static final int search_go_btn = 2131296531;
  public static final int search_mag_icon = 2131296532;
  public static final int search_plate = 2131296533;
  public static final int search_src_text = 2131296534;
  public static final int search_voice_btn = 2131296535;
  public static final int select_dialog_listview = 2131296538;
  public static final int separator = 2131296539;
  public static final int separator_v = 2131296540;
  public static final int shortcut = 2131296544;
  public static final int spacer = 2131296549;
  public static final int split_action_bar = 2131296550;
  public static final int src_atop = 2131296554;
  public static final int src_in = 2131296555;
  public static final int src_over = 2131296556;
  public static final int start = 2131296558;
  public static final int submenuarrow = 2131296560;
  public static final int submit_area = 2131296561;
  public static final int tabMode = 2131296562;
  public static final int tag_transition_group = 2131296563;
  public static final int tag_unhandled_key_event_manager = 2131296564;
  public static final int tag_unhandled_key_listeners = 2131296565;
  /**
   * text through text_message take six consecutive values, 2131296568 to 2131296573, and show the
   * sort rule in one run. text comes first, then text2 (digit), then textSpacerNoButtons,
   * textSpacerNoTitle and textTitle (uppercase), then text_message (underscore).
   */
  public static final int text = 2131296568;
  public static final int text2 = 2131296569;
  public static final int textSpacerNoButtons = 2131296570;
  public static final int textSpacerNoTitle = 2131296571;
  public static final int textTitle = 2131296572;
  public static final int text_message = 2131296573;
  public static final int time = 2131296584;
  public static final int title = 2131296585;
  public static final int titleDividerNoCustom = 2131296586;
  public static final int title_template = 2131296587;
  public static final int toast_body = 2131296588;
  public static final int toast_icon = 2131296589;
  public static final int toast_message = 2131296590;
  public static final int top = 2131296591;
  public static final int topPanel = 2131296592;
  public static final int tracks = 2131296593;
  public static final int tv_title = 2131296594;
  public static final int uniform = 2131296606;
  public static final int up = 2131296607;
  public static final int vertical = 2131296609;
  /**
   * Last field and highest value. 2131296631 is 355 above the first field's 2131296276, giving the
   * 356-number span the 134 fields share.
   */
  public static final int wrap_content = 2131296631;
}
