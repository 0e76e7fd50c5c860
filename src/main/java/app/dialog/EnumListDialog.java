/*
 * Builds an option-list dialog whose items come from a string-array resource and whose preselected
 * row is given by an enum constant's ordinal. The factory writes the title, ordinal, item list and
 * icon into the arguments Bundle, which OptionListBase reads back when its view is created.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;

import lib.util.ServiceLocator;
import app.media.core.di.ThemeProvider;
import app.player.PlaylistService;

import java.util.ArrayList;
import java.util.Arrays;

public class EnumListDialog extends OptionListBase {
    public static <E extends Enum> EnumListDialog create(Context context, int header, int arrayResource, E selectedValue) {
        // Delegates with icon -1, which the dialog reads as no header icon.
        return create(context, header, arrayResource, selectedValue, -1);
    }

    public static <E extends Enum> EnumListDialog create (Context context, int header, int arrayResource, E selectedValue,
                                                          int icon) {
        String[] itemStrings = context.getResources().getStringArray(arrayResource);
        ArrayList<String> source = new ArrayList<String>(Arrays.asList(itemStrings));
        // The ordinal is used as the list index, so the array resource must list its items in the
        // enum's declaration order; for example, the third constant selects row 2.
        int value = selectedValue.ordinal();

        EnumListDialog dialog = new EnumListDialog();

        // Apply the theme provided by the playlist service, when available
        PlaylistService playlistService = ServiceLocator.getService(PlaylistService.class);
        if (playlistService != null){
            dialog.setStyle(STYLE_NO_TITLE,
                    ((ThemeProvider)playlistService).getTheme());
        }

        // Supply args input as an arguments
        Bundle args = new Bundle();

        args.putInt("title", header);
        args.putInt("value", value);
        args.putStringArrayList("source", source);
        args.putInt("header_icon", icon);

        dialog.setArguments(args);
        return dialog;
    }
}
