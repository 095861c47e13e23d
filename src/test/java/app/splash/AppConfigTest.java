/*
 * Runs the AppConfig splash activity under Robolectric against TestServer, whose files under ROOT
 * are what the splash's own request gets back. The first test serves a real config file and waits
 * for MainActivity2 to be started. The other tests delete that file and feed
 * ConfigResponseListener hand-built JSON, so only their responses decide what happens. The tests
 * check the static fields AppConfig fills, which screen opens, and how unparsable, incomplete or
 * foreign input is handled. The last test covers the dialog shown when there is no network.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import standin.TestServer;

import com.garrevia.allmusic.allmain.MainActivity2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTypeface;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void launcherReadsTheServedConfigAndOpensTheMainScreen() throws Exception {
        TestServer.put("config.json", Files.readAllBytes(Paths.get("stubs/server-files/config.json")));
        AppConfig splash = Robolectric.buildActivity(AppConfig.class).setup().get();
        // Right after setup the config has not been handled yet, so the progress view is still
        // showing.
        assertEquals(View.VISIBLE, splash.progressView.getVisibility());

        // The launch happens only after the served config has been read, not during setup, so the
        // test waits through TestServer.await instead of reading the next intent at once.
        Intent next = TestServer.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // The served file turns ads off, and that value is kept in a static field.
        assertEquals("0", AppConfig.adsEnabledFlag);
        // App.onCreate pointed the typeface families at the bundled font
        for (Typeface typeface : new Typeface[]{Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF}) {
            assertEquals("fonts/google.ttf", ((ShadowTypeface) org.robolectric.shadow.api.Shadow.extract(typeface)).getFontDescription().getFamilyName());
        }
    }

    /** A whole config: 24 key names, their values, and all 31 x 7 slot keys. */
    private static String config(AppConfig splash, String packageName, String ads, String slot1Mode) throws Exception {
        JSONArray keys = new JSONArray();
        JSONObject details = new JSONObject();
        for (int i = 0; i < 24; i++) {
            keys.put("key" + i);
            details.put("key" + i, "value" + i);
        }
        // After the loop, the first three values are overwritten. key0 holds the package name, and
        // a different package makes onResponse throw (see the last config test). key2 is the ads
        // switch that the tests vary.
        details.put("key0", packageName).put("key1", "1").put("key2", ads);
        JSONObject slots = new JSONObject();
        String[] suffixes = {splash.enabledSuffix, splash.secondSuffix, splash.thirdSuffix, splash.modeSuffix,
                splash.fifthSuffix, splash.sixthSuffix, splash.seventhSuffix};
        for (int slot = 1; slot <= 31; slot++) {
            // Slot keys are "s", the slot number and a suffix, for example "s31" plus
            // seventhSuffix; every such value is "1".
            for (String suffix : suffixes) slots.put("s" + slot + suffix, "1");
        }
        // Only slot 1's mode key differs from "1", so each call tests a single mode.
        slots.put("s1" + splash.modeSuffix, slot1Mode);
        // Top-level and suffix names are read from the splash, so the JSON always uses the same
        // names the activity parses.
        return new JSONObject().put(splash.keyNamesKey, keys).put(splash.detailsKey, details).put(splash.slotsKey, slots).toString();
    }

    /** A splash whose own request finds no config on the server, so only the test's responses count. */
    private AppConfig splash() {
        // Deleting a file that is absent just returns false, so this also works before any test
        // has written config.json.
        new java.io.File(TestServer.ROOT, "config.json").delete();
        return Robolectric.buildActivity(AppConfig.class).setup().get();
    }

    @Test
    public void withAdsOnEachSlotModeOpensTheMainScreenOnce() throws Exception {
        // For every slot-1 mode with ads on, there must be exactly one launch: the second
        // getNextStartedActivity returning null rules out a duplicate start.
        for (String mode : new String[]{"1", "2", "3"}) {
            AppConfig splash = splash();
            new ConfigResponseListener(splash).onResponse(config(splash, "com.garrevia.allmusic", "1", mode));
            // Idling the main looper runs work the splash posted while handling ads, so the launch
            // is recorded before the assertions.
            shadowOf(getMainLooper()).idle();
            assertEquals(mode, MainActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(mode, shadowOf(app).getNextStartedActivity());
            // With ads on, startAppId takes details key13's value and slot31Seventh takes the "1"
            // from the slots object.
            assertEquals("value13", AppConfig.startAppId);
            assertEquals("1", AppConfig.slot31Seventh);
        }
        // mode 1 waited for the Google interstitial behind a dialog: no fill hid it
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With ads "0", the main screen is started without idling, and both ad fields stay empty
        // strings even though the config carries values for them.
        AppConfig splash = splash();
        new ConfigResponseListener(splash).onResponse(config(splash, "com.garrevia.allmusic", "0", "1"));
        assertEquals(MainActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppConfig.startAppId);
        assertEquals("", AppConfig.slot31Seventh);
    }

    @Test
    public void aConfigThatDoesNotParseLeavesTheSplashOpen() throws Exception {
        AppConfig splash = splash();
        ConfigResponseListener listener = new ConfigResponseListener(splash);
        // Non-JSON text and a config missing one slot key are both absorbed: nothing is started
        // and the splash stays open.
        listener.onResponse("<html>not json</html>");
        JSONObject missingKey = new JSONObject(config(splash, "com.garrevia.allmusic", "1", "3"));
        missingKey.getJSONObject(splash.slotsKey).remove("s31" + splash.seventhSuffix);
        listener.onResponse(missingKey.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // A well-formed config for another package instead escapes as a RuntimeException with the
        // message "Crash".
        try {
            listener.onResponse(config(splash, "com.example.other", "0", "1"));
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Crash", expected.getMessage());
        }
    }

    @Test
    public void withoutNetworkTheDialogsBackKeyClosesTheApp() {
        // A null active network makes setup show the splash's dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppConfig splash = Robolectric.buildActivity(AppConfig.class).setup().get();
        assertTrue(splash.dialog.isShowing());
        // One back key press on the dialog both dismisses it and finishes the activity.
        splash.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.dialog.isShowing());
        assertTrue(splash.isFinishing());
    }
}
