package app.core.player.packages;

/**
 * An add-on package offered in the package grid: its label and icon resources.
 */
public class AvailablePackage {
    public int labelRes;
    public int iconRes;
}
