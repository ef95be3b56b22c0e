// The start: runs the app under Robolectric as a device starts it from the launcher, saving each screen it reaches as a PNG under target/screens/.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Plays the system's part: resolves the launcher intent, starts each activity the app asks for
 * and lets the app's own flow run, until no screen opens another.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final long QUIET_MS = 2000;

    /** args[0]: the folder whose media files are the device's media library. */
    public static void main(String[] args) {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: host.Start <folder of media files>");
            System.exit(2);
        }
        System.setProperty("host.start.media", new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ConfigServer.install();
        Host.install(new File(System.getProperty("host.start.media")));
        Application app = RuntimeEnvironment.getApplication();
        File out = new File("target/screens");
        out.mkdirs();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, launchers.get(0).activityInfo.name);

        int screen = 0;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Every started intent gets a new activity, its flags unapplied; no screen is ever
            // returned to, so startActivityForResult results never arrive as on a device.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            intent = settle();
            String name = cls.getSimpleName();
            File png = new File(out, String.format("%02d-%s.png", ++screen, name));
            save(activity.getWindow().getDecorView(), png);
            System.out.println(name + " -> " + png.getPath());
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            } else {
                // A screen left open is only stopped, as one under a new screen on a device.
                controller.pause().stop();
            }
        }
    }

    /** Runs the main thread until the app starts an activity, or stays quiet; returns the start. */
    private static Intent settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void save(View decor, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
