/*
 * Builds the page view for one impression item. It picks a PlaylistImpressionView when the item
 * has entries and a TrackImpressionView otherwise, both at the factory's width and height. It then
 * wraps the card in an ImpressionView, whose constructor runs the card's layout and then its
 * prepare.
 */
package app.player.impression.view.factory;

import android.content.Context;

import app.impression.view.PlaylistImpressionView;
import app.impression.view.TrackImpressionView;
import app.player.common.factory.ViewFactory;
import app.player.impression.view.base.BaseImpressionView;
import app.player.impression.view.callback.ImpressionPageView;
import app.player.impression.view.model.ImpressionItem;
import app.player.impression.widget.view.ImpressionView;

/**
 * Makes the playlist card for an item with entries and the track card otherwise, all of one size.
 */
public class ImpressionFactory implements ViewFactory {

    public ImpressionFactory(int width, int height)
    {
        // The pixel size given to every card; ImpressionView measures itself to exactly this size.
        // Because the fields are public, a change affects only cards created afterwards.
        this.width = width;
        this.height = height;
    }

    @Override
    public ImpressionPageView create(Context context, ImpressionItem item)
    {
        BaseImpressionView impression;
        // Only a null entries list gives the track card; an empty list that is not null still gets
        // the playlist card, which is also given the item's track.
        if(item.entries != null) {
            impression = new PlaylistImpressionView(context, width, height, item.entries, item.track);
        }
        else {
            impression = new TrackImpressionView(context, width, height, item.track);
        }
        return new ImpressionView(context, impression);
    }

    // data
    public int width;
    public int height;
}
