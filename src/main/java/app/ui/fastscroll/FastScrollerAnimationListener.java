/*
 * Clears the scroller's hidden flag whether its animation runs to the end or is cancelled, so both
 * ways out of the animation leave the same state behind.
 */
package app.ui.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.garrevia.allmusic.musicr.addon.fastscrollrecyclerview.FastScroller;

/** Ends the thumb's slide-in, so that the next scroll may slide it in again. */
public class FastScrollerAnimationListener extends AnimatorListenerAdapter {
    public final FastScroller scroller;

    public FastScrollerAnimationListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation never reaches onAnimationEnd in the same way, so the flag is
        // cleared here as well.
        scroller.hidden = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        scroller.hidden = false;
    }
}
