/*
 * Base for an activity whose content is a three-page SwipeOutViewPager centred on the player page.
 * setupPager, run from onCreate, drops restored player pages that no longer match the now-playing
 * setting, installs a ShowcasePagerAdapter and opens on page 1; releasePager, run from onDestroy,
 * undoes this. Page changes tell the PlayerPageController whether the player page is visible, and
 * onPause stores the current page in PlaybackStore.prefs under "Page".
 */
package app.ui.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.lib.resources.activities.base.BaseActivity;
import app.core.common.Logger;
import app.music.player.settings.PlaybackStore;
import app.core.player.fragments.player.PlayerPageController;
import lib.util.ServiceLocator;
import app.ui.showcase.ShowcasePagerAdapter;
import app.core.shared.pager.support.BasePagerAdapter;
import app.core.shared.pager.support.PagerController;
import app.core.shared.pager.support.PlayerTransformer;
import app.core.widget.listeners.CurrentPageProvider;
import app.core.widget.listeners.PageVisibilityListener;
import app.core.widget.listeners.TouchInterceptController;
import app.core.widget.views.pager.SwipeOutViewPager;
import app.music.common.listeners.ListenerRegistry;
import app.player.ui.features.Feature;
import app.player.ui.fragments.player.PlayerFragment;
import app.player.ui.prefs.PreferenceStore;
import app.ui.nowplaying.NowPlayingFragment;

import java.util.ArrayList;

import com.syterel.compactcassetteplayer.hgmod.R;

public abstract class TabFeatureActivityBase extends BaseActivity implements CurrentPageProvider, TouchInterceptController, ViewPager.OnPageChangeListener, SwipeOutViewPager.OnSwipeOutListener {
    public SwipeOutViewPager pager;
    public PagerController pagerController;
    public ShowcasePagerAdapter pagerAdapter;

    /**
     * A page that changes with the paid features, as the settings page drops its ads entry.
     */
    public interface TabChangeListener {
        void onDisableAdsChanged(boolean disableAds);
    }

    /**
     * Pages that need to follow the ads-feature change register here, and refresh calls each of
     * them.
     */
    public ListenerRegistry<TabChangeListener> listenerList = new ListenerRegistry<>();

    public TabFeatureActivityBase() {
    }

    @Override
    public void onSwipeOutAtStart() {
    }

    @Override
    public void onSwipeOutAtEnd() {
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The pager is always told to disallow interception, whatever was requested
        if (this.pager != null) {
            this.pager.requestDisallowInterceptTouchEvent(true);
        }

    }

    @Override
    public int getCurrentPage() {
        // Valid only after setupPager and before releasePager; with no pager, this call throws a
        // NullPointerException.
        return this.pager.getCurrentItem();
    }

    @Override
    public void onBackPressed() {
        try {
            if (this.pager != null) {
                // Back moves toward page 1: from page 0 it goes forward to 1, from page 2 it goes
                // back to 1, and only page 1 or any other index falls through to the default back
                // handling. With no pager, back does nothing.
                int currentItem = this.pager.getCurrentItem();
                if (currentItem == 0) {
                    this.pager.setCurrentItem(currentItem + 1);
                } else if (currentItem == 1) {
                    super.onBackPressed();
                } else if (currentItem == 2) {
                    this.pager.setCurrentItem(currentItem - 1);
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            Logger.error("TabFeatureActivityBase", e);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.setupPager();
        } catch (Exception e) {
            Logger.error("TabFeatureActivityBase", e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            this.releasePager();
        } catch (Exception e) {
            Logger.error("TabFeatureActivityBase", e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The page index is written with apply, which saves in the background; a failure, such
            // as a missing pager, is logged and the pause goes on.
            int currentItem = this.pager.getCurrentItem();
            SharedPreferences.Editor editor = PlaybackStore.prefs.edit();
            editor.putInt("Page", currentItem);
            editor.apply();
        } catch (Exception e) {
            Logger.error("TabFeatureActivityBase", e);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Only page 1 counts as shown: selecting it calls onPageShown, while selecting 0 or 2
            // calls onPageHidden. Nothing happens when no PlayerPageController is registered.
            PageVisibilityListener listener = ServiceLocator.get(PlayerPageController.class);
            if (listener != null) {
                if (position == 1) {
                    listener.onPageShown();
                } else {
                    listener.onPageHidden();
                }
            }
        } catch (Exception e) {
            Logger.error("TabFeatureActivityBase", e);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds the activity again, so every page shows the current locale and settings: the pages
     * restored with it build their views again, and setupPager replaces page 1 when the
     * now-playing setting chose the other screen.
     */
    public void refreshTabContents() {
        this.recreate();
    }

    /**
     * Tells the listening pages whether the ads feature is now disabled, after a service code
     * passed.
     */
    public void refresh() {
        boolean disableAds = ServiceLocator.isFeatureEnabled(Feature.DisableAds);
        // Listeners are called over a copy of the list, so one that registers or unregisters
        // during the call does not disturb the loop.
        for (TabChangeListener listener : new ArrayList<>(this.listenerList.items)) {
            listener.onDisableAdsChanged(disableAds);
        }
    }

    public PagerController getPagerController() {
        return this.pagerController;
    }

    public ViewPager getPager() {
        return this.pager;
    }

    public void setupPager() {
        this.pager = (SwipeOutViewPager) this.findViewById(R.id.pager);
        this.pager.setDetectingPage(1);
        this.pager.setOnSwipeOutListener(this);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // The adapter takes a page restored under its tag as it is, so a page 1 saved before the
        // now-playing setting changed is dropped and built anew as the setting chooses.
        for (Fragment page : fragmentManager.getFragments()) {
            if (page instanceof PlayerFragment && (page instanceof NowPlayingFragment) != PreferenceStore.useNowPlayingScreen()) {
                fragmentManager.beginTransaction().remove(page).commitNow();
            }
        }
        this.pagerAdapter = new ShowcasePagerAdapter(fragmentManager);
        // The pager is attached to the shared registry before it receives the adapter;
        // releasePager detaches it again.
        BasePagerAdapter.registry.attach(this.pager);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setPageTransformer(true, new PlayerTransformer(R.id.flPlayer));
        this.pager.setOnPageChangeListener(this);
        // A limit of 2, with the current page at 1, keeps all three pages alive, so the side pages
        // are not rebuilt when the user swipes.
        this.pager.setOffscreenPageLimit(2);
        this.pager.setCurrentItem(1);
        // The controller is built with 3, the same page count that ShowcasePagerAdapter reports.
        this.pagerController = new PagerController(this.pager, 3);
    }

    public void releasePager() {
        // The registry is detached only when an adapter was installed, since setupPager sets the
        // adapter and attaches the registry together; the pager then loses its adapter and both
        // references are cleared.
        if (this.pagerAdapter != null) {
            BasePagerAdapter.registry.detach(this.pager);
            this.pagerAdapter = null;
        }

        if (this.pager != null) {
            this.pager.setAdapter(null);
            this.pager = null;
        }

    }
}
