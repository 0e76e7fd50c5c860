package app.ui.showcase;

import a.b.d.a.i;
import a.b.d.a.p;

import app.core.common.Logger;
import app.core.player.fragments.FirstPageFragment;
import app.core.player.fragments.extra.LastPageFragment;
import app.core.player.fragments.nowplaying.NowPlayingFragment;
import app.core.player.fragments.player.PlayerFragment;
import app.core.player.settings.PreferenceStore;
import app.core.shared.pager.support.BasePagerAdapter;
import app.core.widget.listeners.PageItemListener;

import java.util.Iterator;

/**
 * Fixed three-page adapter: 0 is the first page, 1 is the player page and 2 is the last page.
 */
public class ShowcasePagerAdapter extends BasePagerAdapter {
    public ShowcasePagerAdapter(p fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Must stay equal to the page count given to PagerController in TabFeatureActivityBase.
     */
    @Override
    public int a() {
        return 3;
    }

    @Override
    public i b(int position) {
        try {
            // Every registered listener is told about each page creation, with the total count 3
            // and the position, before the fragment is built.
            if (BasePagerAdapter.registry.listeners != null) {
                Iterator iterator = BasePagerAdapter.registry.listeners.iterator();

                while (iterator.hasNext()) {
                    PageItemListener listener = (PageItemListener) iterator.next();
                    listener.onItemCreated(3, position);
                }
            }

            if (position == 0) {
                return new FirstPageFragment();
            } else if (position == 1) {
                // The preference is read when the page is created. Changing it later does not swap
                // an existing page.
                return (i) (PreferenceStore.useNowPlayingScreen() ? new NowPlayingFragment() : new PlayerFragment());
            } else {
                // Positions outside 0–2 yield null.
                return (i) (position == 2 ? new LastPageFragment() : null);
            }
        } catch (Exception e) {
            Logger.error("ShowcasePagerAdapter", e);
            return null;
        }
    }
}
