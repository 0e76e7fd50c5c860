/*
 * Holds the layout ids of the dialogs, the quick-action popups and their items, a pager item and
 * an icon toast.
 */
package app.resources2;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Layout ids, each the generated R value, so a field always names its own resource.
 */
public final class LayoutIds {
    public static final int dialog_generic = R.layout.dialog_generic;
    public static final int dialog_message_box = R.layout.dialog_message_box;
    public static final int dialog_playlist_selection = R.layout.dialog_playlist_selection;
    public static final int dialog_rate_us = R.layout.dialog_rate_us;
    public static final int impression_pager_item = R.layout.impression_pager_item;
    /**
     * The quick-action item layouts come in horizontal and vertical forms.
     */
    public static final int qa_action_item_horizontal = R.layout.qa_action_item_horizontal;
    public static final int qa_action_item_vertical = R.layout.qa_action_item_vertical;
    /**
     * The quick-action popups have horizontal, vertical and playlist forms.
     */
    public static final int qa_popup_horizontal = R.layout.qa_popup_horizontal;
    public static final int qa_popup_playlist = R.layout.qa_popup_playlist;
    public static final int qa_popup_vertical = R.layout.qa_popup_vertical;
    /**
     * Used for the toast view that carries an icon.
     */
    public static final int view_icon_toast = R.layout.view_icon_toast;
}
