package app.resources;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Colour ids, each the generated R value, so a field always names its own resource.
 */
public final class Colors {
    public static final int white = R.color.white;
}
