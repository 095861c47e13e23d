/*
 * Foreground service that watches the clipboard for as long as it lives. When the first clip
 * item's text matches the video-link pattern, it takes the short id after the link's prefix.
 * Unless that id's mp4 already exists, it downloads the video on a new thread with
 * VideoLinkFetcher2. The listener is added in onCreate and removed in onDestroy.
 */
package app.download;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.garrevia.allmusic.R;

import app.home.HomeFragment;

/**
 * Auto-save: while it runs, each video link copied to the clipboard is downloaded the way the
 * download button does it.
 */
public class DownloadService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    public ClipboardManager clipboard;

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService must call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Id 1 is fixed, and DownloadHelper's own ids start at 100, so the two do not collide.
            startForeground(1, DownloadHelper.buildNotification(this, getString(R.string.app_name), getString(R.string.auto_save_running)));
        }
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The listener is registered here, not in onStartCommand, so repeated starts do not add
        // duplicate listeners.
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item's text counts, and a clip with no text gives null and is ignored.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (text == null) {
            return;
        }
        String link = text.toString().trim();
        if (link.matches(HomeFragment.VIDEO_LINK_PATTERN)) {
            // The id is everything after the searched prefix, whose length is 9, so anything after
            // the id, such as a query string, stays part of it.
            String shortId = link.substring(link.indexOf("sck.io/p/") + 9);
            // A link whose file is already saved is skipped. A download still in progress has no
            // .mp4 yet, so copying the same link again starts a second one.
            if (!HomeFragment.fileExists(shortId + ".mp4")) {
                // No progress dialog is opened for these downloads, so the user sees only the
                // toast and notification at the end.
                new Thread(new VideoLinkFetcher2(this, shortId)).start();
            }
        }
    }

    @Override
    public void onDestroy() {
        clipboard.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
