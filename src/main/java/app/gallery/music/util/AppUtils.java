/*
 * Helpers run at app start. One starts the Google Mobile Ads SDK. The other uses reflection to
 * replace one of Typeface's static default fonts with a font from the assets, so views that use
 * that default draw with the asset font.
 */
package app.gallery.music.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.reflect.Field;

public class AppUtils {
    public static void initializeAds(Context context, OnInitializationCompleteListener listener) {
        // The listener is called when initialization completes.
        MobileAds.initialize(context, listener);
    }

    /** Points the named static Typeface field (DEFAULT, SERIF, ...) at the font in the assets. */
    public static void overrideFont(Context context, String typefaceField, String assetPath) {
        try {
            // A missing or unreadable asset throws here and ends up in the catch below.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(typefaceField);
            // Access checks are turned off before the static field is written.
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            // Any failure is only logged, and the system font stays in place.
            Log.e("AppUtils", "Can not set the font " + assetPath + " as " + typefaceField, e);
        }
    }
}
