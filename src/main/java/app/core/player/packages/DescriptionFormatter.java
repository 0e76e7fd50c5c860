package app.core.player.packages;

import android.content.Context;

import app.cassette.model.CassetteModel;

/**
 * The description line of a cassette in the cassette grid.
 */
public class DescriptionFormatter {

    public static String format(Context context, CassetteModel cassette, String details) {
        // A cassette without details gets an empty line rather than "null".
        return details != null ? details : "";
    }
}
