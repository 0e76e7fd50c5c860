package app.resources2;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Dimension ids, each the generated R value, so a field always names its own resource.
 */
public final class DimenIds {
    public static final int quick_action_arrow_size = R.dimen.quick_action_arrow_size;
    public static final int quick_action_height = R.dimen.quick_action_height;
    public static final int quick_action_horizontal_item_size = R.dimen.quick_action_horizontal_item_size;
    public static final int quick_action_margin = R.dimen.quick_action_margin;
    public static final int quick_action_separator_height = R.dimen.quick_action_separator_height;
    public static final int quick_action_width = R.dimen.quick_action_width;
}
