/*
 * Turns the chosen row of a dialog list into a wallpaper target number and passes it straight to
 * the activity.
 */
package shared.app.core.ui;

import android.content.DialogInterface;

import com.garrevia.allmusic.ui.SetWallpaperActivity;

/** Items 0, 1 and 2 of the target list (home, lock, both) set targets 1, 2 and 3. */
public class WallpaperTargetListener implements DialogInterface.OnClickListener {
    public final SetWallpaperActivity activity;

    public WallpaperTargetListener(SetWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which counts from 0, so the +1 maps row 2 to target 3, and the rows of the dialog must
        // keep this order.
        activity.setWallpaper(which + 1);
    }
}
