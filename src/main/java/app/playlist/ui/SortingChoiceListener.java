/*
 * Handles a pick in the sorting dialog. It maps the list position to a PlaylistSorting value,
 * keeps that value in UserSettings and saves its ordinal to preferences. It then starts a SortTask
 * that reports to the callback.
 */
package app.playlist.ui;

import android.content.SharedPreferences;
import android.view.View;

import app.dialog.OptionListBase;
import app.core.common.Logger;
import app.music.player.model.PlaylistSorting;
import app.music.player.settings.UserSettings;

/** Stores the chosen playlist sorting and re-sorts the list */
public class SortingChoiceListener implements OptionListBase.OptionSelectedListener {
    public final PlaylistMenuFragment fragment;
    public final SortingCallback callback;

    public SortingChoiceListener(PlaylistMenuFragment fragment, SortingCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /** Handles user selection, stores preference, re-sorts list */
    @Override
    public void onOptionSelected(View view, int position) {
        try {
            // A position outside the enum range, such as -1, is ignored without saving or sorting.
            if(position >= 0 && position < PlaylistSorting.values().length) {
                PlaylistSorting sorting = PlaylistSorting.values()[position];
                UserSettings.playlistSorting = sorting;
                UserSettings.playlistSortingLoaded = true;
                // Storing user preference
                SharedPreferences.Editor editor = UserSettings.prefs.edit();
                // values() is in ordinal order, so the stored ordinal equals the position;
                // choosing position 2 stores 2.
                editor.putInt("PlaylistSortingType", sorting.ordinal());
                editor.apply();
                // SortTask receives the fragment's context and the callback given at construction,
                // which showSortingDialog sets to the fragment itself.
                new SortTask(fragment.getContext(), callback).execute(new PlaylistSorting[] { sorting });
            }
        }
        catch(Exception ex) { Logger.error(PlaylistMenuFragment.TAG2, ex); }
    }
}
