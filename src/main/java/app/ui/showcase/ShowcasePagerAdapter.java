/*
 * Supplies the three pages of the swipe pager: page 0 is a FirstPageFragment, page 1 the player
 * and page 2 a LastPageFragment. Before each page is built, every PageItemListener registered with
 * the shared BasePagerAdapter registry is told the page count, 3, and the position.
 */
package app.ui.showcase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.core.common.Logger;
import app.core.player.fragments.FirstPageFragment;
import app.core.player.fragments.extra.LastPageFragment;
import app.ui.nowplaying.NowPlayingFragment;
import app.player.ui.fragments.player.PlayerFragment;
import app.player.ui.prefs.PreferenceStore;
import app.core.shared.pager.support.BasePagerAdapter;
import app.core.widget.listeners.PageItemListener;

import java.util.Iterator;

public class ShowcasePagerAdapter extends BasePagerAdapter {
    public ShowcasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            if (BasePagerAdapter.registry.listeners != null) {
                Iterator<PageItemListener> iterator = BasePagerAdapter.registry.listeners.iterator();

                while (iterator.hasNext()) {
                    PageItemListener listener = iterator.next();
                    listener.onItemCreated(3, position);
                }
            }

            if (position == 0) {
                return new FirstPageFragment();
            } else if (position == 1) {
                // Page 1 is a NowPlayingFragment when the now-playing setting is on and a
                // PlayerFragment otherwise; the setting is read each time the page is built.
                return PreferenceStore.useNowPlayingScreen() ? new NowPlayingFragment() : new PlayerFragment();
            } else {
                // Positions outside 0 to 2 give null, and a failure is logged and also gives null.
                return position == 2 ? new LastPageFragment() : null;
            }
        } catch (Exception e) {
            Logger.error("ShowcasePagerAdapter", e);
            return null;
        }
    }
}
