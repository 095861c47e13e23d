/*
 * Turns the JSON body of a config request into static AppConfig values, then leaves the splash
 * screen. Every key name comes from the activity: one array in the body lists the detail keys by
 * position, and each slot key is "s" plus a slot number plus one of seven suffix fields. The
 * configured package name is checked against a literal and against the running package before
 * anything else is read, and a mismatch either throws or finishes the activity. With both flags at
 * "1", every value is copied, StartApp is initialized and slot 1 decides how MainActivity2 is
 * reached. With the ads flag off, every stored value is blanked and MainActivity2 starts at once.
 */
package app.splash;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garrevia.allmusic.allmain.MainActivity2;
import com.garrevia.allmusic.musicr.App;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own. Results go to static AppConfig fields, so each response overwrites
 * what an earlier one stored, and values written before a failure stay behind.
 */
public class ConfigResponseListener implements com.android.volley.Response.Listener<String> {
    /**
     * Supplies every key name (keyNamesKey, detailsKey, slotsKey and the seven suffixes) and
     * progressView, and is the Context used for StartApp and for starting MainActivity2.
     */
    public final AppConfig activity;

    /**
     * Only keeps the reference. The key-name fields are read from the activity when a response
     * arrives, not here, so values set on it after construction are still seen.
     */
    public ConfigResponseListener(AppConfig appConfig) { this.activity = appConfig; }

    /**
     * The steps run in a fixed order: parse, read the package name, run the package checks, read
     * the two flags, then either copy every detail and slot value and navigate, or blank them and
     * navigate. Nothing is started when the enabled flag is not "1" or when the parse fails.
     */
    @Override
    public void onResponse(String response) {
        // The raw body is logged at error level under the tag AAVU before any parsing, so a body
        // that later fails to parse still appears in logcat.
        Log.e("AAVU", response);
        JSONObject jsonObject;
        JSONArray jsonArray;
        // Only JSONException is caught, and it is only printed, so a malformed body or a missing
        // key ends the method without navigation. The RuntimeException thrown by the package
        // checks is not caught here and leaves onResponse.
        try {
            // Throws JSONException when the body is not a JSON object, for example an empty body
            // or an HTML error page.
            jsonObject = new JSONObject(response);
            // The array maps positions to key names inside the details object: position 0 names
            // the package key, 1 the enabled flag, 2 the ads flag, and 3 to 23 the remaining
            // details. For example, if the array starts ["p", "e"], the package name is read from
            // cust_details "p". The full ads path needs at least 24 names, or jsonArray.getString
            // throws.
            jsonArray = jsonObject.getJSONArray(this.activity.keyNamesKey);

            // Details and slots sit in two sibling objects of the root, named by detailsKey and
            // slotsKey, and each lookup throws JSONException when its name is absent.
            JSONObject cust_details = jsonObject.getJSONObject(this.activity.detailsKey);
            // packageName is assigned before any check, so it keeps the configured value even when
            // a check below throws or finishes the activity.
            AppConfig.packageName = cust_details.getString(jsonArray.getString(0));

            // Three checks must all pass before anything else is read: configured name against the
            // literal, running package against the literal, and running package against the
            // configured name. equals is case-sensitive, so a configured name that differs only by
            // one upper-case letter fails here.
            if(!AppConfig.packageName.equals("com.garrevia.allmusic")) {
                // The throw leaves onResponse() before any field other than packageName has been written.
                throw new RuntimeException("Crash");
            } else {
                // Reached only when the configured name matched. If the running app's own package
                // differs from the literal, the activity is finished and nothing more is read.
                if(!this.activity.getPackageName().equals("com.garrevia.allmusic")) {
                    // Ends the method without throwing and without starting MainActivity2. At this
                    // point only packageName has been written.
                    this.activity.finish();
                } else {
                    // Compares the package of the running Context with the configured value read
                    // above.
                    if(!this.activity.getPackageName().equals(AppConfig.packageName)) {
                        // Unlike the JSON failures, this exception is not caught by the handler at
                        // the end of the method.
                        throw new RuntimeException("Crash");
                    } else {
                        // Position 1 of the key array names the enabled flag. Any value other than
                        // exactly "1", such as "0", "true" or " 1", ends the method here: no
                        // further reads, no field is blanked and no activity is started, so the
                        // splash screen stays up.
                        AppConfig.enabledFlag = cust_details.getString(jsonArray.getString(1));
                        if(AppConfig.enabledFlag.equals("1")) {
                            // Position 2 names the ads flag. It chooses between the full copy with
                            // the slot 1 ad check and the blanking branch that starts
                            // MainActivity2 directly.
                            AppConfig.adsEnabledFlag = cust_details.getString(jsonArray.getString(2));

                            if(AppConfig.adsEnabledFlag.equals("1")) {
                                // Positions 3 to 23 are read in order and each value is assigned
                                // as soon as it is read. If position 15 is missing, the fields
                                // read before it already hold new values and detail15 onward keep
                                // whatever they held before.
                                AppConfig.detail3 = cust_details.getString(jsonArray.getString(3));
                                // Some values are read only so that a missing key fails the parse
                                cust_details.getString(jsonArray.getString(4));
                                // Positions 4, 7 and 12 are only checked for presence. Positions
                                // 3, 5, 6, 8 to 11 and 13 to 23 are kept.
                                AppConfig.detail5 = cust_details.getString(jsonArray.getString(5));
                                AppConfig.detail6 = cust_details.getString(jsonArray.getString(6));
                                cust_details.getString(jsonArray.getString(7));
                                AppConfig.detail8 = cust_details.getString(jsonArray.getString(8));
                                AppConfig.detail9 = cust_details.getString(jsonArray.getString(9));
                                AppConfig.detail10 = cust_details.getString(jsonArray.getString(10));
                                AppConfig.detail11 = cust_details.getString(jsonArray.getString(11));
                                cust_details.getString(jsonArray.getString(12));
                                // Position 13 is the StartApp application id. It is passed to
                                // StartAppSDK.init only after every slot key has been read.
                                AppConfig.startAppId = cust_details.getString(jsonArray.getString(13));
                                AppConfig.detail14 = cust_details.getString(jsonArray.getString(14));
                                AppConfig.detail15 = cust_details.getString(jsonArray.getString(15));
                                AppConfig.detail16 = cust_details.getString(jsonArray.getString(16));
                                AppConfig.detail17 = cust_details.getString(jsonArray.getString(17));
                                AppConfig.detail18 = cust_details.getString(jsonArray.getString(18));
                                AppConfig.detail19 = cust_details.getString(jsonArray.getString(19));
                                AppConfig.detail20 = cust_details.getString(jsonArray.getString(20));
                                AppConfig.detail21 = cust_details.getString(jsonArray.getString(21));
                                AppConfig.detail22 = cust_details.getString(jsonArray.getString(22));
                                // This is the last detail, position 23. A key array shorter than
                                // 24 names fails here, before the slot object is looked up.
                                AppConfig.detail23 = cust_details.getString(jsonArray.getString(23));

                                // Slot keys are "s" plus the slot number plus a suffix from the
                                // activity. With an enabledSuffix of "_on", slot 3's flag is read
                                // from "s3_on". Slots 1 to 31 each read all seven suffixes, 217
                                // keys in total, and every one must exist even where its value is
                                // not stored.
                                JSONObject zonewise_details = jsonObject.getJSONObject(this.activity.slotsKey);
                                // slot1Enabled and slot1Mode are the only slot values this method
                                // branches on. The rest are only stored.
                                AppConfig.slot1Enabled = zonewise_details.getString("s1"+this.activity.enabledSuffix);
                                // The key is built by plain string concatenation. A null suffix
                                // field yields the key "s1null", and a suffix that starts with a
                                // digit lets two slots share a key: "s1" plus "1x" equals "s11"
                                // plus "x".
                                zonewise_details.getString("s1"+this.activity.secondSuffix);
                                zonewise_details.getString("s1"+this.activity.thirdSuffix);
                                // The mode comes from the fourth suffix. It is the value compared
                                // with "1" and "2" when choosing how to navigate.
                                AppConfig.slot1Mode = zonewise_details.getString("s1"+this.activity.modeSuffix);
                                // The fifth suffix is read for every slot, but its value is not
                                // stored for any slot.
                                zonewise_details.getString("s1"+this.activity.fifthSuffix);
                                zonewise_details.getString("s1"+this.activity.sixthSuffix);
                                zonewise_details.getString("s1"+this.activity.seventhSuffix);

                                // Slot 2 keeps six of its seven values, all except the fifth.
                                // Slots 3 and 31 keep the same six.
                                AppConfig.slot2Enabled = zonewise_details.getString("s2"+this.activity.enabledSuffix);
                                AppConfig.slot2Second = zonewise_details.getString("s2"+this.activity.secondSuffix);
                                AppConfig.slot2Third = zonewise_details.getString("s2"+this.activity.thirdSuffix);
                                AppConfig.slot2Mode = zonewise_details.getString("s2"+this.activity.modeSuffix);
                                zonewise_details.getString("s2"+this.activity.fifthSuffix);
                                AppConfig.slot2Sixth = zonewise_details.getString("s2"+this.activity.sixthSuffix);
                                AppConfig.slot2Seventh = zonewise_details.getString("s2"+this.activity.seventhSuffix);

                                AppConfig.slot3Enabled = zonewise_details.getString("s3"+this.activity.enabledSuffix);
                                AppConfig.slot3Second = zonewise_details.getString("s3"+this.activity.secondSuffix);
                                AppConfig.slot3Third = zonewise_details.getString("s3"+this.activity.thirdSuffix);
                                AppConfig.slot3Mode = zonewise_details.getString("s3"+this.activity.modeSuffix);
                                zonewise_details.getString("s3"+this.activity.fifthSuffix);
                                AppConfig.slot3Sixth = zonewise_details.getString("s3"+this.activity.sixthSuffix);
                                AppConfig.slot3Seventh = zonewise_details.getString("s3"+this.activity.seventhSuffix);

                                // Slot 4 keeps the same six values as slot 2.
                                AppConfig.slot4Enabled = zonewise_details.getString("s4"+this.activity.enabledSuffix);
                                AppConfig.slot4Second = zonewise_details.getString("s4"+this.activity.secondSuffix);
                                AppConfig.slot4Third = zonewise_details.getString("s4"+this.activity.thirdSuffix);
                                AppConfig.slot4Mode = zonewise_details.getString("s4"+this.activity.modeSuffix);
                                zonewise_details.getString("s4"+this.activity.fifthSuffix);
                                AppConfig.slot4Sixth = zonewise_details.getString("s4"+this.activity.sixthSuffix);
                                AppConfig.slot4Seventh = zonewise_details.getString("s4"+this.activity.seventhSuffix);

                                // Slot 5 keeps its first three values, its mode and its sixth. Its
                                // seventh value, like its fifth, is only read.
                                AppConfig.slot5Enabled = zonewise_details.getString("s5"+this.activity.enabledSuffix);
                                AppConfig.slot5Second = zonewise_details.getString("s5"+this.activity.secondSuffix);
                                AppConfig.slot5Third = zonewise_details.getString("s5"+this.activity.thirdSuffix);
                                AppConfig.slot5Mode = zonewise_details.getString("s5"+this.activity.modeSuffix);
                                zonewise_details.getString("s5"+this.activity.fifthSuffix);
                                AppConfig.slot5Sixth = zonewise_details.getString("s5"+this.activity.sixthSuffix);
                                zonewise_details.getString("s5"+this.activity.seventhSuffix);

                                // Slot 6 keeps only its enabled flag and mode, as do slots 8, 9,
                                // 11, 13, 15 to 20, 22 and 30.
                                AppConfig.slot6Enabled = zonewise_details.getString("s6"+this.activity.enabledSuffix);
                                zonewise_details.getString("s6"+this.activity.secondSuffix);
                                zonewise_details.getString("s6"+this.activity.thirdSuffix);
                                AppConfig.slot6Mode = zonewise_details.getString("s6"+this.activity.modeSuffix);
                                zonewise_details.getString("s6"+this.activity.fifthSuffix);
                                zonewise_details.getString("s6"+this.activity.sixthSuffix);
                                zonewise_details.getString("s6"+this.activity.seventhSuffix);

                                // Slots 7 and 10 keep their enabled flag, third value, mode and
                                // sixth value. Their second and seventh values are only read.
                                AppConfig.slot7Enabled = zonewise_details.getString("s7"+this.activity.enabledSuffix);
                                zonewise_details.getString("s7"+this.activity.secondSuffix);
                                AppConfig.slot7Third = zonewise_details.getString("s7"+this.activity.thirdSuffix);
                                AppConfig.slot7Mode = zonewise_details.getString("s7"+this.activity.modeSuffix);
                                zonewise_details.getString("s7"+this.activity.fifthSuffix);
                                AppConfig.slot7Sixth = zonewise_details.getString("s7"+this.activity.sixthSuffix);
                                zonewise_details.getString("s7"+this.activity.seventhSuffix);

                                AppConfig.slot8Enabled = zonewise_details.getString("s8"+this.activity.enabledSuffix);
                                zonewise_details.getString("s8"+this.activity.secondSuffix);
                                zonewise_details.getString("s8"+this.activity.thirdSuffix);
                                AppConfig.slot8Mode = zonewise_details.getString("s8"+this.activity.modeSuffix);
                                zonewise_details.getString("s8"+this.activity.fifthSuffix);
                                zonewise_details.getString("s8"+this.activity.sixthSuffix);
                                zonewise_details.getString("s8"+this.activity.seventhSuffix);

                                AppConfig.slot9Enabled = zonewise_details.getString("s9"+this.activity.enabledSuffix);
                                zonewise_details.getString("s9"+this.activity.secondSuffix);
                                zonewise_details.getString("s9"+this.activity.thirdSuffix);
                                AppConfig.slot9Mode = zonewise_details.getString("s9"+this.activity.modeSuffix);
                                zonewise_details.getString("s9"+this.activity.fifthSuffix);
                                zonewise_details.getString("s9"+this.activity.sixthSuffix);
                                zonewise_details.getString("s9"+this.activity.seventhSuffix);

                                AppConfig.slot10Enabled = zonewise_details.getString("s10"+this.activity.enabledSuffix);
                                zonewise_details.getString("s10"+this.activity.secondSuffix);
                                AppConfig.slot10Third = zonewise_details.getString("s10"+this.activity.thirdSuffix);
                                AppConfig.slot10Mode = zonewise_details.getString("s10"+this.activity.modeSuffix);
                                zonewise_details.getString("s10"+this.activity.fifthSuffix);
                                AppConfig.slot10Sixth = zonewise_details.getString("s10"+this.activity.sixthSuffix);
                                zonewise_details.getString("s10"+this.activity.seventhSuffix);

                                AppConfig.slot11Enabled = zonewise_details.getString("s11"+this.activity.enabledSuffix);
                                zonewise_details.getString("s11"+this.activity.secondSuffix);
                                zonewise_details.getString("s11"+this.activity.thirdSuffix);
                                AppConfig.slot11Mode = zonewise_details.getString("s11"+this.activity.modeSuffix);
                                zonewise_details.getString("s11"+this.activity.fifthSuffix);
                                zonewise_details.getString("s11"+this.activity.sixthSuffix);
                                zonewise_details.getString("s11"+this.activity.seventhSuffix);

                                // Slot 12 keeps its enabled flag, second value, mode and sixth
                                // value, the same set as slots 23 to 29. Slots 14 and 21 keep the
                                // enabled flag, second value and mode, without the sixth.
                                AppConfig.slot12Enabled = zonewise_details.getString("s12"+this.activity.enabledSuffix);
                                AppConfig.slot12Second = zonewise_details.getString("s12"+this.activity.secondSuffix);
                                zonewise_details.getString("s12"+this.activity.thirdSuffix);
                                AppConfig.slot12Mode = zonewise_details.getString("s12"+this.activity.modeSuffix);
                                zonewise_details.getString("s12"+this.activity.fifthSuffix);
                                AppConfig.slot12Sixth = zonewise_details.getString("s12"+this.activity.sixthSuffix);
                                zonewise_details.getString("s12"+this.activity.seventhSuffix);

                                AppConfig.slot13Enabled = zonewise_details.getString("s13"+this.activity.enabledSuffix);
                                zonewise_details.getString("s13"+this.activity.secondSuffix);
                                zonewise_details.getString("s13"+this.activity.thirdSuffix);
                                AppConfig.slot13Mode = zonewise_details.getString("s13"+this.activity.modeSuffix);
                                zonewise_details.getString("s13"+this.activity.fifthSuffix);
                                zonewise_details.getString("s13"+this.activity.sixthSuffix);
                                zonewise_details.getString("s13"+this.activity.seventhSuffix);

                                AppConfig.slot14Enabled = zonewise_details.getString("s14"+this.activity.enabledSuffix);
                                AppConfig.slot14Second = zonewise_details.getString("s14"+this.activity.secondSuffix);
                                zonewise_details.getString("s14"+this.activity.thirdSuffix);
                                AppConfig.slot14Mode = zonewise_details.getString("s14"+this.activity.modeSuffix);
                                zonewise_details.getString("s14"+this.activity.fifthSuffix);
                                zonewise_details.getString("s14"+this.activity.sixthSuffix);
                                zonewise_details.getString("s14"+this.activity.seventhSuffix);

                                // Slots 15 through 20 all follow the same pattern: the enabled
                                // flag and mode are stored, and the other five keys are only read.
                                AppConfig.slot15Enabled = zonewise_details.getString("s15"+this.activity.enabledSuffix);
                                zonewise_details.getString("s15"+this.activity.secondSuffix);
                                zonewise_details.getString("s15"+this.activity.thirdSuffix);
                                AppConfig.slot15Mode = zonewise_details.getString("s15"+this.activity.modeSuffix);
                                zonewise_details.getString("s15"+this.activity.fifthSuffix);
                                zonewise_details.getString("s15"+this.activity.sixthSuffix);
                                zonewise_details.getString("s15"+this.activity.seventhSuffix);

                                AppConfig.slot16Enabled = zonewise_details.getString("s16"+this.activity.enabledSuffix);
                                zonewise_details.getString("s16"+this.activity.secondSuffix);
                                zonewise_details.getString("s16"+this.activity.thirdSuffix);
                                AppConfig.slot16Mode = zonewise_details.getString("s16"+this.activity.modeSuffix);
                                zonewise_details.getString("s16"+this.activity.fifthSuffix);
                                zonewise_details.getString("s16"+this.activity.sixthSuffix);
                                zonewise_details.getString("s16"+this.activity.seventhSuffix);

                                AppConfig.slot17Enabled = zonewise_details.getString("s17"+this.activity.enabledSuffix);
                                zonewise_details.getString("s17"+this.activity.secondSuffix);
                                zonewise_details.getString("s17"+this.activity.thirdSuffix);
                                AppConfig.slot17Mode = zonewise_details.getString("s17"+this.activity.modeSuffix);
                                zonewise_details.getString("s17"+this.activity.fifthSuffix);
                                zonewise_details.getString("s17"+this.activity.sixthSuffix);
                                zonewise_details.getString("s17"+this.activity.seventhSuffix);

                                AppConfig.slot18Enabled = zonewise_details.getString("s18"+this.activity.enabledSuffix);
                                zonewise_details.getString("s18"+this.activity.secondSuffix);
                                zonewise_details.getString("s18"+this.activity.thirdSuffix);
                                AppConfig.slot18Mode = zonewise_details.getString("s18"+this.activity.modeSuffix);
                                zonewise_details.getString("s18"+this.activity.fifthSuffix);
                                zonewise_details.getString("s18"+this.activity.sixthSuffix);
                                zonewise_details.getString("s18"+this.activity.seventhSuffix);

                                AppConfig.slot19Enabled = zonewise_details.getString("s19"+this.activity.enabledSuffix);
                                zonewise_details.getString("s19"+this.activity.secondSuffix);
                                zonewise_details.getString("s19"+this.activity.thirdSuffix);
                                AppConfig.slot19Mode = zonewise_details.getString("s19"+this.activity.modeSuffix);
                                zonewise_details.getString("s19"+this.activity.fifthSuffix);
                                zonewise_details.getString("s19"+this.activity.sixthSuffix);
                                zonewise_details.getString("s19"+this.activity.seventhSuffix);

                                AppConfig.slot20Enabled = zonewise_details.getString("s20"+this.activity.enabledSuffix);
                                zonewise_details.getString("s20"+this.activity.secondSuffix);
                                zonewise_details.getString("s20"+this.activity.thirdSuffix);
                                AppConfig.slot20Mode = zonewise_details.getString("s20"+this.activity.modeSuffix);
                                zonewise_details.getString("s20"+this.activity.fifthSuffix);
                                zonewise_details.getString("s20"+this.activity.sixthSuffix);
                                zonewise_details.getString("s20"+this.activity.seventhSuffix);

                                AppConfig.slot21Enabled = zonewise_details.getString("s21"+this.activity.enabledSuffix);
                                AppConfig.slot21Second = zonewise_details.getString("s21"+this.activity.secondSuffix);
                                zonewise_details.getString("s21"+this.activity.thirdSuffix);
                                AppConfig.slot21Mode = zonewise_details.getString("s21"+this.activity.modeSuffix);
                                zonewise_details.getString("s21"+this.activity.fifthSuffix);
                                zonewise_details.getString("s21"+this.activity.sixthSuffix);
                                zonewise_details.getString("s21"+this.activity.seventhSuffix);

                                AppConfig.slot22Enabled = zonewise_details.getString("s22"+this.activity.enabledSuffix);
                                zonewise_details.getString("s22"+this.activity.secondSuffix);
                                zonewise_details.getString("s22"+this.activity.thirdSuffix);
                                AppConfig.slot22Mode = zonewise_details.getString("s22"+this.activity.modeSuffix);
                                zonewise_details.getString("s22"+this.activity.fifthSuffix);
                                zonewise_details.getString("s22"+this.activity.sixthSuffix);
                                zonewise_details.getString("s22"+this.activity.seventhSuffix);

                                AppConfig.slot23Enabled = zonewise_details.getString("s23"+this.activity.enabledSuffix);
                                AppConfig.slot23Second = zonewise_details.getString("s23"+this.activity.secondSuffix);
                                zonewise_details.getString("s23"+this.activity.thirdSuffix);
                                AppConfig.slot23Mode = zonewise_details.getString("s23"+this.activity.modeSuffix);
                                zonewise_details.getString("s23"+this.activity.fifthSuffix);
                                AppConfig.slot23Sixth = zonewise_details.getString("s23"+this.activity.sixthSuffix);
                                zonewise_details.getString("s23"+this.activity.seventhSuffix);

                                AppConfig.slot24Enabled = zonewise_details.getString("s24"+this.activity.enabledSuffix);
                                AppConfig.slot24Second = zonewise_details.getString("s24"+this.activity.secondSuffix);
                                zonewise_details.getString("s24"+this.activity.thirdSuffix);
                                AppConfig.slot24Mode = zonewise_details.getString("s24"+this.activity.modeSuffix);
                                zonewise_details.getString("s24"+this.activity.fifthSuffix);
                                AppConfig.slot24Sixth = zonewise_details.getString("s24"+this.activity.sixthSuffix);
                                zonewise_details.getString("s24"+this.activity.seventhSuffix);

                                AppConfig.slot25Enabled = zonewise_details.getString("s25"+this.activity.enabledSuffix);
                                AppConfig.slot25Second = zonewise_details.getString("s25"+this.activity.secondSuffix);
                                zonewise_details.getString("s25"+this.activity.thirdSuffix);
                                AppConfig.slot25Mode = zonewise_details.getString("s25"+this.activity.modeSuffix);
                                zonewise_details.getString("s25"+this.activity.fifthSuffix);
                                AppConfig.slot25Sixth = zonewise_details.getString("s25"+this.activity.sixthSuffix);
                                zonewise_details.getString("s25"+this.activity.seventhSuffix);

                                AppConfig.slot26Enabled = zonewise_details.getString("s26"+this.activity.enabledSuffix);
                                AppConfig.slot26Second = zonewise_details.getString("s26"+this.activity.secondSuffix);
                                zonewise_details.getString("s26"+this.activity.thirdSuffix);
                                AppConfig.slot26Mode = zonewise_details.getString("s26"+this.activity.modeSuffix);
                                zonewise_details.getString("s26"+this.activity.fifthSuffix);
                                AppConfig.slot26Sixth = zonewise_details.getString("s26"+this.activity.sixthSuffix);
                                zonewise_details.getString("s26"+this.activity.seventhSuffix);

                                AppConfig.slot27Enabled = zonewise_details.getString("s27"+this.activity.enabledSuffix);
                                AppConfig.slot27Second = zonewise_details.getString("s27"+this.activity.secondSuffix);
                                zonewise_details.getString("s27"+this.activity.thirdSuffix);
                                AppConfig.slot27Mode = zonewise_details.getString("s27"+this.activity.modeSuffix);
                                zonewise_details.getString("s27"+this.activity.fifthSuffix);
                                AppConfig.slot27Sixth = zonewise_details.getString("s27"+this.activity.sixthSuffix);
                                zonewise_details.getString("s27"+this.activity.seventhSuffix);

                                AppConfig.slot28Enabled = zonewise_details.getString("s28"+this.activity.enabledSuffix);
                                AppConfig.slot28Second = zonewise_details.getString("s28"+this.activity.secondSuffix);
                                zonewise_details.getString("s28"+this.activity.thirdSuffix);
                                AppConfig.slot28Mode = zonewise_details.getString("s28"+this.activity.modeSuffix);
                                zonewise_details.getString("s28"+this.activity.fifthSuffix);
                                AppConfig.slot28Sixth = zonewise_details.getString("s28"+this.activity.sixthSuffix);
                                zonewise_details.getString("s28"+this.activity.seventhSuffix);

                                AppConfig.slot29Enabled = zonewise_details.getString("s29"+this.activity.enabledSuffix);
                                AppConfig.slot29Second = zonewise_details.getString("s29"+this.activity.secondSuffix);
                                zonewise_details.getString("s29"+this.activity.thirdSuffix);
                                AppConfig.slot29Mode = zonewise_details.getString("s29"+this.activity.modeSuffix);
                                zonewise_details.getString("s29"+this.activity.fifthSuffix);
                                AppConfig.slot29Sixth = zonewise_details.getString("s29"+this.activity.sixthSuffix);
                                zonewise_details.getString("s29"+this.activity.seventhSuffix);

                                // Slot 30 keeps only its enabled flag and mode, like slot 6.
                                AppConfig.slot30Enabled = zonewise_details.getString("s30"+this.activity.enabledSuffix);
                                zonewise_details.getString("s30"+this.activity.secondSuffix);
                                zonewise_details.getString("s30"+this.activity.thirdSuffix);
                                AppConfig.slot30Mode = zonewise_details.getString("s30"+this.activity.modeSuffix);
                                zonewise_details.getString("s30"+this.activity.fifthSuffix);
                                zonewise_details.getString("s30"+this.activity.sixthSuffix);
                                zonewise_details.getString("s30"+this.activity.seventhSuffix);

                                // Slot 31 is the last slot read. Once it succeeds, every key in
                                // both objects has been found and StartApp initialization follows.
                                AppConfig.slot31Enabled = zonewise_details.getString("s31"+this.activity.enabledSuffix);
                                AppConfig.slot31Second = zonewise_details.getString("s31"+this.activity.secondSuffix);
                                AppConfig.slot31Third = zonewise_details.getString("s31"+this.activity.thirdSuffix);
                                AppConfig.slot31Mode = zonewise_details.getString("s31"+this.activity.modeSuffix);
                                zonewise_details.getString("s31"+this.activity.fifthSuffix);
                                AppConfig.slot31Sixth = zonewise_details.getString("s31"+this.activity.sixthSuffix);
                                AppConfig.slot31Seventh = zonewise_details.getString("s31"+this.activity.seventhSuffix);

                                // Initialization comes only after every detail and slot key has
                                // been read, so a missing key means StartApp is not initialized by
                                // this method. The age of 35 and the female gender are fixed
                                // literals, not config values.
                                StartAppSDK.init (this.activity, AppConfig.startAppId, new SDKAdPreferences().setAge(35)
                                        .setGender(SDKAdPreferences.Gender.FEMALE));
                                // disableSplash turns off StartApp's built-in splash ad.
                                StartAppAd.disableSplash ();
                                // One intent is built here and handed to whichever of the three
                                // routes below runs.
                                Intent i = new Intent (this.activity, MainActivity2.class);

                                // Slot 1 picks the route: enabled "1" with mode "1" shows an
                                // interstitial, and mode "2" shows an app-open ad. Any other mode,
                                // or any enabled value other than "1", starts MainActivity2 at
                                // once. For example, enabled "1" with mode "3" starts directly,
                                // and so does enabled "0" with mode "1".
                                if(AppConfig.slot1Enabled.equals("1")) {
                                    if(AppConfig.slot1Mode.equals("1")) {
                                        // The progress view is shown before the ad request, and
                                        // nothing in this method hides it again.
                                        this.activity.progressView.setVisibility(View.VISIBLE);
                                        // A new AdManager is made for every call. It receives both
                                        // the activity and the intent to start.
                                        new AdManager().showInterstitial(this.activity, i);
                                    } else if(AppConfig.slot1Mode.equals("2")) {
                                        // Shows the same progress view as the interstitial route.
                                        // The intent goes to App.appOpenManager instead of being
                                        // started here.
                                        this.activity.progressView.setVisibility(View.VISIBLE);
                                        // No AdManager is created on this route. showAdThenStart
                                        // is called on a static instance held by App.
                                        App.appOpenManager.showAdThenStart(i);
                                    } else {
                                        // A mode other than "1" or "2" means no ad. The splash
                                        // activity is not finished here, so it stays on the back
                                        // stack below MainActivity2.
                                        this.activity.startActivity(i);
                                    }
                                } else {
                                    // Slot 1 disabled also means a direct start with no ad, though
                                    // StartApp has already been initialized above.
                                    this.activity.startActivity(i);
                                }
                            } else {
                                // When the ads flag is not "1", every detail and slot field that
                                // the other branch assigns, and no other, is set to "", so values
                                // from an earlier response do not carry over. packageName,
                                // enabledFlag and adsEnabledFlag keep the values just read. No key
                                // from position 3 on and no slot key is read here, so they may be
                                // missing from the body. A stored field added to the other branch
                                // needs a matching reset here.
                                AppConfig.detail3 = "";
                                AppConfig.detail5 = "";
                                AppConfig.detail6 = "";
                                AppConfig.detail8 = "";
                                AppConfig.detail9 = "";
                                AppConfig.detail10 = "";
                                AppConfig.detail11 = "";
                                // StartApp is not initialized on this branch, and its id is
                                // blanked along with the other details.
                                AppConfig.startAppId = "";
                                AppConfig.detail14 = "";
                                AppConfig.detail15 = "";
                                AppConfig.detail16 = "";
                                AppConfig.detail17 = "";
                                AppConfig.detail18 = "";
                                AppConfig.detail19 = "";
                                AppConfig.detail20 = "";
                                AppConfig.detail21 = "";
                                AppConfig.detail22 = "";
                                AppConfig.detail23 = "";

                                // An empty slot value never equals "1", so the flag and mode tests
                                // used on the other branch would both fail for slot 1.
                                AppConfig.slot1Enabled = "";
                                AppConfig.slot1Mode = "";
                                AppConfig.slot2Enabled = "";
                                AppConfig.slot2Second = "";
                                AppConfig.slot2Third = "";
                                AppConfig.slot2Mode = "";
                                AppConfig.slot2Sixth = "";
                                AppConfig.slot2Seventh = "";
                                AppConfig.slot3Enabled = "";
                                AppConfig.slot3Second = "";
                                AppConfig.slot3Third = "";
                                AppConfig.slot3Mode = "";
                                AppConfig.slot3Sixth = "";
                                AppConfig.slot3Seventh = "";
                                AppConfig.slot4Enabled = "";
                                AppConfig.slot4Second = "";
                                AppConfig.slot4Third = "";
                                AppConfig.slot4Mode = "";
                                AppConfig.slot4Sixth = "";
                                AppConfig.slot4Seventh = "";
                                AppConfig.slot5Enabled = "";
                                AppConfig.slot5Second = "";
                                AppConfig.slot5Third = "";
                                AppConfig.slot5Mode = "";
                                AppConfig.slot5Sixth = "";
                                AppConfig.slot6Enabled = "";
                                AppConfig.slot6Mode = "";
                                AppConfig.slot7Enabled = "";
                                AppConfig.slot7Third = "";
                                AppConfig.slot7Mode = "";
                                AppConfig.slot7Sixth = "";
                                AppConfig.slot8Enabled = "";
                                AppConfig.slot8Mode = "";
                                AppConfig.slot9Enabled = "";
                                AppConfig.slot9Mode = "";
                                AppConfig.slot10Enabled = "";
                                AppConfig.slot10Third = "";
                                AppConfig.slot10Mode = "";
                                AppConfig.slot10Sixth = "";
                                AppConfig.slot11Enabled = "";
                                AppConfig.slot11Mode = "";
                                AppConfig.slot12Enabled = "";
                                AppConfig.slot12Second = "";
                                AppConfig.slot12Mode = "";
                                AppConfig.slot12Sixth = "";
                                AppConfig.slot13Enabled = "";
                                AppConfig.slot13Mode = "";
                                AppConfig.slot14Enabled = "";
                                AppConfig.slot14Second = "";
                                AppConfig.slot14Mode = "";
                                AppConfig.slot15Enabled = "";
                                AppConfig.slot15Mode = "";
                                AppConfig.slot16Enabled = "";
                                AppConfig.slot16Mode = "";
                                AppConfig.slot17Enabled = "";
                                AppConfig.slot17Mode = "";
                                AppConfig.slot18Enabled = "";
                                AppConfig.slot18Mode = "";
                                AppConfig.slot19Enabled = "";
                                AppConfig.slot19Mode = "";
                                AppConfig.slot20Enabled = "";
                                AppConfig.slot20Mode = "";
                                AppConfig.slot21Enabled = "";
                                AppConfig.slot21Second = "";
                                AppConfig.slot21Mode = "";
                                AppConfig.slot22Enabled = "";
                                AppConfig.slot22Mode = "";
                                AppConfig.slot23Enabled = "";
                                AppConfig.slot23Second = "";
                                AppConfig.slot23Mode = "";
                                AppConfig.slot23Sixth = "";
                                AppConfig.slot24Enabled = "";
                                AppConfig.slot24Second = "";
                                AppConfig.slot24Mode = "";
                                AppConfig.slot24Sixth = "";
                                AppConfig.slot25Enabled = "";
                                AppConfig.slot25Second = "";
                                AppConfig.slot25Mode = "";
                                AppConfig.slot25Sixth = "";
                                AppConfig.slot26Enabled = "";
                                AppConfig.slot26Second = "";
                                AppConfig.slot26Mode = "";
                                AppConfig.slot26Sixth = "";
                                AppConfig.slot27Enabled = "";
                                AppConfig.slot27Second = "";
                                AppConfig.slot27Mode = "";
                                AppConfig.slot27Sixth = "";
                                AppConfig.slot28Enabled = "";
                                AppConfig.slot28Second = "";
                                AppConfig.slot28Mode = "";
                                AppConfig.slot28Sixth = "";
                                AppConfig.slot29Enabled = "";
                                AppConfig.slot29Second = "";
                                AppConfig.slot29Mode = "";
                                AppConfig.slot29Sixth = "";
                                AppConfig.slot30Enabled = "";
                                AppConfig.slot30Mode = "";
                                AppConfig.slot31Enabled = "";
                                AppConfig.slot31Second = "";
                                AppConfig.slot31Third = "";
                                AppConfig.slot31Mode = "";
                                AppConfig.slot31Sixth = "";
                                AppConfig.slot31Seventh = "";

                                // A new intent is built because the one above is local to the
                                // other branch. MainActivity2 starts with no ad, and the splash
                                // activity is not finished.
                                Intent i = new Intent(this.activity, MainActivity2.class);
                                this.activity.startActivity(i);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

}
