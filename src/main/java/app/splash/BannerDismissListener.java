package app.splash;

/**
 * Dismissal and a failure to show both clear the adManager's secondaryAd; being shown changes nothing.
 */
public class BannerDismissListener extends com.google.android.gms.ads.FullScreenContentCallback {
    public final AdManager.AdManagerListener listener;

    public BannerDismissListener(AdManager.AdManagerListener listener) { this.listener = listener; }

    @Override
    public void onAdDismissedFullScreenContent() { this.listener.adManager.secondaryAd = null; }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) { this.listener.adManager.secondaryAd = null; }

    @Override
    public void onAdShowedFullScreenContent() { }

}
