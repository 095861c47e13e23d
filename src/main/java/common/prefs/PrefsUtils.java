/*
 * Writes single values to the app's private preferences file through the static application
 * context, which must be set before any call.
 */
package common.prefs;

import android.content.Context;

import com.garrevia.allmusic.musicr.App;

/** The "SnackVideo Downloader" preferences. */
public class PrefsUtils {
    public static final String PREFS_NAME = "SnackVideo Downloader";

    public static void saveBoolean(String key, boolean value) {
        // apply writes to disk in the background, and readers in this process see the value at
        // once.
        App.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
