/*
 * Runnable that, on each run() call, passes the fixed byte value 7 to the ByteCallback supplied at
 * construction.
 */
package app.dialog;

import app.media.widget.view.callback.ByteCallback;

public class ByteActionRunnable implements Runnable {
    public ByteActionRunnable(ShareDialog dialog, ByteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onByte((byte) 7);
    }

    public final ByteCallback callback;
}
