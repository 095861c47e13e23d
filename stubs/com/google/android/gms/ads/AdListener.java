/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdFailedToLoad(LoadAdError loadAdError) { }
}
