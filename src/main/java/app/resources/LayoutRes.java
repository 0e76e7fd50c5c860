package app.resources;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Layout ids, each the generated R value, so a field always names its own resource.
 */
public final class LayoutRes {
    public static final int activity_library_content_single = R.layout.activity_library_content_single;
    public static final int activity_library_content_tabbed = R.layout.activity_library_content_tabbed;
    public static final int activity_settings = R.layout.activity_settings;
    public static final int page_library = R.layout.page_library;
    public static final int preference_fragment = R.layout.preference_fragment;
    public static final int preference_fragment_general = R.layout.preference_fragment_general;
}
