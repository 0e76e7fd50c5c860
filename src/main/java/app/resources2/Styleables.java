/*
 * Holds the styleable attribute arrays of the gesture-detection layout and of the music bar, with
 * the index of each attribute.
 */
package app.resources2;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Styleable arrays and their index constants, each the generated R value.
 */
public final class Styleables {
    /**
     * The int[] is passed to obtainStyledAttributes. The index constants below select entries in
     * the resulting TypedArray.
     */
    public static final int[] GestureDetectionFrameLayout = R.styleable.GestureDetectionFrameLayout;
    public static final int GestureDetectionFrameLayout_excludeViewId = R.styleable.GestureDetectionFrameLayout_excludeViewId;
    public static final int GestureDetectionFrameLayout_excludeViewId2 = R.styleable.GestureDetectionFrameLayout_excludeViewId2;
    public static final int GestureDetectionFrameLayout_interceptViewId = R.styleable.GestureDetectionFrameLayout_interceptViewId;
    /**
     * The music bar's attributes are its duration and its position.
     */
    public static final int[] MusicBarBase = R.styleable.MusicBarBase;
    public static final int MusicBarBase_duration = R.styleable.MusicBarBase_duration;
    public static final int MusicBarBase_position = R.styleable.MusicBarBase_position;
}
