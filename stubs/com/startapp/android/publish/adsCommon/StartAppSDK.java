/* Stand-in for the StartApp SDK (an ad service, not rebuilt here): serves no ads. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, SDKAdPreferences preferences) {
        // nothing to start: the stand-in has no ad server
    }
}
