package app.music.ui.messages;

/**
 * Where MessageBar shows a message: at the bottom of the screen, or at the top of a library list.
 */
public enum MessagePosition {
    Bottom,
    TopAtList
}
