package app.splash;

import android.app.Activity;
import android.util.Log;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class InterstitialLoadCallback extends f.j.b.b.a.a0.b_2 {
    public final Activity activity;
    public final AdManager manager;

    public InterstitialLoadCallback(AdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    /**
     * a() clears the stored ad and hides the loading dialog, then shows a StartAppAd in its place.
     */
    @Override
    public void a(f.j.b.b.a.m_2 loadAdError) {
        Log.i("TAG:", loadAdError.b);
        this.manager.interstitialAd = null;

        Activity act = this.activity;
        this.manager.loadingDialog.hide();
        StartAppAd.showAd(act);
    }

    /**
     * The listener is attached only after d() has already been called on the ad.
     */
    @Override
    public void b(Object interstitialAd) {
        f.j.b.b.a.a0.a ad = (f.j.b.b.a.a0.a) interstitialAd;
        this.manager.interstitialAd = ad;

        if(manager.interstitialAd != null) {
            this.manager.loadingDialog.hide();
            this.manager.interstitialAd.d(activity);
        }
        ad.b(new InterstitialDismissListener(this));
    }

}
