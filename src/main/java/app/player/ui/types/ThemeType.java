package app.player.ui.types;

/**
 * The app's colour themes. The ordinal is stored ("Theme") and is the row of the theme chooser;
 * the widgets pick their layouts by it (0 xb, 1 xg, 2 xd, 3 xc, 4 xu).
 */
public enum ThemeType {
    BeigeBlue,
    GrayScarlet,
    DarkOrange,
    CarbonNeon,
    CarbonUltraviolet
}
