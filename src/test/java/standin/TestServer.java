/*
 * Loading the class creates the folder and starts the server, once per class loader. put writes a
 * file under it, creating parent folders and replacing any file already there, and await polls a
 * condition between main-looper idles.
 */
package standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.util.concurrent.Callable;


/** The stand-in server on its port, serving target/test-server, which tests fill. */
public final class TestServer {
    public static final File ROOT = new File("target/test-server");

    static {
        try {
            ROOT.mkdirs();
            FileServer.start(ROOT, FileServer.PORT);
        } catch (BindException alreadyServing) {
            // another sandbox of this JVM started it on the same folder
        } catch (IOException e) {
            // Thrown from a static initializer, this surfaces as ExceptionInInitializerError and
            // leaves the class unusable in this class loader.
            throw new RuntimeException(e);
        }
    }

    public static File put(String path, byte[] bytes) throws IOException {
        File file = new File(ROOT, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Runs the main looper until the condition gives a non-null value (10 s at most). */
    public static <T> T await(Callable<T> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        // Each pass idles the main looper before calling the condition, so posted work runs first;
        // an exception from the condition propagates at once.
        for (T value; System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if ((value = condition.call()) != null) return value;
        }
        throw new AssertionError("timed out");
    }
}
