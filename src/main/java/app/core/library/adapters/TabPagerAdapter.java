package app.core.library.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import app.core.ui.tabs.model.ContentTab;

import java.util.ArrayList;

/**
 * Pager adapter of the library screens: one page per tab. Each page is created once, so the
 * screen reaches the same page instance that the pager shows.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<ContentTab> tabs = new ArrayList<ContentTab>();
    public SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** fills tabs; the order is the order of the pages */
    public abstract void populateTabs();

    public abstract Fragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = createFragment(position);
            pages.put(position, page);
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page restored by the fragment manager is used instead of the one getItem would make.
        Object page = super.instantiateItem(container, position);
        pages.put(position, (Fragment) page);
        return page;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
