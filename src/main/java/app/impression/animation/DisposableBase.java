package app.impression.animation;

import app.player.core.util.ToastGate;

/**
 * Gives ToastGate implementors an empty dispose(), so only those holding resources need to
 * override it.
 */
public abstract class DisposableBase implements ToastGate
{
    @Override
    public void dispose()
    {
        // empty
    }
}
