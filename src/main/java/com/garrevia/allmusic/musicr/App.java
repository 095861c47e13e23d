/*
 * Application subclass that, at process start, stores the application context, installs MultiDex,
 * starts ad initialization with an empty completion callback and creates the shared
 * AppOpenManager. It then has AppUtils give the same font asset to four typeface family names, and
 * finally publishes itself as the static instance.
 */
package com.garrevia.allmusic.musicr;

import android.app.Application;
import android.content.Context;

import com.garrevia.allmusic.allmain.AppOpenManager;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.multidex.MultiDex;

import app.gallery.music.util.AppUtils;

public class App extends Application {

    public static AppOpenManager appOpenManager;


    public static App instance;
    public static Context appContext;


    /**
     * Returns null until onCreate has finished, because instance is assigned as the last step
     * there.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        MultiDex.install(appContext);

        AppUtils.initializeAds(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        appOpenManager = new AppOpenManager(this);


        // Each call passes one generic family name, with the same asset path, so all four families
        // end up mapped to fonts/google.ttf.
        AppUtils.overrideFont(this, "DEFAULT", "fonts/google.ttf");
        AppUtils.overrideFont(this, "MONOSPACE", "fonts/google.ttf");
        AppUtils.overrideFont(this, "SERIF", "fonts/google.ttf");
        AppUtils.overrideFont(this, "SANS_SERIF", "fonts/google.ttf");
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
