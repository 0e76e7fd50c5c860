/*
 * Checks once, when the class loads, whether AudioManager has both the register and the unregister
 * method for the remote control client class. The outcome is stored in supported, and the register
 * method is kept for callers.
 */
package app.player.support;

import android.media.AudioManager;

import java.lang.reflect.Method;

// looks up the remote control client registration on AudioManager by reflection
public class RemoteControlReflection {
    public static boolean supported = false;
    public static Method registerMethod;

    static {
        try  {
            Class<?> cls =
                RemoteControlClientCompat.classFor(
                    RemoteControlReflection.class.getClassLoader());

            registerMethod = AudioManager.class.getMethod(
                "registerRemoteControlClient", cls);

            // This lookup only tests presence. If it fails, supported stays false even though
            // registerMethod is already set.
            AudioManager.class.getMethod(
                "unregisterRemoteControlClient", cls);

            supported = true;
        }
        catch (ClassNotFoundException e) { }
        catch (NoSuchMethodException e) { }
        catch (IllegalArgumentException e) { }
        catch (SecurityException e) { }
    }
}
