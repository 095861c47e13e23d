package app.splash;

/**
 * Dismissal and a failure to show both drop the manager's stored interstitial; being shown leaves it in place.
 */
public class InterstitialDismissListener extends com.google.android.gms.ads.FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialDismissListener(InterstitialLoadCallback loadCallback) { this.loadCallback = loadCallback; }

    @Override
    public void onAdDismissedFullScreenContent() { this.loadCallback.manager.interstitialAd = null; }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) { this.loadCallback.manager.interstitialAd = null; }

    @Override
    public void onAdShowedFullScreenContent() { }

}
