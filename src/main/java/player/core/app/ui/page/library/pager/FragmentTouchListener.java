/*
 * A touch listener that never consumes an event, so each touch goes on to the view's own handling.
 */
package player.core.app.ui.page.library.pager;

import android.view.MotionEvent;
import android.view.View;

import com.garrevia.allmusic.musicr.ui.page.librarypage.LibraryTabFragment;

/** The library pager's touch listener: it leaves every touch to the pager's own swiping. */
public class FragmentTouchListener implements View.OnTouchListener {
    public final LibraryTabFragment fragment;

    public FragmentTouchListener(LibraryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true would swallow the gesture and stop the pager from swiping.
        return false;
    }
}
