/*
 * Reads the status bar height from the platform's own dimension resource, looked up by name at run
 * time.
 */
package player.core.app.ui.util;

import android.content.Context;

public class ScreenUtils {
    /** The system's status bar height in pixels, 0 where it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which gives 0 here.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
