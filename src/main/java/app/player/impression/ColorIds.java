package app.player.impression;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Colour ids, each the generated R value, so a field always names its own resource.
 */
public final class ColorIds {
    public static final int creamGray = R.color.creamGray;
    public static final int gray = R.color.gray;
}
