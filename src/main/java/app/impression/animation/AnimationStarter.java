/*
 * Runnable posted by FadeInListener that starts the listener's stored follow-up animation on its
 * view, logging any exception instead of throwing it.
 */
package app.impression.animation;

import app.core.common.Logger;

public class AnimationStarter implements Runnable {

    public AnimationStarter(FadeInListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try {
            this.listener.view.startAnimation(this.listener.animation);
        }
        catch(Exception e)
        {
            Logger.error(Animations.TAG, e);
        }
    }

    // data
    public final FadeInListener listener;
}
