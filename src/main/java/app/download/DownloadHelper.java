/*
 * Notification helpers for downloads. buildNotification creates the "downloads" channel on Android
 * O and later before building, and showProgressNotification posts each notification under a new
 * id. getFileName takes a file name from the end of a URL.
 */
package app.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class DownloadHelper {
    public static final String CHANNEL_ID = "downloads";
    /**
     * Increments after each post, starting at 100, so a new notification never replaces an earlier
     * one.
     */
    public static int notificationId = 100;

    /** The text after the last '/'. */
    public static String getFileName(String url) {
        // With no '/' lastIndexOf gives -1 and the whole string is returned, and a trailing '/'
        // gives an empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Posts a notification on the downloads channel, a new one on each call. */
    public static void showProgressNotification(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId++, buildNotification(context, title, text));
    }

    public static android.app.Notification buildNotification(Context context, String title, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists leaves it in place, so running this on
            // every build is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(text)
                .build();
    }
}
