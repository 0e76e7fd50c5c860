/*
 * Feeds a ViewPager one page per ImpressionItem: each page is an inflated layout whose container
 * frame holds a view the factory builds for that item. destroyItem empties the page shell and
 * keeps it in recycledView, and the next instantiateItem reuses it with its ImpressionHolder tag
 * instead of inflating. The views list holds the impression views currently attached, adding them
 * on creation and removing and disposing them on destruction. Each page view doubles as the
 * pager's key object.
 */
package app.impression.pager;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.common.Logger;
import app.common.Cache;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.player.impression.view.callback.ImpressionPageView;
import app.player.impression.view.factory.ImpressionFactory;
import app.player.impression.view.model.ImpressionItem;

import java.util.ArrayList;

public class ImpressionsAdapter extends PagerAdapter {

    public ImpressionsAdapter(Context context, ImpressionFactory factory, ArrayList<ImpressionItem> items)
    {
        this.context = context;
        this.factory = factory;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        int count = 0;
        // A null item list counts as zero pages.
        if(items != null) {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        try {
            View pageView = null;
            ImpressionHolder holder = null;
            if(recycledView != null) {
                pageView = recycledView;
                // Only one shell is kept; clearing the field keeps two pages from sharing the same
                // view.
                recycledView = null;
                holder = (ImpressionHolder)pageView.getTag();
            }
            else {
                 LayoutInflater inflater = LayoutInflater.from(context);
                 // attachToRoot is false because the page is added to the container explicitly
                 // below.
                 pageView = inflater.inflate(LayoutIds.impression_pager_item, container, false);
                 holder = new ImpressionHolder();
                 pageView.setTag(holder);
            }
            FrameLayout impressionContainer = (FrameLayout)pageView.findViewById(ViewIds.impression_container);
            if(impressionContainer != null) {
                if(items != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // position indexes items directly, so it must be less than getCount.
                    holder.view = factory.create(context, items.get(position));
                    views.add(holder.view);
                    holder.view.setLayoutParams(params);
                    impressionContainer.addView(holder.view);
                }
            }
            container.addView(pageView);
            return pageView;
        }
        catch(Exception e)
        {
            Logger.error("ImpressionsAdapter", e);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        try {
            // object is the page view that instantiateItem returned, so the cast holds for pages
            // made here.
            ViewGroup pageView = (ViewGroup) object;
            FrameLayout impressionContainer = (FrameLayout)pageView.findViewById(ViewIds.impression_container);
            if(impressionContainer != null) {
                ImpressionHolder holder = (ImpressionHolder)pageView.getTag();
                if(holder != null) {
                    if(holder.view != null) {
                        // Emptying the frame before the shell is reused stops the next impression
                        // from stacking on top of this one.
                        impressionContainer.removeAllViews();
                        views.remove(holder.view);
                        holder.view.dispose();
                        holder.view = null;
                    }
                }
            }
            // Only the latest destroyed shell is kept; one already waiting is dropped.
            recycledView = pageView;
            container.removeView(pageView);
        }
        catch(Exception e)
        {
            Logger.error("ImpressionsAdapter", e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity check on the page view itself; the cast needs the layout's root to be a
        // FrameLayout.
        return (view == ((FrameLayout) object));
    }

    // data
    public static class ImpressionHolder implements Cache
    {
        /**
         * Impression shown in the page, or null after destroyItem.
         */
        public ImpressionPageView view;

        public ImpressionHolder()
        {
        }

        @Override
        public void dispose()
        {
            // Only drops the reference; destroyItem is what disposes the impression view.
            view = null;
        }
    }
    public Context context;
    public ImpressionFactory factory;
    public ArrayList<ImpressionItem> items;
    public ArrayList<ImpressionPageView> views = new ArrayList<>();
    public ViewGroup recycledView = null;
}
