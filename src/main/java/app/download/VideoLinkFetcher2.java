/*
 * Runs off the main thread and downloads one video over HTTP into a ".part" file next to the
 * target, then renames it to "<id>.mp4". It then posts to the main thread to close the shared
 * progress dialog, show a toast and post a notification. The download counts as saved only when
 * the rename succeeds, so a non-200 status or any IOException ends with the failure message.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garrevia.allmusic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the video of one short id from the video site (R.string.video_site_url) into
 * "Snack Save/<id>.mp4", then, on the UI thread, closes the progress dialog and tells the user.
 */
public class VideoLinkFetcher2 implements Runnable {
    public final Context context;
    public final String shortId;

    public VideoLinkFetcher2(Context context, String shortId) {
        this.context = context;
        this.shortId = shortId;
    }

    @Override
    public void run() {
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Snack Save");
        File target = new File(saveDir, shortId + ".mp4");
        boolean saved = false;
        try {
            // The result is ignored because mkdirs also returns false when the folder already
            // exists. A real failure shows up later as an IOException when the file is opened.
            saveDir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.video_site_url) + shortId).openConnection();
            try {
                // Any status but 200 is reported as a failure and no file is written.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Writing to a separate file first means an unfinished download never appears
                    // under the .mp4 name, which is the name DownloadService checks.
                    File part = new File(saveDir, shortId + ".part");
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // Both streams are closed by this point, so the whole file is on disk before
                    // it takes the final name.
                    saved = part.renameTo(target);
                }
            } finally {
                // Runs even when the copy throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The message is resolved here, so the main-thread task only has to show it.
        final String message = context.getString(saved ? R.string.download_complete : R.string.download_failed);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Null when no dialog was opened or another download has already closed it.
                if (ProgressDialogTask.dialog != null) {
                    ProgressDialogTask.dialog.dismiss();
                    ProgressDialogTask.dialog = null;
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // Each call gets a new notification id, so every download leaves its own
                // notification.
                DownloadHelper.showProgressNotification(context, message, target.getName());
            }
        });
    }
}
