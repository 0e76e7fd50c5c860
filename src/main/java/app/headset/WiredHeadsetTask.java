/*
 * Acts on the click count the wired headset receiver collected, under that receiver's lock: two
 * clicks send NEXT then TOGGLE_PLAYBACK, three send PREV then TOGGLE_PLAYBACK, and any other count
 * sends nothing.
 */
package app.headset;

import app.core.common.Logger;

import com.syterel.mediaservice.HeadsetReceivers.WiredHeadsetReceiver;

public class WiredHeadsetTask implements Runnable {

    public final WiredHeadsetReceiver receiver;

    public WiredHeadsetTask(WiredHeadsetReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        try {
            synchronized (receiver.lock) {
                if (WiredHeadsetReceiver.clickCount == 2) {
                    receiver.controller.sendAction("NEXT");
                    receiver.controller.sendAction("TOGGLE_PLAYBACK");
                } else if (WiredHeadsetReceiver.clickCount == 3) {
                    receiver.controller.sendAction("PREV");
                    receiver.controller.sendAction("TOGGLE_PLAYBACK");
                }

                // Reset under the lock for any count; pendingToggle is cleared in finally even
                // when an action throws.
                WiredHeadsetReceiver.clickCount = 0;
            }
        } catch (Exception e) {
            Logger.logException(WiredHeadsetReceiver.TAG, e);
        } finally {
            receiver.pendingToggle = false;
        }
    }
}
