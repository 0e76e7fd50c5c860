/*
 * Holds the popup animation style ids, keyed by the direction the menu opens and its alignment.
 */
package app.resources2;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Style ids, each the generated R value, so a field always names its own resource.
 */
public final class StyleIds {
    /**
     * Down and up menus each have Center, Left and Right variants. Left and right menus have only
     * Center.
     */
    public static final int Animations_PopDownMenu_Center = R.style.Animations_PopDownMenu_Center;
    public static final int Animations_PopDownMenu_Left = R.style.Animations_PopDownMenu_Left;
    public static final int Animations_PopDownMenu_Right = R.style.Animations_PopDownMenu_Right;
    public static final int Animations_PopLeftMenu_Center = R.style.Animations_PopLeftMenu_Center;
    public static final int Animations_PopRightMenu_Center = R.style.Animations_PopRightMenu_Center;
    public static final int Animations_PopUpMenu_Center = R.style.Animations_PopUpMenu_Center;
    public static final int Animations_PopUpMenu_Left = R.style.Animations_PopUpMenu_Left;
    public static final int Animations_PopUpMenu_Right = R.style.Animations_PopUpMenu_Right;
}
