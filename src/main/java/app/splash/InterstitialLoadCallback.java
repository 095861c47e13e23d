package app.splash;

import android.app.Activity;
import android.util.Log;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class InterstitialLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    public final Activity activity;
    public final AdManager manager;

    public InterstitialLoadCallback(AdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    /**
     * A failed load clears the stored ad and hides the loading dialog, then shows a StartAppAd in its place.
     */
    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
        Log.i("TAG:", loadAdError.getMessage());
        this.manager.interstitialAd = null;

        this.manager.loadingDialog.hide();
        StartAppAd.showAd(this.activity);
    }

    /**
     * The listener is attached only after the ad has been shown.
     */
    @Override
    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        this.manager.interstitialAd = interstitialAd;

        if(manager.interstitialAd != null) {
            this.manager.loadingDialog.hide();
            this.manager.interstitialAd.show(activity);
        }
        interstitialAd.setFullScreenContentCallback(new InterstitialDismissListener(this));
    }

}
