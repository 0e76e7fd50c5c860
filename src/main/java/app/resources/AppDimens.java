package app.resources;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Dimension ids, each the generated R value, so a field always names its own resource.
 */
public final class AppDimens {
    public static final int grid_item_icon_size = R.dimen.grid_item_icon_size;
}
