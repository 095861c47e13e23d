/*
 * Runnable to be posted to the UI thread. It creates a progress dialog that the user cannot
 * dismiss and stores it in a static field, which is the handle VideoLinkFetcher2 uses to close it.
 */
package app.download;

import android.app.Activity;
import android.app.ProgressDialog;

import com.garrevia.allmusic.R;

/**
 * Shows the download progress dialog on the UI thread; VideoLinkFetcher2 closes it when the
 * download ends.
 */
public class ProgressDialogTask implements Runnable {
    /**
     * Overwritten on each run, so an earlier dialog that is still showing loses its handle.
     */
    public static ProgressDialog dialog;

    public final Activity activity;
    public final String message;

    /** A null message shows the default "Downloading…". */
    public ProgressDialogTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message != null ? message : activity.getString(R.string.downloading));
        dialog.setCancelable(false);
        dialog.show();
    }
}
