/*
 * Two hooks with no arguments or results, filled in by whoever reacts to the drag.
 */
package app.ui.fastscroll;

/** Told when a fast-scroll drag starts (show) and ends (hide). */
public interface ScrollerCallback {
    void show();

    void hide();
}
