// Host stand-in: the setup a device has before the app starts (its media library over a folder, the started process lifecycle), shared by the start and the tests.
package host;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Host {
    /** Held, so the quieter level stays (the logger keeps only a weak reference otherwise). */
    private static final Logger TAG_LOG = Logger.getLogger("org.jaudiotagger");

    private Host() {
    }

    /**
     * Makes mediaDir the device's media library (authority "media"), starts the process
     * lifecycle, and has the app reload its library (the "refreshLibrary" broadcast), since
     * Robolectric creates the app before a test can set up the library. Returns the provider.
     */
    public static MediaStoreProvider install(File mediaDir) {
        TAG_LOG.setLevel(Level.WARNING);
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        MediaStoreProvider provider = Robolectric.buildContentProvider(MediaStoreProvider.class).create(info).get();
        provider.setRoot(mediaDir);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.rentavik.SnapappPlayVideo.lifecycle-process");
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("refreshLibrary"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return provider;
    }
}
