/*
 * Tests the fast scroller of the songs page. Each test builds a fresh library and draws the
 * recycler view into a bitmap canvas so the scroller lays out its thumb. Touches are sent at an x
 * inside the right edge, where the thumb lies. The tests then read the scroller's fields directly:
 * dragging, thumbPosition, offset and the popup label.
 */
package com.garrevia.allmusic.musicr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrevia.allmusic.musicr.addon.fastscrollrecyclerview.FastScroller;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import app.gallery.music.ui.widget.fastscroll.FastScrollRecyclerView;
import player.core.app.ui.page.library.pager.SongsPageFragment;

/** The songs page (titles A, B, C, D, E, F, G, H, I, J, K, L) of the library that MainActivity2 opens. */
@RunWith(RobolectricTestRunner.class)
public class FastScrollTest {
    final FastScrollRecyclerView rv = ((SongsPageFragment) LibraryTabFragmentTest.open().selectPage(0)).recyclerView;
    final FastScroller s = rv.scroller;
    /**
     * Four pixels in from the right edge falls inside the thumb's width, which starts at width
     * minus thumbWidth.
     */
    final int x = rv.getWidth() - 4;
    /**
     * This is how far the thumb's top can travel, so a thumb y of span means the list is at its
     * end.
     */
    final int span = rv.getHeight() - s.thumbHeight;

    ShadowCanvas draw() {
        // The bitmap matches the view's size so the whole view draws, and the shadow canvas
        // records each draw call for inspection.
        Canvas canvas = new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888));
        rv.draw(canvas);
        return shadowOf(canvas);
    }

    void touch(int action, int y) {
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Down on the thumb at the top, then past the touch slop: the drag starts where the thumb is. */
    int startDrag() {
        draw();
        int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        touch(MotionEvent.ACTION_DOWN, 10);
        // The down at y 10 lands on the thumb at the top, and the move goes one pixel past the
        // slop so the drag starts. The returned y is where the thumb is held; with a slop of 8 it
        // would be 19.
        touch(MotionEvent.ACTION_MOVE, 11 + slop);
        assertTrue(s.dragging);
        return 11 + slop;
    }

    @Test
    public void draggingTheThumbScrollsToThatFractionAndShowsItsSection() {
        ShadowCanvas canvas = draw();
        int n = canvas.getRectPaintHistoryCount();
        // The last two rectangles drawn are the track and then the thumb. The thumb starts at
        // width minus thumbWidth at the top, and the track reaches the bottom.
        ShadowCanvas.RectPaintHistoryEvent track = canvas.getDrawnRect(n - 2), thumb = canvas.getDrawnRect(n - 1);
        assertEquals(0xFFE0533D, thumb.paint.getColor());
        assertEquals(0x1F000000, track.paint.getColor());
        assertEquals(rv.getWidth() - s.thumbWidth, thumb.left, 0);
        assertEquals(0, thumb.top, 0);
        assertEquals(rv.getHeight(), track.bottom, 0);

        int y = startDrag() + span * 11 / 20;  // 55%: row 6 of 12
        touch(MotionEvent.ACTION_MOVE, y);
        shadowOf(getMainLooper()).idle();
        // The popup label is set only after the looper runs the scroll that the drag caused.
        assertEquals("G", s.popup.label);
        canvas = draw();
        // The thumb follows the finger one to one, within a pixel.
        assertEquals(span * 11 / 20, s.thumbPosition.y, 1);
        // The popup bubble is a round rect in the thumb's colour (alpha ignored), and its label is
        // the last text drawn.
        assertEquals(0xE0533D, canvas.getLastDrawnRoundRect().paint.getColor() & 0xFFFFFF);
        assertEquals("G", canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text);
    }

    @Test
    public void dragToTheEndShowsTheLastSectionAndTheThumbHidesAfterTheDragUntilTheNextScroll() {
        // Moving twice the span overshoots, so the thumb is clamped at the end, and the last row
        // (index 11, "L") is fully visible.
        int y = startDrag() + 2 * span;
        touch(MotionEvent.ACTION_MOVE, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("L", s.popup.label);
        assertEquals(11, ((LinearLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        // An offset.x of 0 means the thumb is fully shown; thumbWidth means it has slid out past
        // the edge.
        assertEquals(0, s.offset.x);

        touch(MotionEvent.ACTION_UP, y);
        // After the finger lifts, the thumb stays shown for at least 1400 ms. By 1800 ms it has
        // slid out by its full width, and the popup is no longer drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(0, s.offset.x);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(s.thumbWidth, s.offset.x);
        assertFalse(s.popup.shouldDraw());

        // Scrolling the list itself brings the thumb back within 200 ms. Drawing again places it
        // above the end of its travel, since the list is no longer at the bottom.
        rv.scrollBy(0, -100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, s.offset.x);
        draw();
        assertTrue(s.thumbPosition.y < span);
    }

    @Test
    public void touchesOffTheThumbOrWithinTheSlopDoNotDrag() {
        draw();
        int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        // A down just below the thumb's bottom edge misses it, so even a 100-pixel move starts no
        // drag.
        touch(MotionEvent.ACTION_DOWN, s.thumbHeight + 30);
        touch(MotionEvent.ACTION_MOVE, s.thumbHeight + 130);
        assertFalse(s.dragging);
        touch(MotionEvent.ACTION_UP, s.thumbHeight + 130);
        touch(MotionEvent.ACTION_DOWN, 10);
        // A down on the thumb followed by a move of exactly the slop does not start a drag, and no
        // popup label is ever set.
        touch(MotionEvent.ACTION_MOVE, 10 + slop);
        assertFalse(s.dragging);
        assertNull(s.popup.label);
    }
}
