/*
 * Listener for a fade-out that sets the view GONE when the animation ends, so the view is hidden
 * and takes no layout space; a null view is skipped and failures are logged.
 */
package app.impression.animation;

import android.view.View;
import android.view.animation.Animation;

import app.core.common.Logger;

public final class FadeOutListener implements Animation.AnimationListener
{
    public FadeOutListener(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        try {
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
        }
        catch(Exception e)
        {
            Logger.error(Animations.TAG, e);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        // empty
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // empty
    }

    // data
    public final View view;
}
