package app.core.player.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.core.common.Logger;
import app.settings.SettingsSection;

import com.syterel.compactcassetteplayer.hgmod.R;
import com.syterel.layouts.Preferences.SettingActivity;

import lib.player.app.screens.SettingsNavigator;
import lib.util.ServiceLocator;

/**
 * Page 0 of the main screen: the settings sections. Choosing one opens SettingActivity on it, with
 * the section as "Type" and its title as "Title".
 */
public class FirstPageFragment extends ListFragment implements SettingsNavigator {
    public static final String TAG = "FirstPageFragment";

    /**
     * Titles in SettingsSection's declaration order, so a row's position is its section's ordinal.
     */
    public static final int[] TITLES = { R.string.pref_playback, R.string.pref_rendering,
            R.string.pref_notifications, R.string.pref_appearance, R.string.pref_legal_info };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu finds this page as the SettingsNavigator.
        ServiceLocator.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            String[] titles = new String[TITLES.length];
            for (int index = 0; index < TITLES.length; index++) {
                titles[index] = getString(TITLES[index]);
            }
            setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        try {
            Intent intent = new Intent(getContext(), SettingActivity.class);
            intent.putExtra("Title", (String) listView.getItemAtPosition(position));
            intent.putExtra("Type", SettingsSection.values()[position]);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void selectPage(int page) {
        setSelection(page);
    }

    @Override
    public void onDestroy() {
        ServiceLocator.unregister(this);
        super.onDestroy();
    }
}
