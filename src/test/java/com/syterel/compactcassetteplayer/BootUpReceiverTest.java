/*
 * Sends a boot-completed broadcast with auto-start on or off and checks which activity, if any,
 * the receiver starts. boot forces SDK_INT to Android 8.1 only while the broadcast is delivered
 * and restores it in finally, so other tests see the real version even if delivery throws.
 */
package com.syterel.compactcassetteplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import app.player.ui.prefs.PreferenceStore;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The boot broadcast opens the app when auto-start is on; that happens only up to Android 8.1,
 * which the test stands in for by the platform version the receiver reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BootUpReceiverTest {

    Intent boot(boolean autoStart) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.setAutoStart(autoStart);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so it is overwritten through ReflectionHelpers.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // The receiver runs when the main looper is idled, not inside sendBroadcast.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Null when the receiver started nothing, which is what the auto-start-off test expects.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootOpensTheMainScreenWhenAutoStartIsOn() {
        assertEquals(ShowcaseActivity.class.getName(), boot(true).getComponent().getClassName());
    }

    @Test
    public void bootOpensNothingWhenAutoStartIsOff() {
        assertNull(boot(false));
    }
}
