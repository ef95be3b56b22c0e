// Host stand-in for the app's config server (https://config.example/, https://config-host.example/), which cannot be had: answers what a run sets, unreachable otherwise, never touching the network.
package host;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * The https handler is set once per JVM, while Robolectric may load this class in several
 * sandboxes, so the answers live in system properties, which every copy shares.
 */
public final class ConfigServer {
    private static final String PREFIX = "host.configserver.";

    private ConfigServer() {
    }

    /** From now on every https URL is served here: unanswered ones fail as an unknown host. */
    public static synchronized void install() {
        if (System.getProperty(PREFIX + "installed") != null) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Handler() : null);
        System.setProperty(PREFIX + "installed", "true");
    }

    /** The server answers url with body. */
    public static void answer(String url, String body) {
        install();
        System.setProperty(PREFIX + url, body);
    }

    /** Forgets every answer. */
    public static void reset() {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(PREFIX) && !key.equals(PREFIX + "installed")) {
                System.clearProperty(key);
            }
        }
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            // This is a plain URLConnection, not the HttpsURLConnection the JDK gives for https,
            // so a cast to it fails and no response code exists.
            return new URLConnection(url) {
                @Override
                public void connect() throws IOException {
                    if (System.getProperty(PREFIX + url) == null) {
                        throw new UnknownHostException(url.getHost());
                    }
                    connected = true;
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    connect();
                    return new ByteArrayInputStream(
                            System.getProperty(PREFIX + url).getBytes(StandardCharsets.UTF_8));
                }
            };
        }
    }
}
