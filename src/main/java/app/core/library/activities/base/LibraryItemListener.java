package app.core.library.activities.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.Logger;
import app.core.library.adapters.TabPagerAdapter;
import app.core.ui.tabs.model.ContentTab;
import app.resources.Ids;
import app.ui.update.BasePage;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Base of the library screens: a pager of library pages under a strip of tabs. It also takes the
 * song clicks of its pages.
 */
public abstract class LibraryItemListener extends AppCompatActivity implements View.OnClickListener {

    public TabPagerAdapter adapter;
    public ViewPager pager;
    public ViewGroup tabStrip;

    public abstract TabPagerAdapter createAdapter();

    /** the screen's name, also its log tag */
    public abstract String getScreenName();

    /** tells the pages that the screen is shown or hidden */
    public void propagateVisibility(boolean visible) {
    }

    /**
     * Builds the pages and their tabs. The screens with a single page have no tab strip.
     */
    public void setupPager() {
        adapter = createAdapter();
        adapter.populateTabs();

        pager = (ViewPager) findViewById(Ids.pager);
        pager.setAdapter(adapter);

        tabStrip = (ViewGroup) findViewById(Ids.sliding_tabs);
        if (tabStrip != null) {
            for (int n = 0; n < adapter.tabs.size(); n++) {
                ContentTab tab = adapter.tabs.get(n);

                TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.library_tab, tabStrip, false);
                view.setText(tab.title);
                view.setCompoundDrawablesWithIntrinsicBounds(0, tab.icon, 0, 0);
                view.setTag(n);
                view.setOnClickListener(this);
                tabStrip.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }

            pager.addOnPageChangeListener(new TabSelectionListener());
            selectTab(pager.getCurrentItem());
        }
    }

    public void selectTab(int position) {
        for (int n = 0; n < tabStrip.getChildCount(); n++)
            tabStrip.getChildAt(n).setSelected(n == position);
    }

    /**
     * A song was clicked on the page shown: it is added to the playlist.
     */
    public void onLibraryItemClick(View view, int index) {
        try {
            Fragment page = adapter.getItem(pager.getCurrentItem());
            if (page instanceof BasePage)
                ((BasePage) page).addItemToPlaylist(index, false);
        } catch (Exception ex) {
            Logger.error(getScreenName(), ex);
        }
    }

    @Override
    public void onClick(View view) {
        // a tab
        pager.setCurrentItem((Integer) view.getTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        propagateVisibility(true);
    }

    @Override
    public void onPause() {
        propagateVisibility(false);
        super.onPause();
    }

    private class TabSelectionListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    }
}
