/*
 * Called by the picker with the current selection as parallel lists of Uris and file paths, of
 * which only the paths reach the log under the tag onSelected.
 */
package shared.app.core.ui;

import android.net.Uri;
import android.util.Log;

import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.List;

/** Logs the picker's selection each time it changes. */
public class MediaSelectedListener implements OnSelectedListener {
    public final Object observer;

    public MediaSelectedListener(Object observer) {
        this.observer = observer;
    }

    @Override
    public void onSelected(List<Uri> uriList, List<String> pathList) {
        // The list prints through its toString, for example pathList=[/a.jpg, /b.jpg].
        Log.e("onSelected", "onSelected: pathList=" + pathList);
    }
}
