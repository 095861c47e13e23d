/* Stand-in for an unidentified library's helper, kept under the shrunk name the app calls. */
package f.b.a;

import android.app.Activity;
import android.graphics.Rect;

public class h_2 {
    /** The window's visible frame: {left, top, right}. */
    public static int[] Q(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return new int[]{frame.left, frame.top, frame.right};
    }
}
