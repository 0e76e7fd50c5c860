package app.core.shared.pager.support;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import app.core.widget.listeners.PageItemListener;

import java.util.ArrayList;

/**
 * Fragment pager adapter whose subclasses tell the shared registry's listeners about each page
 * they build.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    /**
     * The pagers showing an adapter of this kind, and the listeners told about their pages.
     */
    public static class Registry {
        public ArrayList<ViewPager> pagers = new ArrayList<>();
        public ArrayList<PageItemListener> listeners = new ArrayList<>();

        public void attach(ViewPager pager) {
            pagers.add(pager);
        }

        public void detach(ViewPager pager) {
            pagers.remove(pager);
        }
    }

    public static Registry registry = new Registry();

    public BasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
