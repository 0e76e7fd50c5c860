package host;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the new process in which the phone starts an application (a Robolectric plugin,
 * named in META-INF/services): before each test's application is created, the support library's
 * LocalBroadcastManager forgets the instance an earlier test's application made, which
 * Robolectric's reset of the framework leaves in place.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }
}
