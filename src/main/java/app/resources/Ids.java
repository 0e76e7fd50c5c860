/*
 * Holds a flat table of named int identifiers, each a public static final field, with values
 * running from 2131296272 to 2131296631. Most fields get their number in the declaration and are
 * compile-time constants, so code that references them has the number copied in when it is
 * compiled. The rest are blank finals that the static initializer at the end assigns when the
 * class is first initialized, so code reading them loads the value at run time. Both kinds share
 * one numeric sequence that rises strictly with the listed order, so every value is distinct.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed; it has no explicit constructor and no instance
 * state, so its only use is reading the static fields.
 */
public final class Ids {
    /**
     * The first of the blank finals: no initializer here, and the static block must assign it
     * exactly once, at 2131296272, the lowest value in the table; dropping that assignment is a
     * compile error.
     */
    public static final int abc;
    public static final int abc_breaker;
    public static final int abc_spacer;
    /**
     * Fields with an inline literal like this one are constant expressions, so they can serve as
     * switch case labels, while blank finals such as abc above cannot.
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
    /**
     * Values skip numbers in places; here action_divider is 2131296285 and this one is 2131296287,
     * so a new entry that must keep the strictly rising order has to fit into such a gap or
     * renumber what follows.
     */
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
    public static final int bottom_breaker = 2131296310;
    /**
     * Assigned 2131296316 in the static block, just below btn_close at 2131296318, so blank finals
     * and constants share one ascending sequence even though their values are written in different
     * places.
     */
    public static final int btn_add;
    public static final int btn_back;
    public static final int btn_close = 2131296318;
    public static final int btn_del = 2131296319;
    public static final int btn_menu;
    public static final int btn_select_add;
    public static final int btn_select_all;
    public static final int btn_select_del;
    public static final int btn_select_none;
    public static final int btn_select_play;
    public static final int btn_select_save;
    public static final int btn_selection_close;
    public static final int btn_settings = 2131296335;
    public static final int btn_theme = 2131296336;
    /**
     * Blank final set to 2131296338 in the static block; code reading it sees the number only
     * after Ids has been initialized, unlike buttonPanel below.
     */
    public static final int button;
    public static final int buttonPanel = 2131296339;
    public static final int button_placeholder_breaker = 2131296341;
    public static final int button_separator = 2131296342;
    public static final int cancel_button = 2131296345;
    public static final int checkbox = 2131296350;
    public static final int chronometer = 2131296351;
    public static final int column = 2131296356;
    public static final int column_body = 2131296357;
    public static final int content = 2131296359;
    public static final int contentPanel = 2131296360;
    public static final int custom = 2131296361;
    public static final int customPanel = 2131296362;
    public static final int decor_content_parent = 2131296363;
    public static final int default_activity_button = 2131296364;
    public static final int ed_value = 2131296369;
    public static final int edit_query = 2131296370;
    public static final int end = 2131296371;
    public static final int expand_activities_button = 2131296374;
    public static final int expanded_menu = 2131296375;
    public static final int fab;
    public static final int fill_view = 2131296380;
    public static final int flPlaylist = 2131296382;
    public static final int forever = 2131296385;
    public static final int grip = 2131296396;
    /**
     * grip_bottom is 2131296397 from the static block, between grip at 2131296396 and grip_top at
     * 2131296398, giving three consecutive values for the three grip names.
     */
    public static final int grip_bottom;
    public static final int grip_top = 2131296398;
    public static final int group_divider = 2131296399;
    public static final int headset_event_body = 2131296401;
    public static final int headset_event_icon = 2131296402;
    public static final int home = 2131296405;
    public static final int horizontal = 2131296407;
    public static final int icon = 2131296408;
    public static final int icon_group = 2131296409;
    /**
     * image and imagePlayTwice are set to 2131296411 and 2131296412 in the static block, followed
     * by image_bass_boost at 2131296413 as a constant.
     */
    public static final int image;
    public static final int imagePlayTwice;
    public static final int image_bass_boost = 2131296413;
    public static final int impression_container = 2131296415;
    public static final int indicator = 2131296416;
    public static final int info = 2131296417;
    public static final int italic = 2131296419;
    public static final int iv_icon = 2131296420;
    public static final int iv_icon_down = 2131296421;
    public static final int iv_icon_up = 2131296422;
    public static final int label = 2131296428;
    /**
     * The six label fields from here to labelThird are all static-block assignments, 2131296433
     * through 2131296439 with 2131296435 unused.
     */
    public static final int labelFirst;
    public static final int labelForth;
    public static final int labelQtyFirst;
    public static final int labelQtySecond;
    public static final int labelSecond;
    public static final int labelThird;
    /**
     * label_tracks jumps to 2131296446 after labelThird at 2131296439, another gap in the
     * numbering.
     */
    public static final int label_tracks = 2131296446;
    public static final int lay_decrease = 2131296450;
    public static final int lay_empty_notification = 2131296451;
    public static final int lay_fade_out = 2131296453;
    public static final int lay_wait = 2131296456;
    public static final int left = 2131296460;
    /**
     * The blank finals from letter through library_update_process take the consecutive values
     * 2131296461 to 2131296465 in the static block.
     */
    public static final int letter;
    public static final int library_header;
    public static final int library_selection;
    public static final int library_update_done;
    public static final int library_update_process;
    public static final int line1 = 2131296466;
    public static final int line3 = 2131296467;
    /**
     * list is 2131296468, set in the static block, between line3 at 2131296467 and listMode at
     * 2131296469.
     */
    public static final int list;
    public static final int listMode = 2131296469;
    public static final int list_item = 2131296470;
    public static final int list_item_layout = 2131296471;
    public static final int message = 2131296475;
    public static final int multiply = 2131296477;
    public static final int negative_button = 2131296482;
    public static final int none = 2131296484;
    public static final int normal = 2131296485;
    public static final int notification_background = 2131296486;
    public static final int notification_main_column = 2131296487;
    public static final int notification_main_column_container = 2131296488;
    public static final int page_header_name = 2131296491;
    public static final int pager;
    public static final int panel = 2131296493;
    public static final int panelDown = 2131296494;
    public static final int panelUp = 2131296495;
    public static final int parentPanel = 2131296497;
    /**
     * playlist_header and playlist_selection receive 2131296499 and 2131296500 from the static
     * block.
     */
    public static final int playlist_header;
    public static final int playlist_selection;
    public static final int positive_button = 2131296502;
    public static final int privacyPolicyLink = 2131296503;
    public static final int progress = 2131296504;
    public static final int progress_circular = 2131296505;
    public static final int progress_horizontal = 2131296506;
    public static final int radio = 2131296507;
    public static final int radioButton;
    public static final int right = 2131296511;
    public static final int right_icon = 2131296512;
    public static final int right_side = 2131296513;
    public static final int root_layout = 2131296514;
    public static final int screen = 2131296515;
    public static final int scrollIndicatorDown = 2131296516;
    public static final int scrollIndicatorUp = 2131296517;
    public static final int scrollView = 2131296518;
    public static final int scroll_view = 2131296519;
    /**
     * searchView is a blank final, 2131296520, while the searchView_ fields that follow are inline
     * constants starting at 2131296521; a switch can match the latter directly but not searchView
     * itself.
     */
    public static final int searchView;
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
    /**
     * settings_placer gets 2131296542 and sliding_tabs 2131296548 in the static block, keeping the
     * order relative to separator_v and spacer.
     */
    public static final int settings_placer;
    public static final int shortcut = 2131296544;
    public static final int sliding_tabs;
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
    public static final int text = 2131296568;
    public static final int text2 = 2131296569;
    public static final int textSpacerNoButtons = 2131296570;
    public static final int textSpacerNoTitle = 2131296571;
    public static final int textTitle = 2131296572;
    public static final int text_message = 2131296573;
    public static final int tgl_decrease = 2131296576;
    public static final int tgl_fade_out = 2131296578;
    public static final int tgl_wait = 2131296583;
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
    /**
     * tv_title at 2131296594 is an inline constant, whereas txt_title further down is a blank
     * final at 2131296605.
     */
    public static final int tv_title = 2131296594;
    public static final int txtMessagePart1 = 2131296595;
    public static final int txtMessagePart3 = 2131296596;
    public static final int txtTitle = 2131296597;
    public static final int txt_empty_notification = 2131296598;
    public static final int txt_message = 2131296599;
    public static final int txt_message2 = 2131296600;
    public static final int txt_message_select_style = 2131296601;
    public static final int txt_message_share = 2131296602;
    public static final int txt_message_write_title = 2131296603;
    public static final int txt_title;
    public static final int uniform = 2131296606;
    public static final int up = 2131296607;
    public static final int vertical = 2131296609;
    /**
     * waiting and waitingText, 2131296613 and 2131296614, are the last two values assigned in the
     * static block.
     */
    public static final int waiting;
    public static final int waitingText;
    /**
     * The highest value in the table, 2131296631, and a constant expression like all the other
     * fields with inline values.
     */
    public static final int wrap_content = 2131296631;

    static {
        // The assignments run in textual order once, during class initialization, before any
        // outside read of these fields can complete; none of them reads another field, so their
        // order has no effect on the values.
        abc = 2131296272;
        abc_breaker = 2131296273;
        abc_spacer = 2131296274;
        btn_add = 2131296316;
        btn_back = 2131296317;
        btn_menu = 2131296322;
        btn_select_add = 2131296327;
        btn_select_all = 2131296328;
        btn_select_del = 2131296330;
        btn_select_none = 2131296331;
        btn_select_play = 2131296332;
        btn_select_save = 2131296333;
        btn_selection_close = 2131296334;
        // Changing one of these numbers takes effect for callers at run time, while changing an
        // inline constant above only reaches code that has been recompiled against the new value.
        button = 2131296338;
        fab = 2131296376;
        grip_bottom = 2131296397;
        image = 2131296411;
        imagePlayTwice = 2131296412;
        labelFirst = 2131296433;
        labelForth = 2131296434;
        labelQtyFirst = 2131296436;
        labelQtySecond = 2131296437;
        labelSecond = 2131296438;
        labelThird = 2131296439;
        letter = 2131296461;
        library_header = 2131296462;
        library_selection = 2131296463;
        library_update_done = 2131296464;
        library_update_process = 2131296465;
        list = 2131296468;
        pager = 2131296492;
        playlist_header = 2131296499;
        playlist_selection = 2131296500;
        radioButton = 2131296508;
        searchView = 2131296520;
        settings_placer = 2131296542;
        sliding_tabs = 2131296548;
        txt_title = 2131296605;
        waiting = 2131296613;
        // Last assignment in the block; each blank final declared above must appear in this block
        // exactly once, or compilation fails.
        waitingText = 2131296614;
    }
}
