/*
 * Listener for a fade-in that makes the view visible as the fade starts. When the fade ends, it
 * posts an AnimationStarter so the stored follow-up animation runs on the same view 1500 ms later.
 */
package app.impression.animation;

import android.view.View;
import android.view.animation.Animation;

import app.core.common.Logger;

public final class FadeInListener implements Animation.AnimationListener
{
    public FadeInListener(View view, Animation animation)
    {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        try {
            if (this.view != null) {
                // Posting rather than starting at once keeps the view fully shown for 1500 ms;
                // AnimationStarter reads view and animation from this listener.
                this.view.postDelayed(new AnimationStarter(this), 1500);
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
        try {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e)
        {
            Logger.error(Animations.TAG, e);
        }
    }

    // data
    public final View view;
    public final Animation animation;
}
