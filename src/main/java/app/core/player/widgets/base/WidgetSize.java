package app.core.player.widgets.base;

/**
 * Width category of a home-screen widget. The order matters: the widgets compare ordinals, so
 * anything above Narrow counts as wide enough for the extra buttons.
 */
public enum WidgetSize {
    Narrow,
    Normal,
    Wide
}
