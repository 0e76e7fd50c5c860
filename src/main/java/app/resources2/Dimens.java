package app.resources2;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Dimension ids, each the generated R value, so a field always names its own resource.
 */
public final class Dimens {
    public static final int list_item_height = R.dimen.list_item_height;
    public static final int music_bar_font_baseline = R.dimen.music_bar_font_baseline;
    public static final int music_bar_font_size = R.dimen.music_bar_font_size;
    public static final int music_bar_height = R.dimen.music_bar_height;
    public static final int music_bar_margin = R.dimen.music_bar_margin;
    public static final int music_bar_point_diameter = R.dimen.music_bar_point_diameter;
}
