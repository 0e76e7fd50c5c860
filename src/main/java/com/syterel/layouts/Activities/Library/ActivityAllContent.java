/*
 * Library screen with five tabs over the full content: artists, albums, songs, folders and genres.
 * onCreate applies the themed background, reads the track music id from the intent extras and sets
 * up the pager through the base class. The private adapter lists the tabs in populateTabs and
 * builds matching fragments in createFragment by position. Every fragment receives a fresh bundle
 * from buildArguments, holding the track id and the FullContent page mode. Unlike the single-tab
 * screens, it does not override propagateVisibility.
 */
package com.syterel.layouts.Activities.Library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import app.library.folders.AlbumsFragment;
import app.library.folders.PageArtists;
import app.library.folders.PageFolders;
import app.library.folders.PageGenres;
import app.library.folders.PageSongs;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.core.library.ThemeAttributes;
import app.core.library.activities.base.LibraryItemListener;
import app.core.library.adapters.TabPagerAdapter;
import app.core.library.hosts.ContentHost;
import app.core.ui.tabs.model.ContentTab;
import app.ui.helpers.PlayerUtils;
import app.core.common.Logger;
import app.core.common.paging.PageMode;

public class ActivityAllContent extends LibraryItemListener implements ContentHost {
    /**
     * Stays -1 without extras. If extras exist but lack the key, getInt yields 0.
     */
    public int trackMusicId = -1;

    /**
     * Static entry point used by the inner adapter to get arguments from the enclosing activity.
     */
    public static Bundle getContentArguments(ActivityAllContent activity) {
        return activity.buildArguments();
    }

    public final Bundle buildArguments() {

        // A new bundle is built on each call, so each fragment owns its arguments.
        Bundle args = new Bundle();

        args.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", trackMusicId);
        // The FullContent page mode marks the pages as showing unfiltered content.
        args.putSerializable("com.syterel.library.KEY_PAGE_MODE", PageMode.FullContent);

        return args;
    }

    @Override
    public TabPagerAdapter createAdapter() {
        return new ActivityAllContent.ContentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public String getScreenName() {
        return (ActivityAllContent.class.getSimpleName());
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

            // Extras are read before the pager is set up, so the created fragments see the
            // intent's track id.
            super.setupPager();



        } catch (Exception ex) {
            Logger.error(ActivityAllContent.class.getSimpleName(), ex);
        }
    }

    private class ContentPagerAdapter extends TabPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void populateTabs() {

            // TABS
            Resources.Theme t = getTheme();
            // The order of tabs here must match the position checks in createFragment: 0 artists,
            // 1 albums, 2 songs, 3 folders, 4 genres.
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_artists),
                    PlayerUtils.getThemeResourceId(t, ThemeAttributes.attrIconTabArtists)));
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_albums),
                    PlayerUtils.getThemeResourceId(t, ThemeAttributes.attrIconTabAlbums)));
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_songs),
                    PlayerUtils.getThemeResourceId(t, ThemeAttributes.attrIconTabSongs)));
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_folders),
                    PlayerUtils.getThemeResourceId(t, ThemeAttributes.attrIconTabFolders)));
            this.tabs.add(new ContentTab(getResources().getString(StringResources.page_genres),
                    PlayerUtils.getThemeResourceId(t, ThemeAttributes.attrIconTabGenres)));
        }

        // Returns the fragment for the specified position.
        @Override
        public Fragment createFragment(int position) {

            try {


                // Each branch builds its page with the same argument bundle contents. Only the
                // fragment class differs.
                if (position == 0) {
                    // artists
                    Fragment f = new PageArtists();
                    f.setArguments(getContentArguments(ActivityAllContent.this));
                    return f;
                } else if (position == 1) {
                    Fragment f = new AlbumsFragment();
                    f.setArguments(getContentArguments(ActivityAllContent.this));
                    return f;
                } else if (position == 2) {
                    Fragment f = new PageSongs();
                    f.setArguments(getContentArguments(ActivityAllContent.this));
                    return f;
                } else if (position == 3) {
                    Fragment f = new PageFolders();
                    f.setArguments(getContentArguments(ActivityAllContent.this));
                    return f;
                } else if (position == 4) {
                    Fragment f = new PageGenres();
                    f.setArguments(getContentArguments(ActivityAllContent.this));
                    return f;
                }
            } catch (Exception ex) {
                Logger.error(ActivityAllContent.class.getSimpleName(), ex);
            }

            // Positions outside 0 to 4, or a failure while building a fragment, return null.
            return null;

        }

    }


}
