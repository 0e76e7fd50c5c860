package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.syterel.compactcassetteplayer.hgmod.R;
import com.syterel.layouts.Preferences.SettingActivity;

import lib.player.app.screens.SettingsNavigator;
import lib.util.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): `mvn test -Dtest=Start [-Dmusic=FOLDER]`. Robolectric creates the
 * application the manifest names; this launches the manifest's launcher activity, runs the main
 * looper until the music folder is scanned, accepts the privacy policy through its link and saves
 * a screenshot of each page of the main screen under target/start/. The app's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AndroidSystem.class, PlayingVisualizer.class, TagRetriever.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The app's log goes to the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();

        File dir = new File("target/start");
        dir.mkdirs();
        shoot(activity, new File(dir, "page1-policy.png"));

        activity.findViewById(R.id.privacyPolicyLink).performClick();
        settle();

        ViewPager pager = activity.findViewById(R.id.pager);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            settle();
            shoot(activity, new File(dir, "page" + page + ".png"));
        }
        pager.setCurrentItem(1, false);
        settle();

        // Each settings section, opened as a tap on its row of page 0 opens it.
        ListView sections = ((ListFragment) ServiceLocator.find(SettingsNavigator.class)).getListView();
        for (int row = 0; row < sections.getCount(); row++) {
            sections.performItemClick(null, row, row);
            Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            settle();
            shoot(settings, new File(dir, "settings" + row + ".png"));
        }
        System.out.println("Start: music folder " + MusicFolderProvider.musicFolder().getAbsolutePath()
                + ", screenshots in " + dir.getAbsolutePath());
    }

    /**
     * Runs the main looper, two seconds of its clock at a time, until the background tasks (the
     * scan) have finished and their results have been handed to the main thread.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static void shoot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
