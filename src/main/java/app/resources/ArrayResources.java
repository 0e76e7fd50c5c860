package app.resources;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * String-array ids, each the generated R value, so a field always names its own resource.
 */
public final class ArrayResources {
    public static final int pref_sorting_type_entries = R.array.pref_sorting_type_entries;
}
