/*
 * A fragment where the user pastes a video link and starts its download, and where an auto-save
 * background service is switched on or off. onViewCreated binds the views, may show a native ad,
 * and restores the switch from a stored flag. onClick branches on which view was clicked. The
 * download branch checks permission, validates the link, skips files already saved, then shows a
 * progress dialog and starts a fetcher thread with the link's short id. onResume pastes the
 * clipboard into the field and shows a tooltip on the download button.
 */
package app.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrevia.allmusic.R;
import com.garrevia.allmusic.musicr.App;

import common.prefs.PrefsUtils;

import app.splash.AdManager;
import app.splash.AppConfig;
import app.storage.StoragePermissions;
import app.download.DownloadHelper;
import app.download.DownloadService;
import app.download.VideoLinkFetcher2;
import app.download.ProgressDialogTask;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class HomeFragment extends Fragment implements View.OnClickListener{
    /**
     * Static, so every instance shares it. It is handed to each AdManager call but is never
     * assigned in this class, so it must be set elsewhere before the view is created or clicked.
     */
    public static Activity hostActivity ;
    /** A video link: http or https, the sck.io host and at least one character after "/p/". */
    public static final String VIDEO_LINK_PATTERN = "^(http|https)://sck\\.io/p/.+$";
    /**
     * Assigned in onViewCreated; onClick matches the clicked view against these fields by
     * reference.
     */
    public Button openSnackButton,downloadButton;
    public EditText linkInput;
    /**
     * Copies the first clipboard item into linkInput as text. pasteData starts as "", so an empty
     * clipboard clears the field.
     */
    public final void pasteLinkFromClipboard() {
        CharSequence pasteData = "";
        final Context context = getContext();
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when nothing has been copied.
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            // Only the first item of a multi-item clip is used.
            ClipData.Item item = clip.getItemAt(0);

            // Prefer the item's text, then the text content behind its URI, then its intent
            CharSequence text = item.getText();
            if (text == null) {
                Uri uri = item.getUri();
                if (uri != null) {
                    FileInputStream stream = null;
                    try {
                        stream = context.getContentResolver()
                                .openTypedAssetFileDescriptor(uri, "text/*", null)
                                .createInputStream();
                        // The stream is decoded as UTF-8 in 8 KB chunks until read reports the
                        // end.
                        InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                        StringBuilder builder = new StringBuilder(128);
                        char[] buffer = new char[8192];
                        int read;
                        while ((read = reader.read(buffer)) > 0) {
                            builder.append(buffer, 0, read);
                        }
                        text = builder.toString();
                    } catch (FileNotFoundException e) {
                        // No text representation available, fall back to the URI itself
                        text = uri.toString();
                    } catch (IOException e) {
                        Log.w("ClippedData", "Failure loading text", e);
                        // On other read errors the exception's own text becomes the pasted value.
                        text = e.toString();
                    } finally {
                        // The stream is closed on every outcome, and a failure while closing is
                        // ignored.
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    // With neither text nor URI, the item's intent is written as an intent: URI
                    // string. With no intent either, text becomes "".
                    Intent intent = item.getIntent();
                    if (intent != null) {
                        pasteData=intent.toUri(Intent.URI_INTENT_SCHEME);
                    }
                    text = pasteData;
                }
            }
            // Every branch above leaves text non-null, so this call is reached with a value.
            pasteData = text.toString();
        }
        if(pasteData!=null){
            linkInput.setText(pasteData);
        }
    }
    public SimpleTooltip tooltip;
    public ImageView autoSaveSwitch;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,Bundle savedInstanceState) {
        // Config flags are strings: "1" turns ads on, and provider "1" or "2" picks the native ad
        // path. Any other provider value shows no native ad.
        String adShowStatus=AppConfig.adEnabled;
        String nativeAdProvider=AppConfig.nativeAdProvider;
        if(adShowStatus.equals("1")){
            AdManager manager=new AdManager();
            if(nativeAdProvider.equals("1")){
                manager.showNativeAdFirst(hostActivity,view, R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }
            else if(nativeAdProvider.equals("2")){
                manager.showNativeAdSecond(hostActivity,view, R.id.fbnativead_container, R.id.admobnativead_container, R.id.startappnative);
            }
        }
        // These ids must exist in fragment_home, or the listener calls below fail on null.
        openSnackButton = view.findViewById(R.id.btn_open_snack);
        linkInput=view.findViewById(R.id.et_paste_link);
        downloadButton=view.findViewById(R.id.btn_download);
        autoSaveSwitch=view.findViewById(R.id.switch_autosaver);
        openSnackButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        autoSaveSwitch.setOnClickListener(this);


        // The switch icon is restored from the stored flag. When the flag is on, enableAutoSave
        // also restarts the service if it is no longer running.
        if (App.appContext.getSharedPreferences("SnackVideo Downloader", Context.MODE_PRIVATE).getBoolean("isAutoSaveEnable", false)) {
            autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));
            enableAutoSave();
        }
        else {
            autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
        }
    }

    /**
     * Looks for an exact file name in a fixed folder under external storage, creating that single
     * folder level if missing. For example, "x.mp4" matches only a file named exactly "x.mp4". An
     * empty or unreadable folder gives false.
     */
    public static boolean fileExists(String fileName) {
        File saveDir= new File(Environment.getExternalStorageDirectory().toString() + "/Snack Save");
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        // listFiles returns null when the path is not a readable directory, which is handled as
        // "not found".
        File[] files = saveDir.listFiles();
        if (files != null && files.length != 0) {
            boolean exist = false;
            for (File existingFile : files) {
                if (existingFile.getName().equals(fileName)) {
                    exist = true;
                }
            }
            return exist;

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Read once per click and reused by all three branches below.
        String adShowStatus=AppConfig.adEnabled;
        String interstitialAdProvider=AppConfig.interstitialAdProvider;

        // The three checks are independent ifs, so only the branch whose field is the clicked view
        // runs.
        if (v==openSnackButton) {
            if(adShowStatus.equals("1")) {
                AdManager manager = new AdManager();
                if (interstitialAdProvider.equals("1")) {
                    manager.showInterstitialFirst(hostActivity);
                } else if (interstitialAdProvider.equals("2")) {
                    manager.showInterstitialSecond(hostActivity);

                }
            }
            pasteLinkFromClipboard();

        }

        if (v==downloadButton){
            if(adShowStatus.equals("1")) {
                AdManager manager = new AdManager();
                if (interstitialAdProvider.equals("1")) {
                    manager.showInterstitialFirst(hostActivity);
                } else if (interstitialAdProvider.equals("2")) {
                    manager.showInterstitialSecond(hostActivity);
                }
            }
            // Removes the "link pasted" tooltip from onResume once the user acts on it.
            if(tooltip!=null && tooltip.isShowing()){
                tooltip.dismiss();
            }
            // Without storage permission, nothing is validated or downloaded.
            if (!StoragePermissions.hasStoragePermissions(getActivity())) {
                return;
            }
            // Hides the soft keyboard only when some view in the activity holds focus.
            View view=getActivity().getCurrentFocus();
            if(view!=null){
                Activity activity=getActivity();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(manager!=null)
                    manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }


            String link = linkInput.getText().toString().trim();
            boolean isValid = !link.isEmpty() && link.matches(VIDEO_LINK_PATTERN);

            if (isValid){
                // The target name comes from DownloadHelper.getFileName applied to the link plus
                // ".mp4". If it is already in the save folder, no download starts.
                if (!fileExists(DownloadHelper.getFileName(link + ".mp4"))) {
                    Activity activity=getActivity();
                    // The progress dialog is posted to the UI thread before the background fetch
                    // begins.
                    activity.runOnUiThread(new ProgressDialogTask(activity,null));
                    int startIndex = link.indexOf("sck.io/p/") + 9;
                    String shortId = link.substring(startIndex);
                    // The fetch runs on its own thread so the click handler returns at once.
                    new Thread(new VideoLinkFetcher2(activity,shortId)).start();
                } else {
                    Toast.makeText(getContext(), "file already exist", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getContext(), "Please enter valid url", Toast.LENGTH_SHORT).show();
            }

        }

        if(v==autoSaveSwitch){
            // On API 29 and above the toggle only shows a message, before any ad or state change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                Toast.makeText(getContext(), "This fetaure is not supported in android 10.", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (!StoragePermissions.hasStoragePermissions(getActivity())) {
                return;
            }
            if(adShowStatus.equals("1")) {
                AdManager manager = new AdManager();
                if (interstitialAdProvider.equals("1")) {
                    manager.showInterstitialFirst(hostActivity);
                } else if (interstitialAdProvider.equals("2")) {
                    manager.showInterstitialSecond(hostActivity);


                }
            }
            // The switch state lives only in its image. It counts as on when the current drawable
            // shares the ConstantState of a freshly loaded icon_switch_on.
            if(autoSaveSwitch.getDrawable().getConstantState()==getResources().getDrawable(R.drawable.icon_switch_on).getConstantState()){
                autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
                // Turning off persists false, stops the service, and posts a notification saying
                // so.
                PrefsUtils.saveBoolean("isAutoSaveEnable", false);

                Toast.makeText(getContext(), getString(R.string.auto_save_disable), Toast.LENGTH_SHORT).show();
                getActivity().stopService(new Intent(getContext(), DownloadService.class));
                DownloadHelper.showProgressNotification(getActivity(), getString(R.string.app_name), "Auto Download Disabled");

            }

            else {
                autoSaveSwitch.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));
                // enableAutoSave persists true only when it actually starts the service.
                enableAutoSave();
            }

        }
    }
    /**
     * Scans running services for DownloadService by class name. If none is found, it starts one,
     * stores the flag as true, and shows a toast and a notification. If the service is already
     * running, it does nothing, not even a preference write.
     */
    public final void enableAutoSave() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadService.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        if (!serviceRunning) {
            // From API 26, a service started from the app must use startForegroundService, and the
            // service must then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(new Intent(getContext(), DownloadService.class));
            } else {
                getActivity().startService(new Intent(getContext(), DownloadService.class));
            }
            PrefsUtils.saveBoolean("isAutoSaveEnable", true);

            Toast.makeText(getContext(), getString(R.string.auto_save_enable), Toast.LENGTH_SHORT).show();
            DownloadHelper.showProgressNotification(getActivity(), getString(R.string.app_name), getString(R.string.auto_save_enable));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only logs, and only when the first requested permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen overwrites the field with the current
        // clipboard.
        pasteLinkFromClipboard();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the same name derivation as the download branch. No tooltip appears when the
            // field is empty or that file is already saved.
            boolean alreadySaved=fileExists(DownloadHelper.getFileName(linkInput.getText().toString().trim() + ".mp4"));
            if(linkInput.getText().toString().isEmpty()||alreadySaved){
                return;
            }

            // Dismissing the earlier tooltip first keeps at most one on screen across repeated
            // resumes.
            if(tooltip!=null && tooltip.isShowing()){
                tooltip.dismiss();
            }
            // The tooltip is anchored below the download button and is kept in the field so
            // onClick can dismiss it.
            tooltip= new SimpleTooltip.Builder(getContext())
                    .anchorView(downloadButton)
                    .text("Link pasted , Click to Download")
                    .textColor(getResources().getColor(android.R.color.white))
                    .gravity( Gravity.BOTTOM)
                    .animated(true).build();
            tooltip.show();
        }
    }
}
