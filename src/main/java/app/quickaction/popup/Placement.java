/*
 * Twelve placement constants: a vertical group split into top and bottom, and a horizontal group
 * split into left and right, each with three alignments.
 */
package app.quickaction.popup;

public enum Placement {
    VERTICAL_TOP_LEFT,
    VERTICAL_TOP_CENTER,
    VERTICAL_TOP_RIGHT,
    VERTICAL_BOTTOM_LEFT,
    VERTICAL_BOTTOM_CENTER,
    VERTICAL_BOTTOM_RIGHT,
    HORIZONTAL_LEFT_TOP,
    HORIZONTAL_LEFT_CENTER,
    HORIZONTAL_LEFT_BOTTOM,
    HORIZONTAL_RIGHT_TOP,
    HORIZONTAL_RIGHT_CENTER,
    HORIZONTAL_RIGHT_BOTTOM
}
