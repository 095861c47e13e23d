/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner view that never fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(AdSize adSize) { }

    public void setAdListener(AdListener listener) { adListener = listener; }

    /**
     * Always reports no fill, where the real AdView requests an ad that may load.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        LoadAdError.noFill(new AdLoadCallback<Object>() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) { if (listener != null) listener.onAdFailedToLoad(error); }
        });
    }
}
