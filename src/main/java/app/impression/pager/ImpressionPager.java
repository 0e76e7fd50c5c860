/*
 * FragmentPagerAdapter that reports zero pages, so a ViewPager using it shows nothing and does not
 * request fragments from getItem, which returns null.
 */
package app.impression.pager;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.player.impression.widget.view.ImpressionView;

public class ImpressionPager extends FragmentPagerAdapter
{
    public ImpressionPager(FragmentManager manager)
    {
        super(manager);
    }

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public Fragment getItem(int position)
    {
        return null;
    }

    /**
     * Returns null, so callers must check before iterating.
     */
    public ImpressionView[] getImpressions()
    {
        return null;
    }
}
