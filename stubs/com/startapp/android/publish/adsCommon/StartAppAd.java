/* Stand-in for the StartApp SDK (an ad service, not rebuilt here): serves no ads. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
        // the stand-in never shows a splash ad
    }

    /** Returns whether an ad was shown: never, as no ad is served. */
    public static boolean showAd(Context context) {
        return false;
    }
}
