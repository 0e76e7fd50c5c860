package host;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the phone's system where Robolectric leaves a gap (used with
 * {@code @Config(shadows = AndroidSystem.class)}):
 * - the permissions the manifest requests count as granted, as on install;
 * - each intent passed to startService/startForegroundService is delivered, on the main looper, to
 *   the service it names, which is created on its first start and then shows as running;
 *   stopService destroys it, as does the end of a start in which the service stopped itself;
 * - the "media" authority resolves to {@link MusicFolderProvider} over the music folder, and the
 *   media player's durations come from {@link AudioDevice}.
 */
@Implements(className = "android.app.ContextImpl")
public class AndroidSystem extends ShadowContextImpl {

    @RealObject
    public Context realContext;

    /** The started services by class name; cleared when a new application starts. */
    public static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public static Object servicesOwner;
    public static int startId;

    @Implementation
    @Override
    protected int checkPermission(String permission, int pid, int uid) {
        try {
            PackageInfo info = realContext.getPackageManager().getPackageInfo(realContext.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission))
                return PackageManager.PERMISSION_GRANTED;
        } catch (PackageManager.NameNotFoundException e) {
            // Not an installed package: nothing is granted.
        }
        return super.checkPermission(permission, pid, uid);
    }

    @Implementation
    protected ContentResolver getContentResolver() {
        // Robolectric empties its provider table for each test, so the check runs on every call.
        Map<String, Object> providers = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "providers");
        if (!(providers.get(MediaStore.AUTHORITY) instanceof MusicFolderProvider)) {
            MusicFolderProvider provider = new MusicFolderProvider(MusicFolderProvider.musicFolder());
            ProviderInfo info = new ProviderInfo();
            info.authority = MediaStore.AUTHORITY;
            provider.attachInfo(realContext, info);
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
            ShadowMediaPlayer.setMediaInfoProvider(new AudioDevice(realContext, provider));
        }
        return reflector(ContextImplReflector.class, realContext).getContentResolver();
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        deliver(service);
        return name;
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent service) {
        // Robolectric's startForegroundService goes through startService above, which delivers it.
        return super.startForegroundService(service);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent name) {
        final String className = name.getComponent().getClassName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ServiceController<? extends Service> controller = services.remove(className);
                if (controller != null) {
                    controller.destroy();
                    publishRunning();
                }
            }
        });
        return super.stopService(name);
    }

    /** As on a phone, the service runs its onStartCommand later, on the main thread. */
    public void deliver(final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new application is a new process: services from an earlier one are gone.
                    Object owner = realContext.getApplicationContext();
                    if (owner != servicesOwner) {
                        // They end as in a process that dies: what their statics hold is released.
                        for (ServiceController<? extends Service> old : services.values())
                            old.destroy();
                        services.clear();
                        servicesOwner = owner;
                    }
                    String className = intent.getComponent().getClassName();
                    ServiceController<? extends Service> controller = services.get(className);
                    if (controller == null) {
                        Class<? extends Service> type = Class.forName(className).asSubclass(Service.class);
                        // Put before create: create runs the looper, whose other queued starts must
                        // find this service instead of creating one more.
                        controller = Robolectric.buildService(type, intent);
                        services.put(className, controller);
                        controller.create();
                        publishRunning();
                    }
                    controller.withIntent(intent).startCommand(0, ++startId);
                    // A service that stopped itself is ended; the next start creates it again.
                    if (shadowOf(controller.get()).isStoppedBySelf()) {
                        services.remove(className);
                        controller.destroy();
                        publishRunning();
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** ActivityManager.getRunningServices lists the services created here. */
    public void publishRunning() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String className : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(realContext.getPackageName(), className);
            info.started = true;
            running.add(info);
        }
        ActivityManager manager = (ActivityManager) realContext.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(running);
    }

    @ForType(className = "android.app.ContextImpl")
    interface ContextImplReflector {
        @Direct
        ContentResolver getContentResolver();
    }
}
