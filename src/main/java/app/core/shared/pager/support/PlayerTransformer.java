package app.core.shared.pager.support;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the player view (found by its id in a page) as its page slides away, so it shows fully
 * only when its page is centred.
 */
public class PlayerTransformer implements ViewPager.PageTransformer {
    public final int viewId;

    public PlayerTransformer(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void transformPage(View page, float position) {
        View player = page.findViewById(viewId);
        if (player != null) {
            player.setAlpha(1f - Math.min(1f, Math.abs(position)));
        }
    }
}
