/*
 * Library screen with a single songs tab for the content of one folder. onCreate applies the
 * themed background, reads the folder path from the intent extras and sets up the pager through
 * the base class. The private adapter builds a PageSongs fragment at position 0. That fragment's
 * arguments come from buildArguments: the folder path and the ContentByFolder page mode.
 * propagateVisibility forwards visibility changes to every adapter item that implements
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

public class ActivityFolderContent extends LibraryItemListener {

    /**
     * Empty until onCreate reads the intent. Bundle.getString returns null when extras exist
     * without the key, so the field can become null.
     */
    public String folderPath = "";

    /**
     * Static helper through which the inner adapter gets arguments from the enclosing activity.
     */
    public static Bundle getContentArguments(ActivityFolderContent activity) {
        return activity.buildArguments();
    }

    // For the single tab only!
    public final Bundle buildArguments() {
        // Unlike the other library screens, the bundle carries a folder path instead of a track
        // music id.
        Bundle args = new Bundle();

        args.putString("com.syterel.library.KEY_FOLDER_PATH", folderPath);
        // The ContentByFolder mode tells the songs page to show content for a folder.
        args.putSerializable("com.syterel.library.KEY_PAGE_MODE", PageMode.ContentByFolder);

        return args;
    }

    @Override
    public void propagateVisibility(boolean visible) {
        try {
            // propagate visibility into child fragments
            if (adapter instanceof ActivityFolderContent.ContentPagerAdapter) {
                // This cast matches the adapter built by createAdapter.
                ActivityFolderContent.ContentPagerAdapter che = (ActivityFolderContent.ContentPagerAdapter) adapter;

                // Each position is visited. Fragments that do not implement ListPageCallbacks are
                // skipped.
                for (int n = 0; n < che.getCount(); n++) {
                    Fragment cf = che.getItem(n);
                    if (cf instanceof ListPageCallbacks) {
                        ((ListPageCallbacks) cf).onVisibilityChanged(visible);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ActivityFolderContent.class.getSimpleName(), ex);
        }
    }

    @Override
    public TabPagerAdapter createAdapter() {
        return new ActivityFolderContent.ContentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public String getScreenName() {
        return (ActivityFolderContent.class.getSimpleName());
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

            if (extras != null) {
                folderPath = extras.getString("com.syterel.library.KEY_FOLDER_PATH");
            }

            // The folder path is read before the pager exists, so the songs fragment is built with
            // it.
            super.setupPager();

            // The single tab sits at position 0.
            pager.setCurrentItem(0);

        } catch (Exception ex) {
            Logger.error(ActivityFolderContent.class.getSimpleName(), ex);
        }
    }

    private class ContentPagerAdapter extends TabPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void populateTabs() {

            // DEFAULT TABS
            tabs.add(new ContentTab(getResources().getString(StringResources.page_songs),
                    PlayerUtils.getThemeResourceId(getTheme(), ThemeAttributes.attrIconTabSongs)));
        }

        // Returns the fragment for the specified position.
        @Override
        public Fragment createFragment(int position) {


            try {

                // Only position 0 is handled. Other positions, or a failure while building the
                // fragment, return null.
                if (position == 0) {
                    // songs
                    Fragment f = new PageSongs();
                    f.setArguments(getContentArguments(ActivityFolderContent.this));
                    return f;
                }

            } catch (Exception ex) {
                Logger.error(ActivityFolderContent.class.getSimpleName(), ex);
            }

            return null;

        }

    }

}
