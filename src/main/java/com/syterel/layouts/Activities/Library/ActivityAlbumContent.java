/*
 * Library screen with a single songs tab for album content. onCreate applies the themed
 * background, reads the track music id from the intent extras and lets the base class set up the
 * pager. The private adapter then creates a PageSongs fragment at position 0. That fragment
 * receives a bundle built by buildArguments, holding the track id and the ContentByAlbum page
 * mode. propagateVisibility passes visibility changes to every adapter item that implements
 * ListPageCallbacks.
 */
package com.syterel.layouts.Activities.Library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.os.Bundle;
import android.view.ViewGroup;

import app.library.folders.PageSongs;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.core.library.ThemeAttributes;
import app.core.library.activities.base.LibraryItemListener;
import app.core.library.adapters.TabPagerAdapter;
import app.core.ui.callbacks.ListPageCallbacks;
import app.core.ui.tabs.model.ContentTab;
import app.ui.helpers.PlayerUtils;
import app.core.common.Logger;
import app.core.common.paging.PageMode;

public class ActivityAlbumContent extends LibraryItemListener {

    /**
     * Stays -1 when the intent has no extras. Bundle.getInt returns 0 when extras exist but lack
     * the key.
     */
    public int trackMusicId = -1;

    /**
     * Static helper so the inner adapter can build arguments from the enclosing activity.
     */
    public static Bundle getContentArguments(ActivityAlbumContent activity) {
        return activity.buildArguments();
    }

    public final Bundle buildArguments() {

        // A new bundle is built on each call, so fragments never share one instance.
        Bundle args = new Bundle();

        args.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", trackMusicId);
        // The page mode tells the songs page to show album content.
        args.putSerializable("com.syterel.library.KEY_PAGE_MODE", PageMode.ContentByAlbum);

        return args;
    }

    @Override
    public void propagateVisibility(boolean visible) {
        try {
            // propagate visibility into child fragments
            if (adapter instanceof ActivityAlbumContent.ContentPagerAdapter) {
                // The instanceof check above matches because createAdapter returns this adapter
                // type.
                ContentPagerAdapter che = (ContentPagerAdapter) adapter;

                // Visits every position. Items that do not implement ListPageCallbacks are
                // skipped.
                for (int n = 0; n < che.getCount(); n++) {
                    Fragment cf = che.getItem(n);
                    if (cf instanceof ListPageCallbacks) {
                        ((ListPageCallbacks) cf).onVisibilityChanged(visible);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ActivityAlbumContent.class.getSimpleName(), ex);
        }
    }

    @Override
    public TabPagerAdapter createAdapter() {
        return new ActivityAlbumContent.ContentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public String getScreenName() {
        return (ActivityAlbumContent.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_library_content_single);

        try {
            PlayerUtils.applyThemeBackground(this,
                    (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
            // there will be only one tab

            Bundle extras = getIntent().getExtras();

            if (extras != null)
                trackMusicId = extras.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID");

            // trackMusicId is read before the pager is set up, so fragments created here get the
            // value from the intent.
            super.setupPager();

            // The single tab sits at position 0.
            pager.setCurrentItem(0);

        } catch (Exception ex) {
            Logger.error(ActivityAlbumContent.class.getSimpleName(), ex);
        }
    }

    private class ContentPagerAdapter extends TabPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void populateTabs() {

            // DEFAULT TABS
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_songs),
                    PlayerUtils.getThemeResourceId(getTheme(), ThemeAttributes.attrIconTabSongs)));
        }

        // Returns the fragment for the specified position.
        @Override
        public Fragment createFragment(int position) {

            try {
                // Only position 0 exists. Any other position returns null.
                if(position == 0)
                {
                    Fragment f;
                    // songs
                    f = new PageSongs();
                    f.setArguments(getContentArguments(ActivityAlbumContent.this));
                    return f;
                }

            } catch (Exception ex) {
                // If building the fragment throws, the error is logged and the method falls
                // through to return null.
                Logger.error(ActivityAlbumContent.class.getSimpleName(), ex);
            }

            return null;

        }

    }

}
