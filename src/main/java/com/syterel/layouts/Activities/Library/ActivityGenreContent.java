/*
 * Shows one genre's content as three tabbed pages: artists, albums and songs. All three pages get
 * the same kind of argument bundle, holding the track music id from the launching intent and the
 * ContentByGenre page mode. onCreate sets the layout, applies the theme background and reads the
 * id before setupPager is called. buildArguments reads the field each time it runs, so fragments
 * created after that point carry the intent's value. propagateVisibility passes visibility changes
 * to the adapter's pages.
 */
package com.syterel.layouts.Activities.Library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import app.core.common.Logger;
import app.core.common.paging.PageMode;
import app.core.library.ThemeAttributes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.core.library.activities.base.LibraryItemListener;
import app.core.library.adapters.TabPagerAdapter;
import app.ui.helpers.PlayerUtils;
import app.library.folders.AlbumsFragment;
import app.library.folders.PageArtists;
import app.library.folders.PageSongs;
import app.core.ui.callbacks.ListPageCallbacks;
import app.core.ui.tabs.model.ContentTab;

public class ActivityGenreContent
    extends LibraryItemListener {

    /**
     * Stays -1 only when the intent has no extras at all; if extras exist but lack the key,
     * Bundle.getInt returns 0.
     */
    public int trackMusicId = -1;

    @Override
    public TabPagerAdapter createAdapter() {
        return new GenreTabsAdapter(getSupportFragmentManager());
    }

    /**
     * Builds a new Bundle on every call, so each page fragment gets its own arguments, holding the
     * trackMusicId value current at that moment.
     */
    public final Bundle buildArguments() {
        final Bundle extras = new Bundle();
        extras.putInt("com.syterel.library.KEY_TRACK_MUSIC_ID", trackMusicId);
        extras.putSerializable("com.syterel.library.KEY_PAGE_MODE", PageMode.ContentByGenre);
        return extras;
    }

    /**
     * Only pages that implement ListPageCallbacks are told of the change; other pages are skipped.
     * Any exception is logged, not thrown, so a failing page stops the loop for the pages after
     * it.
     */
    @Override
    public void propagateVisibility(final boolean isVisible) {
        try {
            if (adapter instanceof GenreTabsAdapter) {
                final GenreTabsAdapter pagerAdapter = (GenreTabsAdapter) adapter;
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    final Fragment page = pagerAdapter.getItem(i);

                    if (page instanceof ListPageCallbacks) {
                        ((ListPageCallbacks)page).onVisibilityChanged(isVisible);
                    }
                }
            }
        }
        catch (final Exception ex) {
            Logger.log("ActivityGenreContent", ex);
        }
    }

    @Override
    public String getScreenName() {
        return "ActivityGenreContent";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_library_content_tabbed);

        try {
            final ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            final ViewGroup pageView = (ViewGroup) rootView.getChildAt(0);

            PlayerUtils.applyThemeBackground(this, pageView);

            // Extras may be null when the activity is started without any, in which case the -1
            // default is kept.
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                trackMusicId = extras.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID");
            }

            setupPager();
        }
        catch (final Exception ex) {
            Logger.log("ActivityGenreContent", ex);
        }
    }

    /**
     * Supplies the three genre tabs and builds the fragment for each position, using the outer
     * activity's theme, resources and buildArguments.
     */
    private class GenreTabsAdapter
        extends TabPagerAdapter {

        public GenreTabsAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * Tab order must match createFragment positions: 0 artists, 1 albums, 2 songs.
         */
        @Override
        public void populateTabs() {
            // The theme is fetched once and reused for all three icon lookups.
            final Resources.Theme currentTheme = getTheme();

            tabs.add(new ContentTab(
                getResources().getString(StringResources.page_artists),
                PlayerUtils.getThemeResourceId(currentTheme, ThemeAttributes.attrIconTabArtists)
            ));

            tabs.add(new ContentTab(
                getResources().getString(StringResources.page_albums),
                PlayerUtils.getThemeResourceId(currentTheme, ThemeAttributes.attrIconTabAlbums)
            ));

            tabs.add(new ContentTab(
                getResources().getString(StringResources.page_songs),
                PlayerUtils.getThemeResourceId(currentTheme, ThemeAttributes.attrIconTabSongs)
            ));
        }

        /**
         * Maps 0, 1 and 2 to the artists, albums and songs pages. Any other position, or an
         * exception while building a page, is logged where thrown and yields null.
         */
        @Override
        public Fragment createFragment(final int position) {
            try {
                if (position == 0) {
                    PageArtists pageFragment = new PageArtists();
                    pageFragment.setArguments(buildArguments());
                    return pageFragment;
                }
                else if (position == 1) {
                    AlbumsFragment pageFragment = new AlbumsFragment();
                    pageFragment.setArguments(buildArguments());
                    return pageFragment;
                }
                else if (position == 2) {
                    PageSongs pageFragment = new PageSongs();
                    pageFragment.setArguments(buildArguments());
                    return pageFragment;
                }
            }
            catch (final Exception ex) {
                Logger.log("ActivityGenreContent", ex);
            }

            return null;
        }
    }
}
