/*
 * On every frame it draws the list, recomputes the thumb position from the first visible row, and
 * then paints the track, the thumb and the section popup with FastScroller's paints and offsets.
 * Touches reach handleTouchEvent through the OnItemTouchListener hooks, which record the down and
 * last Y and pass the event to FastScroller. While FastScroller reports a drag, the list does not
 * scroll. The position math assumes every row is as tall as the first visible one.
 */
package app.gallery.music.ui.widget.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevia.allmusic.musicr.addon.fastscrollrecyclerview.FastScrollPopup;
import com.garrevia.allmusic.musicr.addon.fastscrollrecyclerview.FastScroller;

import app.common.util.DisplayUtils;
import app.ui.fastscroll.ScrollerCallback;

/**
 * A RecyclerView with a fast-scroll thumb: it draws FastScroller's track, thumb and section popup,
 * moves the thumb as the list scrolls, and hands touches to FastScroller.
 */
public class FastScrollRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {

    /** Gives the section name shown in the popup for an adapter position. */
    public interface SectionedAdapter {
        String getSectionName(int position);
    }

    /** The first visible row: its index, its top edge and the height of a row. */
    public static class ScrollPositionState {
        public int rowIndex;
        public int rowTopOffset;
        public int rowHeight;
    }

    /**
     * Reused on every draw instead of being allocated per frame.
     */
    public ScrollPositionState scrollPositionState = new ScrollPositionState();
    public FastScroller scroller;
    /**
     * Touch coordinates in view pixels. downX and downY come from the latest ACTION_DOWN, and
     * lastY comes from the latest event of any kind.
     */
    public int downX;
    public int downY;
    public int lastY;

    /** Keeps the thumb in while dragging and lets it hide after the delay once the drag ends. */
    public ScrollerCallback scrollerCallback = new ScrollerCallback() {
        @Override
        public void show() {
            scroller.cancelAutoHide();
        }

        @Override
        public void hide() {
            // Auto-hide is scheduled only when FastScroller allows it, so a thumb configured to
            // stay visible stays.
            if (scroller.autoHideEnabled) {
                scroller.scheduleAutoHide();
            }
        }
    };

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before the touch listener is added, so handleTouchEvent never sees a null
        // scroller.
        scroller = new FastScroller(context, this, attrs);
        addOnItemTouchListener(this);
    }

    public int getScrollBarWidth() {
        return scroller.thumbWidth;
    }

    public int getScrollBarThumbHeight() {
        return scroller.thumbHeight;
    }

    /** The height that the content can scroll by: all rows plus padding, less what shows. */
    public int getAvailableScrollHeight(int adapterHeight, int yOffset) {
        // Example: 20 rows of 100 px, 16 px padding top and bottom, an 800 px view and a yOffset
        // of 0 give 16+0+2000+16-800 = 1232 px. Zero or less means everything fits.
        return getPaddingTop() + yOffset + adapterHeight + getPaddingBottom() - getHeight();
    }

    /** A rowIndex of -1 means no row shows. */
    public void computeScrollPositionState(ScrollPositionState state) {
        state.rowIndex = -1;
        state.rowTopOffset = -1;
        state.rowHeight = -1;
        // An empty or detached list leaves all three fields at -1.
        if (getAdapter() == null || getAdapter().getItemCount() == 0 || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        // Dividing by the span count turns grid positions into rows, so position 7 in a 3-column
        // grid is row 2.
        state.rowIndex = getChildAdapterPosition(child) / spanCount();
        // Decorated values include item decorations. rowTopOffset is negative once the row has
        // scrolled partly off the top.
        state.rowTopOffset = getLayoutManager().getDecoratedTop(child);
        state.rowHeight = getLayoutManager().getDecoratedMeasuredHeight(child);
    }

    public int spanCount() {
        // Any layout other than a grid counts as one item per row.
        return getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
    }

    /** Places the thumb for the current scroll position; -1, -1 when there is nothing to scroll. */
    public void onUpdateScrollbar() {
        computeScrollPositionState(scrollPositionState);
        // Rows round up, so 10 items in 3 columns make 4 rows.
        int rowCount = scrollPositionState.rowIndex < 0 ? 0 : (int) Math.ceil((double) getAdapter().getItemCount() / spanCount());
        int availableScrollHeight = getAvailableScrollHeight(rowCount * scrollPositionState.rowHeight, 0);
        // Hides the thumb when the list is empty or fits on screen.
        if (rowCount == 0 || availableScrollHeight <= 0) {
            scroller.setThumbPosition(-1, -1);
            return;
        }
        // Pixels scrolled so far: with 16 px padding and row 5 of 100 px whose top is at -40, this
        // is 16 + 500 + 40 = 556.
        int scrolledPastHeight = getPaddingTop() + scrollPositionState.rowIndex * scrollPositionState.rowHeight
                - scrollPositionState.rowTopOffset;
        // Float division keeps the fraction from truncating to 0. Continuing the example, 556/1232
        // of (800 - 48 px thumb) is about 339 px.
        int thumbY = (int) ((float) scrolledPastHeight / availableScrollHeight * (getHeight() - scroller.thumbHeight));
        // In right-to-left layouts the thumb sits at the left edge.
        int thumbX = DisplayUtils.isRtl(getResources()) ? 0 : getWidth() - scroller.thumbWidth;
        scroller.setThumbPosition(thumbX, thumbY);
    }

    @Override
    public void draw(Canvas canvas) {
        // The list is drawn first, so the scrollbar paints over its contents.
        super.draw(canvas);
        // The position is recomputed every frame, so the thumb follows any scroll without a scroll
        // listener.
        onUpdateScrollbar();
        // A -1 from onUpdateScrollbar means nothing is drawn, the popup included.
        if (scroller.thumbPosition.x < 0 || scroller.thumbPosition.y < 0) {
            return;
        }
        int left = scroller.thumbPosition.x + scroller.offset.x;
        int top = scroller.thumbPosition.y + scroller.offset.y;
        // The track runs the full view height in the thumb's column, and both rectangles are
        // shifted by FastScroller's offset.
        canvas.drawRect(left, scroller.offset.y, left + scroller.thumbWidth, getHeight() + scroller.offset.y, scroller.trackPaint);
        canvas.drawRect(left, top, left + scroller.thumbWidth, top + scroller.thumbHeight, scroller.thumbPaint);

        FastScrollPopup popup = scroller.popup;
        if (popup.shouldDraw()) {
            // Saving and restoring the canvas keeps the translation from affecting later drawing.
            int count = canvas.save();
            canvas.translate(popup.rect.left, popup.rect.top);
            popup.backgroundRect.set(0, 0, popup.rect.width(), popup.rect.height());
            // The popup's alpha fades both paints, and the background keeps its own color alpha
            // scaled by it.
            popup.backgroundPaint.setAlpha((int) (Color.alpha(popup.backgroundColor) * popup.alpha));
            popup.textPaint.setAlpha((int) (255 * popup.alpha));
            canvas.drawRoundRect(popup.backgroundRect, popup.popupHalfSize, popup.popupHalfSize, popup.backgroundPaint);
            // Centers the label using its measured text bounds.
            canvas.drawText(popup.label, (popup.rect.width() - popup.textBounds.width()) / 2f,
                    (popup.rect.height() + popup.textBounds.height()) / 2f, popup.textPaint);
            canvas.restoreToCount(count);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent ev) {
        // Returning true while dragging makes RecyclerView send the rest of the gesture to
        // onTouchEvent instead of scrolling.
        return handleTouchEvent(ev);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent ev) {
        handleTouchEvent(ev);
    }

    /**
     * Left empty, so a child's request to stop intercepting does not change how the thumb handles
     * touches.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** Returns true while the thumb is dragged, so that the list does not scroll by the touch itself. */
    public boolean handleTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        // The down point is recorded only at the start of a gesture, and FastScroller receives it
        // with every later event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = y;
        }
        lastY = y;
        scroller.onTouchEvent(ev, downX, downY, lastY, scrollerCallback);
        return scroller.dragging;
    }
}
