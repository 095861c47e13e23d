/*
 * Entry points for the app's ad placements. Each public pair delegates either to a Google Mobile
 * Ads path or to a StartApp path. Google interstitials load asynchronously, and their load
 * callbacks show the ad once it arrives and close or finish whatever is waiting. Banners and
 * medium rectangles go through loadBanner, which inserts the view only after an ad is filled. Back
 * ads that load are kept in secondaryAd.
 */
package app.splash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garrevia.allmusic.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows the app's ads. Primary ("first") calls go to Google Mobile Ads, secondary ("second",
 * "alternate") calls to StartApp. The Google unit ids are values of the remote config.
 */
public class AdManager {
    public InterstitialAd interstitialAd;
    /**
     * The back ad that was last shown, or null after a failed load.
     */
    public InterstitialAd secondaryAd;
    public ProgressDialog loadingDialog;

    /** A Google interstitial behind a loading dialog; InterstitialLoadCallback shows it or, on no fill, a StartApp ad. */
    public void showInterstitialFirst(Activity activity) {
        // The dialog appears before the load starts, so the user sees it during the network wait.
        loadingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_ad));
        InterstitialAd.load(activity, AppConfig.detail5, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, activity));
    }

    public void showInterstitialSecond(Activity activity) {
        // StartApp shows its interstitial over the current activity.
        StartAppAd.showAd(activity);
    }

    public void showInterstitialAd(Activity activity) {
        showInterstitialFirst(activity);
    }

    public void showAlternateInterstitialAd(Activity activity) {
        showInterstitialSecond(activity);
    }

    /** The Google interstitial, over the screen that the intent opens. */
    public void showInterstitial(Activity activity, Intent intent) {
        showInterstitialFirst(activity);
        // The next screen starts right away without waiting for the ad, so if the ad loads it
        // appears over the new screen.
        activity.startActivity(intent);
    }

    public void showPrimaryInterstitial(Activity activity, Intent intent) {
        showInterstitial(activity, intent);
    }

    public void showSecondaryInterstitial(Activity activity, Intent intent) {
        showInterstitialSecond(activity);
        activity.startActivity(intent);
    }

    /** A Google interstitial on leaving the activity; AdManagerListener finishes it. */
    public void showPrimaryBackAd(Activity activity) {
        // Nothing is shown while this loads, and the activity stays open until AdManagerListener
        // finishes it on load or on failure.
        InterstitialAd.load(activity, AppConfig.detail6, new AdRequest.Builder().build(), new AdManagerListener(this, activity));
    }

    public void showSecondaryBackAd(Activity activity) {
        showInterstitialSecond(activity);
        // The activity finishes right after the StartApp call, without waiting for the ad to
        // close.
        activity.finish();
    }

    /** A Google medium rectangle in the AdMob container; the other containers are left as they are. */
    public void showNativeAdFirst(Activity activity, View root, int fbContainer, int admobContainer, int startAppContainer) {
        // Unit id detail8 comes from the remote config.
        loadBanner(activity, (ViewGroup) root.findViewById(admobContainer), AdSize.MEDIUM_RECTANGLE, AppConfig.detail8);
    }

    /** StartApp's slot: its full-screen ad stands for the native one; the containers are left as they are. */
    public void showNativeAdSecond(Activity activity, View root, int fbContainer, int admobContainer, int startAppContainer) {
        showInterstitialSecond(activity);
    }

    public void showPrimaryNativeAd(Activity activity, View root, int fbContainer, int admobContainer, int startAppContainer) {
        showNativeAdFirst(activity, root, fbContainer, admobContainer, startAppContainer);
    }

    public void showSecondaryNativeAd(Activity activity, View root, int fbContainer, int admobContainer, int startAppContainer) {
        showNativeAdSecond(activity, root, fbContainer, admobContainer, startAppContainer);
    }

    /** A Google banner in the AdMob frame. */
    public void showBannerAd(Activity activity, View root, int bannerContainer, int adViewContainer, int admobFrame, int startAppLayout) {
        // Unit id detail9 comes from the remote config.
        loadBanner(activity, (ViewGroup) root.findViewById(admobFrame), AdSize.BANNER, AppConfig.detail9);
    }

    public void showAlternateBannerAd(Activity activity, View root, int bannerContainer, int adViewContainer, int admobFrame, int startAppLayout) {
        showInterstitialSecond(activity);
    }

    /** The container is shown with the ad only once one has loaded. */
    public void loadBanner(Activity activity, final ViewGroup container, AdSize size, String unitId) {
        // A new AdView is created on each call. An ad already in the container stays until the new
        // one loads.
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdSize(size);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clears an earlier ad or placeholder first, so repeated calls do not stack ads.
                container.removeAllViews();
                container.addView(adView);
                // A failed load leaves the container as it was, because only success is handled.
                container.setVisibility(View.VISIBLE);
            }
        });
        // The request goes out after the listener is set, so an immediate fill is not missed.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Load callback of the secondary (back) interstitial: shows it when it loads, and finishes the activity either way. */
    public static class AdManagerListener extends InterstitialAdLoadCallback {
        public final AdManager adManager;
        public final Activity activity;

        public AdManagerListener(AdManager adManager, Activity activity) {
            this.adManager = adManager;
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            adManager.secondaryAd = ad;
            ad.setFullScreenContentCallback(new BannerDismissListener(this));
            // The activity finishes right after show, and the ad stays over whatever screen is
            // beneath.
            ad.show(activity);
            activity.finish();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Cleared so that an earlier ad is not kept.
            adManager.secondaryAd = null;
            activity.finish();
        }
    }
}
