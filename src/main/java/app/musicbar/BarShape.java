/*
 * Enum of the two bar shapes: Circle and Rectangle.
 */
package app.musicbar;

public enum BarShape {
    Circle,
    Rectangle
}
