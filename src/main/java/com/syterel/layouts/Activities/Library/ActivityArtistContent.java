/*
 * Library screen with two tabs for artist content: albums first, then songs. onCreate applies the
 * themed background, reads the track music id from the intent extras and sets up the pager through
 * the base class. The private adapter's populateTabs defines the tab order, and createFragment
 * builds the matching fragment for each position. Each fragment gets a fresh bundle from
 * buildArguments, holding the track id and the ContentByArtist page mode. propagateVisibility
 * forwards visibility changes to every adapter item that implements ListPageCallbacks.
 */
package com.syterel.layouts.Activities.Library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import app.library.folders.AlbumsFragment;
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

public class ActivityArtistContent extends LibraryItemListener {

    /**
     * Remains -1 when the intent carries no extras. It is 0 when extras lack the key.
     */
    public int trackMusicId = -1;

    /**
     * Lets the inner adapter reach the enclosing activity's argument builder.
     */
    public static Bundle getContentArguments(ActivityArtistContent activity) {
        return activity.buildArguments();
    }

    public final Bundle buildArguments() {

        // A new bundle is built per call, so the albums and songs pages do not share one.
        Bundle args = new Bundle();

        args.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", trackMusicId);
        // The ContentByArtist mode tells both pages to show content for an artist.
        args.putSerializable("com.syterel.library.KEY_PAGE_MODE", PageMode.ContentByArtist);

        return args;
    }

    @Override
    public void propagateVisibility(boolean visible) {
        try {
            // propagate visibility into child fragments
            if (adapter instanceof ActivityArtistContent.ContentPagerAdapter) {
                // The cast holds because createAdapter returns this type.
                ActivityArtistContent.ContentPagerAdapter che = (ActivityArtistContent.ContentPagerAdapter) adapter;

                // Visits each tab position. Items that do not implement ListPageCallbacks are left
                // out.
                for (int n = 0; n < che.getCount(); n++) {
                    Fragment cf = che.getItem(n);
                    if (cf instanceof ListPageCallbacks) {
                        ((ListPageCallbacks) cf).onVisibilityChanged(visible);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ActivityArtistContent.class.getSimpleName(), ex);
        }
    }

    @Override
    public TabPagerAdapter createAdapter() {
        return new ActivityArtistContent.ContentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public String getScreenName() {
        return (ActivityArtistContent.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_library_content_tabbed);

        try {
            PlayerUtils.applyThemeBackground(this,
                    (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

            Bundle extras = getIntent().getExtras();

            if (extras != null)
                trackMusicId = extras.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID");

            // Unlike the single-tab screens, no current item is set here, so the pager starts at
            // its default page.
            super.setupPager();

        } catch (Exception ex) {
            Logger.error(ActivityArtistContent.class.getSimpleName(), ex);
        }
    }

    private class ContentPagerAdapter extends TabPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void populateTabs() {

            // DEFAULT TABS
            Resources.Theme t = getTheme();

            // Albums is added first and songs second, matching positions 0 and 1 in
            // createFragment.
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_albums),
                    PlayerUtils.getThemeResourceId(t, ThemeAttributes.attrIconTabAlbums)));
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_songs),
                    PlayerUtils.getThemeResourceId(t, ThemeAttributes.attrIconTabSongs)));
        }

        // Returns the fragment for the specified position.
        @Override
        public Fragment createFragment(int position) {


            try {

                // Position 0 builds the albums page and position 1 the songs page. Any other
                // position returns null.
                if(position == 0)
                {
                    // albums
                    Fragment f = new AlbumsFragment();
                    f.setArguments(getContentArguments(ActivityArtistContent.this));
                    return f;
                }
                else if (position == 1)
                {
                    // songs
                    Fragment f = new PageSongs();
                    f.setArguments(getContentArguments(ActivityArtistContent.this));
                    return f;
                }


            } catch (Exception ex) {
                // A failure while creating the fragment is logged, and the method then returns
                // null.
                Logger.error(ActivityArtistContent.class.getSimpleName(), ex);
            }

            return null;

        }

    }

}
