/*
 * Base ToastGate with a no-op dispose for subclasses to override.
 */
package app.impression.animation;

import app.common.ui.ToastGate;

public abstract class DisposableBase implements ToastGate
{
    @Override
    public void dispose()
    {
        // empty
    }
}
