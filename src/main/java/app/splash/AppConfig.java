/*
 * Splash activity whose static fields are the app-wide store of the remote config. They keep their
 * initial values until a response is parsed, so any code that reads them earlier sees those
 * values. onCreate checks the network and then either sends one GET through Volley, answered by
 * ConfigResponseListener or ConfigErrorListener, or shows a no-network dialog. Both listeners
 * receive this activity.
 */
package app.splash;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garrevia.allmusic.R;

/**
 * The launcher: shows a progress view while it requests the remote config, which
 * ConfigResponseListener parses into the static fields below before it opens MainActivity2.
 * Without a network it shows {@link #dialog} instead, whose back key closes the app.
 */
public class AppConfig extends AppCompatActivity {
    // The config's own key names: the response holds an array of key names under keyNamesKey,
    // the values under detailsKey, and the ad slots under slotsKey as "s" + slot + suffix.
    public final String keyNamesKey = "keys";
    /**
     * Instance fields, so the code that parses the response reads them through the activity it was
     * given.
     */
    public final String detailsKey = "details";
    public final String slotsKey = "slots";
    /**
     * With the slot key rule, slot 2 and this suffix give "s2_enabled".
     */
    public final String enabledSuffix = "_enabled";
    public final String secondSuffix = "_second";
    public final String thirdSuffix = "_third";
    /**
     * Slot 2 with this suffix gives "s2_mode".
     */
    public final String modeSuffix = "_mode";
    public final String fifthSuffix = "_fifth";
    public final String sixthSuffix = "_sixth";
    public final String seventhSuffix = "_seventh";

    // Written by ConfigResponseListener.
    public static String packageName = "", enabledFlag = "", adsEnabledFlag = "", startAppId = "";
    /**
     * AdManager uses detail5 and detail6 as interstitial unit ids, detail8 for the medium
     * rectangle and detail9 for the banner.
     */
    public static String detail3 = "", detail5 = "", detail6 = "", detail8 = "", detail9 = "", detail10 = "", detail11 = "",
            detail14 = "", detail15 = "", detail16 = "", detail17 = "", detail18 = "", detail19 = "", detail20 = "", detail21 = "", detail22 = "", detail23 = "";
    /**
     * Each slotN field matches the key "s" + N + its suffix. Slots have only the suffixes they
     * declare, so slot 1 has just the enabled and mode values.
     */
    public static String slot1Enabled = "", slot1Mode = "";
    public static String slot2Enabled = "", slot2Second = "", slot2Third = "", slot2Mode = "", slot2Sixth = "", slot2Seventh = "";
    public static String slot3Enabled = "", slot3Second = "", slot3Third = "", slot3Mode = "", slot3Sixth = "", slot3Seventh = "";
    public static String slot4Enabled = "", slot4Second = "", slot4Third = "", slot4Mode = "", slot4Sixth = "", slot4Seventh = "";
    public static String slot5Enabled = "", slot5Second = "", slot5Third = "", slot5Mode = "", slot5Sixth = "";
    public static String slot6Enabled = "", slot6Mode = "";
    public static String slot7Enabled = "", slot7Third = "", slot7Mode = "", slot7Sixth = "";
    public static String slot8Enabled = "", slot8Mode = "";
    public static String slot9Enabled = "", slot9Mode = "";
    public static String slot10Enabled = "", slot10Third = "", slot10Mode = "", slot10Sixth = "";
    public static String slot11Enabled = "", slot11Mode = "";
    public static String slot12Enabled = "", slot12Second = "", slot12Mode = "", slot12Sixth = "";
    public static String slot13Enabled = "", slot13Mode = "";
    public static String slot14Enabled = "", slot14Second = "", slot14Mode = "";
    public static String slot15Enabled = "", slot15Mode = "";
    public static String slot16Enabled = "", slot16Mode = "";
    public static String slot17Enabled = "", slot17Mode = "";
    public static String slot18Enabled = "", slot18Mode = "";
    public static String slot19Enabled = "", slot19Mode = "";
    public static String slot20Enabled = "", slot20Mode = "";
    public static String slot21Enabled = "", slot21Second = "", slot21Mode = "";
    public static String slot22Enabled = "", slot22Mode = "";
    public static String slot23Enabled = "", slot23Second = "", slot23Mode = "", slot23Sixth = "";
    public static String slot24Enabled = "", slot24Second = "", slot24Mode = "", slot24Sixth = "";
    public static String slot25Enabled = "", slot25Second = "", slot25Mode = "", slot25Sixth = "";
    public static String slot26Enabled = "", slot26Second = "", slot26Mode = "", slot26Sixth = "";
    public static String slot27Enabled = "", slot27Second = "", slot27Mode = "", slot27Sixth = "";
    public static String slot28Enabled = "", slot28Second = "", slot28Mode = "", slot28Sixth = "";
    public static String slot29Enabled = "", slot29Second = "", slot29Mode = "", slot29Sixth = "";
    public static String slot30Enabled = "", slot30Mode = "";
    public static String slot31Enabled = "", slot31Second = "", slot31Third = "", slot31Mode = "", slot31Sixth = "", slot31Seventh = "";

    // Read by the screens; nothing in the app sets them, so they stay "0" (off).
    public static String adEnabled = "0", nativeAdProvider = "0", interstitialAdProvider = "0", adsEnabled = "0";
    public static String nativeAdType = "0", interstitialAdType = "0", enableBackupAdapter = "0", typeAdapterLoad = "0";
    public static String tab0AdType = "0", tab0BannerType = "0", tab0InterstitialType = "0", tab1AdType = "0";
    public static String tab1InterstitialType = "0", tab2AdType = "0", tab2InterstitialType = "0";

    /**
     * Created only when there is no network, otherwise null.
     */
    public AlertDialog dialog;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressView = findViewById(R.id.progress);

        // A null result means there is no active network. A network that exists but is not
        // connected also counts as offline.
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            // Volley runs the request on its own threads and calls the listeners on the main
            // thread, so they can update views and start activities directly.
            Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, getString(R.string.config_url),
                    new ConfigResponseListener(this), new ConfigErrorListener(this)));
        } else {
            // A non-cancelable dialog ignores back presses and outside touches by default, which
            // is why the key listener is attached.
            dialog = new AlertDialog.Builder(this).setMessage(R.string.no_internet).setCancelable(false).create();
            dialog.setOnKeyListener(new BackKeyListener(this));
            // Nothing retries the request, so the activity stays on this dialog until the user
            // leaves.
            dialog.show();
        }
    }
}
