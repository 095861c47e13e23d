/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): every load ends in "no fill". */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) { super(code, message, domain); }

    /** Delivers "no fill" on the main thread, as a real load reports its result. */
    public static void noFill(final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")); }
        });
    }
}
