/*
 * Called by the picker when its original toggle changes, with the new state, which goes to the
 * log.
 */
package shared.app.core.ui;

import android.util.Log;

import com.zhihu.matisse.listener.OnCheckedListener;

/** Logs the picker's "original" toggle. */
public class OriginalCheckedListener implements OnCheckedListener {
    public final Object observer;

    public OriginalCheckedListener(Object observer) {
        this.observer = observer;
    }

    @Override
    public void onCheck(boolean isChecked) {
        // Logs, for example, onCheck: isChecked=true.
        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
    }
}
