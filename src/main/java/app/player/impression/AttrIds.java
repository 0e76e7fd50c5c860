/*
 * Gives the theme attribute ids as constants of this class, each one the value of the R.attr field
 * of the same name. Callers use these fields instead of R.attr, and they hold the same values.
 */
package app.player.impression;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Theme attribute ids, each the generated R value, so a field always names its own resource.
 */
public final class AttrIds {
    public static final int attrColorForeground = R.attr.attrColorForeground;
    /**
     * The four headset icons cover Bluetooth and wired headsets, each in a connected and a
     * disconnected form.
     */
    public static final int attrIconHeadsetBtConnected = R.attr.attrIconHeadsetBtConnected;
    public static final int attrIconHeadsetBtDisconnected = R.attr.attrIconHeadsetBtDisconnected;
    public static final int attrIconHeadsetConnected = R.attr.attrIconHeadsetConnected;
    public static final int attrIconHeadsetDisconnected = R.attr.attrIconHeadsetDisconnected;
    public static final int attrIconInfo = R.attr.attrIconInfo;
    public static final int attrIconTrashCan = R.attr.attrIconTrashCan;
    /**
     * Background, foreground and pointer attributes of the music bar.
     */
    public static final int attrMusicBarBackground = R.attr.attrMusicBarBackground;
    public static final int attrMusicBarForeground = R.attr.attrMusicBarForeground;
    public static final int attrMusicBarPointer = R.attr.attrMusicBarPointer;
    /**
     * The quick action attributes come in a plain and a selected form.
     */
    public static final int attrQuickActionForeground = R.attr.attrQuickActionForeground;
    public static final int attrQuickActionSelected = R.attr.attrQuickActionSelected;
}
