package app.splash;

/**
 * Both a() and b() clear the adManager's secondaryAd; c() changes nothing.
 */
public class BannerDismissListener extends f.j.b.b.a.l_2 {
    public final AdManager.AdManagerListener listener;

    public BannerDismissListener(AdManager.AdManagerListener listener) { this.listener = listener; }

    @Override
    public void a() { this.listener.adManager.secondaryAd = null; }

    @Override
    public void b(f.j.b.b.a.a adError) { this.listener.adManager.secondaryAd = null; }

    @Override
    public void c() { }

}
