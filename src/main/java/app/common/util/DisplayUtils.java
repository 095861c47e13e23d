/*
 * Converts dp to whole pixels by the screen density and tells whether the layout runs right to
 * left.
 */
package app.common.util;

import android.content.res.Resources;
import android.view.View;

public class DisplayUtils {
    public static int dpToPx(Resources resources, int dp) {
        // The product rounds to the nearest pixel: at density 2.75, 10 dp is 27.5 and becomes 28
        // px.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
