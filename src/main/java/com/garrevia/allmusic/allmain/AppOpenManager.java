/*
 * Keeps one preloaded app-open ad and the activity currently in front, so a screen change can be
 * preceded by the ad. The constructor registers for lifecycle events, onActivityResumed and
 * onActivityDestroyed keep currentActivity in step, fetchAd fills appOpenAd asynchronously, and
 * showAdThenStart uses it up. Each ad is shown at most once: both ways the ad can end clear
 * appOpenAd, so the next call starts its intent directly and loads a fresh ad.
 */
package com.garrevia.allmusic.allmain;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.garrevia.allmusic.musicr.App;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.splash.AppConfig;

/**
 * Google app-open ads. It follows the resumed activity, on which a loaded ad is shown.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public final App app;
    public AppOpenAd appOpenAd;
    public Activity currentActivity;

    public AppOpenManager(App app) {
        this.app = app;
        // Registering here means currentActivity only follows activities resumed after this object
        // exists.
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Shows a loaded ad and starts the intent once it closes. Without one the intent starts at
     * once, and an ad is loaded for the next time.
     */
    public void showAdThenStart(final Intent intent) {
        // The intent is started from the application context, not an activity, and the platform
        // requires this flag for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (appOpenAd == null || currentActivity == null) {
            app.startActivity(intent);
            // The load is asynchronous and nothing waits for it, so the ad it brings can only
            // serve a later call.
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before starting the intent, so the used ad is never shown a second time.
                appOpenAd = null;
                app.startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                app.startActivity(intent);
            }
        });
        // The ad is shown over the activity that was last resumed, whichever screen that is.
        appOpenAd.show(currentActivity);
    }

    public void fetchAd() {
        // Only success is handled, so a failed load leaves appOpenAd as it was.
        AppOpenAd.load(app, AppConfig.detail10, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so a late destroy of an older activity does not clear a newer one
        // that has already resumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
