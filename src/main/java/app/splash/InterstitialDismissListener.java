package app.splash;

/**
 * Both a() and b() drop the manager's stored interstitial; c() leaves it in place.
 */
public class InterstitialDismissListener extends f.j.b.b.a.l_2 {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialDismissListener(InterstitialLoadCallback loadCallback) { this.loadCallback = loadCallback; }

    @Override
    public void a() { this.loadCallback.manager.interstitialAd = null; }

    @Override
    public void b(f.j.b.b.a.a adError) { this.loadCallback.manager.interstitialAd = null; }

    @Override
    public void c() { }

}
