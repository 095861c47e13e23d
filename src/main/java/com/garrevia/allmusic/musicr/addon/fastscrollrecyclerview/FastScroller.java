/*
 * Implements a draggable fast-scroll thumb for FastScrollRecyclerView. It reads colors, sizes and
 * auto-hide settings from styled attributes, slides the thumb in on scroll and out after an idle
 * delay, and while dragging maps the touch height to a list position and a section label. The
 * owning view feeds in touch events through onTouchEvent and thumb positions through
 * setThumbPosition. This class only updates state and invalidates dirty areas, and FastScrollPopup
 * holds the label bubble it positions. Horizontal slide animations act on offsetX by reflection,
 * and autoHideRunnable is posted on the recycler view's handler.
 */
package com.garrevia.allmusic.musicr.addon.fastscrollrecyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.garrevia.allmusic.R;

import app.common.util.DisplayUtils;
import app.gallery.music.ui.widget.fastscroll.FastScrollRecyclerView;
import app.ui.fastscroll.FastScrollerAnimationListener;
import app.ui.fastscroll.ScrollerCallback;

public class FastScroller {

    public Rect hitRect = new Rect();
    public FastScrollRecyclerView recyclerView;
    public FastScrollPopup popup;
    public Paint trackPaint;
    public Paint thumbPaint;

    public int thumbWidth;
    public int thumbHeight;

    /**
     * This is negative, so Rect.inset grows the hit rectangle by 24 dp on each side instead of
     * shrinking it.
     */
    public int touchInset;

    /**
     * Set true when the slide-in animation is started by a scroll. No code in this class sets it
     * back to false.
     */
    public boolean hidden;
    public boolean dragging;

    public int autoHideDelay = 1500;
    public boolean autoHideEnabled = true;


    public Rect dirtyRect = new Rect();
    public Rect newDirtyRect = new Rect();
    /**
     * Stays at (-1, -1) until the owning view first calls setThumbPosition.
     */
    public Point thumbPosition = new Point(-1, -1);
    /**
     * Horizontal translation of the thumb column. A value of 0 means fully shown; the auto-hide
     * target of thumbWidth, or -thumbWidth in RTL, means slid past the edge.
     */
    public Point offset = new Point(0, 0);
    public Animator offsetAnimator;
    /**
     * Distance from the thumb top to the finger. It is kept during a drag so the thumb does not
     * jump to put its top under the touch point.
     */
    public int touchOffset;

    public FastScroller(Context context, FastScrollRecyclerView rv, AttributeSet attrs) {
        Resources res = context.getResources();
        recyclerView = rv;

        popup = new FastScrollPopup(res, rv);

        thumbHeight = DisplayUtils.dpToPx(res, 48);
        thumbWidth = DisplayUtils.dpToPx(res, 8);
        touchInset = DisplayUtils.dpToPx(res, -24);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // recycle sits in finally, so the TypedArray is returned even if reading an attribute
        // throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FastScrollRecyclerView, 0, 0);
        try {
            // Common attributes
            autoHideEnabled = ta.getBoolean(R.styleable.FastScrollRecyclerView_fastScrollAutoHide, true);
            autoHideDelay = ta.getInteger(R.styleable.FastScrollRecyclerView_fastScrollAutoHideDelay, 1500);
            int trackColor = ta.getColor(R.styleable.FastScrollRecyclerView_fastScrollTrackColor, 0x1F000000); /* 12% */
            int thumbColor = ta.getColor(R.styleable.FastScrollRecyclerView_fastScrollThumbColor, 0xFF000000);
            int popupBgColor = ta.getColor(R.styleable.FastScrollRecyclerView_fastScrollPopupBgColor, 0xFF000000);
            int popupTextColor = ta.getColor(R.styleable.FastScrollRecyclerView_fastScrollPopupTextColor, 0xFFFFFFFF);
            int popupTextSize = ta.getDimensionPixelSize(R.styleable.FastScrollRecyclerView_fastScrollPopupTextSize,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 56, res.getDisplayMetrics()));
            // The fallback is 88 dp computed straight from density, the same default the popup
            // constructor uses.
            int popupSize = ta.getDimensionPixelSize(R.styleable.FastScrollRecyclerView_fastScrollPopupBackgroundSize,
                    (int) (res.getDisplayMetrics().density * 88));
            int position = ta.getInteger(R.styleable.FastScrollRecyclerView_fastScrollPopupPosition, 0);
            trackPaint.setColor(trackColor);
            thumbPaint.setColor(thumbColor);
            popup.backgroundColor = popupBgColor;
            popup.backgroundPaint.setColor(popupBgColor);
            popup.view.invalidate(popup.rect);
            popup.textPaint.setColor(popupTextColor);
            popup.view.invalidate(popup.rect);
            popup.setTextSize(popupTextSize); // includes invalidation
            popup.popupSize = popupSize;
            // The half size is recomputed together with the size so the two stay consistent.
            popup.popupHalfSize = popupSize / 2;
            popup.view.invalidate(popup.rect);
            popup.position = position;
        } finally {
            ta.recycle();
        }

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skipped in the layout editor so design previews do not animate.
                if (!FastScroller.this.recyclerView.isInEditMode()) {
                    if (!hidden) {
                        if (offsetAnimator != null) {
                            offsetAnimator.cancel();
                        }
                        // Animating offsetX to 0 brings the thumb fully back into view. The hidden
                        // flag stops this animation from restarting on every scroll event.
                        offsetAnimator = ObjectAnimator.ofInt(FastScroller.this, "offsetX", 0);
                        offsetAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                        offsetAnimator.setDuration(150);
                        offsetAnimator.addListener(new FastScrollerAnimationListener(FastScroller.this));
                        hidden = true;
                        offsetAnimator.start();
                    }

                    // Every scroll event pushes the hide back, so the thumb slides out
                    // autoHideDelay ms after the last scroll.
                    if (autoHideEnabled) {
                        scheduleAutoHide();
                    } else {
                        cancelAutoHide();
                    }
                }
            }
        });

        // Scheduling here means the thumb also slides out after the delay if the list is never
        // scrolled.
        if (autoHideEnabled) {
            scheduleAutoHide();
        }
    }

    public final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // A hide that fires mid-drag is dropped. The next scroll event schedules a new one.
            if (!dragging) {
                if (offsetAnimator != null) {
                    offsetAnimator.cancel();
                }
                offsetAnimator = ObjectAnimator.ofInt(FastScroller.this, "offsetX",
                        (DisplayUtils.isRtl(recyclerView.getResources()) ? -1 : 1) * thumbWidth);
                offsetAnimator.setInterpolator(new FastOutLinearInInterpolator());
                offsetAnimator.setDuration(200);
                offsetAnimator.start();
            }
        }
    };

    public void cancelAutoHide() {
        if (recyclerView != null) {
            // removeCallbacks drops every pending post of this runnable and has no effect when
            // none is pending.
            recyclerView.removeCallbacks(autoHideRunnable);
        }
    }

    /**
     * Handles the touch event and determines whether to show the fast scroller (or updates it if
     * already shown), and what to do with it.
     */
    public void onTouchEvent(MotionEvent ev, int downX, int downY, int lastY, ScrollerCallback callback) {
        ViewConfiguration config = ViewConfiguration.get(recyclerView.getContext());
        int action = ev.getAction();
        int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // touchOffset is recorded only when the press lands on the thumb. Otherwise it
                // keeps its previous value, which is 0 after any up or cancel.
                if (isPointInThumb(downX, downY)) {
                    touchOffset = downY - thumbPosition.y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only when the press began on the thumb and the finger has moved
                // farther than the touch slop, so taps and small jitters still reach the list.
                if (!dragging && isPointInThumb(downX, downY) && Math.abs(y - downY) > config.getScaledTouchSlop()) {
                    // Initiate drag mode
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    // Adds lastY - downY to the offset taken on down. For example, a down at 100
                    // with the thumb top at 80 gives 20, and a lastY of 130 raises that to 50.
                    touchOffset += lastY - downY;
                    popup.animateVisibility(true);

                    if (callback != null) {
                        callback.show();
                    }
                }
                if (dragging) {
                    int top = 0;
                    // The thumb top can range from 0 to height - thumbHeight, for example 0 to 952
                    // for a 1000 px view with a 48 px thumb.
                    int bottom = recyclerView.getHeight() - thumbHeight;
                    float boundedY = (float) Math.max(top, Math.min(bottom, y - touchOffset));
                    // The fraction is 0 at the top and 1 at the bottom. Using the numbers above, a
                    // finger at y 526 with offset 50 gives 476 / 952 = 0.5.
                    float touchFraction = (boundedY - top) / (bottom - top);

                    // Scroll the list to the touched fraction and look up the section name there
                    String sectionName;
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    if (itemCount != 0) {
                        int spanCount;
                        int rowCount;
                        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                            spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                            // Rows are rounded up, so 10 items in 3 spans make 4 rows.
                            rowCount = (int) Math.ceil((double) itemCount / (double) spanCount);
                        } else {
                            rowCount = itemCount;
                            spanCount = 1;
                        }
                        // stopScroll halts any running fling so it does not fight the jump made
                        // below.
                        recyclerView.stopScroll();
                        recyclerView.computeScrollPositionState(recyclerView.scrollPositionState);
                        float itemPosition = itemCount * touchFraction;
                        // The target pixel offset is this fraction of the available scroll height,
                        // which is derived from rowCount rows of the measured row height.
                        int scrollOffset = (int) (recyclerView.getAvailableScrollHeight(
                                rowCount * recyclerView.scrollPositionState.rowHeight, 0) * touchFraction);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int rowHeight = recyclerView.scrollPositionState.rowHeight;
                        // GridLayoutManager extends LinearLayoutManager, so this cast holds for
                        // both. The pixel offset is split into a position and an in-row remainder.
                        // For example, scrollOffset 1050 with rowHeight 100 and 3 spans gives
                        // position 3 * 1050 / 100 = 31 and offset -50.
                        layoutManager.scrollToPositionWithOffset(spanCount * scrollOffset / rowHeight,
                                -(scrollOffset % rowHeight));
                        if (recyclerView.getAdapter() instanceof FastScrollRecyclerView.SectionedAdapter) {
                            // At the very bottom itemPosition equals itemCount, so 1 is subtracted
                            // to stay in range. For example, 20 items at fraction 1.0 ask for
                            // index 19.
                            int index = (int) (touchFraction == 1.0F ? itemPosition - 1.0F : itemPosition);
                            sectionName = ((FastScrollRecyclerView.SectionedAdapter) recyclerView.getAdapter())
                                    .getSectionName(index);
                        } else {
                            sectionName = "";
                        }
                    } else {
                        sectionName = "";
                    }

                    // Bounds are measured only when the label changes. right is then widened to
                    // the measureText advance width, which can be larger than the tight glyph
                    // bounds.
                    if (!sectionName.equals(popup.label)) {
                        popup.label = sectionName;
                        popup.textPaint.getTextBounds(sectionName, 0, sectionName.length(), popup.textBounds);
                        popup.textBounds.right = (int) (popup.textBounds.left + popup.textPaint.measureText(sectionName));
                    }
                    // An empty label fades the popup out even though the drag continues.
                    popup.animateVisibility(!sectionName.isEmpty());

                    // Move the popup next to the thumb and invalidate its old and new areas
                    int thumbY = thumbPosition.y;
                    // The old rect is kept so the union below repaints both the area the popup
                    // leaves and the area it moves to.
                    popup.previousRect.set(popup.rect);
                    if (popup.shouldDraw()) {
                        int scrollBarWidth = recyclerView.getScrollBarWidth();
                        // The width is at least popupSize and grows for long labels, with the same
                        // padding at the sides as above and below the text. For example, size 264
                        // with text 160 high and 400 wide gives padding 52 and width 504.
                        int padding = (popup.popupSize - popup.textBounds.height()) / 2;
                        int size = popup.popupSize;
                        int width = Math.max(size, padding * 2 + popup.textBounds.width());
                        // Position 1 centres the popup in the view. Any other value puts it beside
                        // the scrollbar, two scrollbar widths in from the left edge in RTL or from
                        // the right edge otherwise.
                        if (popup.position == 1) {
                            popup.rect.left = (recyclerView.getWidth() - width) / 2;
                            popup.rect.right = popup.rect.left + width;
                            popup.rect.top = (recyclerView.getHeight() - size) / 2;
                        } else {
                            if (DisplayUtils.isRtl(popup.resources)) {
                                popup.rect.left = recyclerView.getScrollBarWidth() * 2;
                                popup.rect.right = popup.rect.left + width;
                            } else {
                                popup.rect.right = recyclerView.getWidth() - recyclerView.getScrollBarWidth() * 2;
                                popup.rect.left = popup.rect.right - width;
                            }
                            // The top is placed relative to the thumb, then clamped so the popup
                            // stays at least scrollBarWidth away from the top and bottom edges.
                            popup.rect.top = recyclerView.getScrollBarThumbHeight() / 2 + (thumbY - size);
                            popup.rect.top = Math.max(scrollBarWidth,
                                    Math.min(popup.rect.top, recyclerView.getHeight() - scrollBarWidth - size));
                        }
                        popup.rect.bottom = popup.rect.top + size;
                    } else {
                        // With an empty rect, the union covers only the previous area, so the
                        // popup is erased.
                        popup.rect.setEmpty();
                    }
                    popup.previousRect.union(popup.rect);
                    recyclerView.invalidate(popup.previousRect);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset on every up or cancel so the next press starts from 0.
                touchOffset = 0;
                if (dragging) {
                    dragging = false;
                    popup.animateVisibility(false);
                    if (callback != null) {
                        callback.hide();
                    }
                }
                break;
        }
    }

    public final boolean isPointInThumb(int x, int y) {
        // The hit area is the thumb rectangle at thumbPosition, expanded by touchInset. The
        // animated offset is not added.
        hitRect.set(thumbPosition.x, thumbPosition.y, thumbPosition.x + thumbWidth, thumbPosition.y + thumbHeight);
        hitRect.inset(touchInset, touchInset);
        return hitRect.contains(x, y);
    }

    /**
     * Schedules the animation of the fast scroller thumb out.
     */
    public void scheduleAutoHide() {
        if (recyclerView != null) {
            // Cancelling first leaves at most one hide pending.
            cancelAutoHide();
            recyclerView.postDelayed(autoHideRunnable, autoHideDelay);
        }
    }

    /**
     * Moves the thumb to the given position and invalidates its old and new areas.
     */
    public void setThumbPosition(int x, int y) {
        // An unchanged position returns early to avoid invalidating for nothing.
        if (thumbPosition.x == x && thumbPosition.y == y) {
            return;
        }

        // The dirty areas are the full-height column of the thumb, shifted by offset, before and
        // after the move. Their union is invalidated in a single call.
        dirtyRect.set(thumbPosition.x + offset.x, offset.y,
                thumbPosition.x + offset.x + thumbWidth, recyclerView.getHeight() + offset.y);
        thumbPosition.set(x, y);
        newDirtyRect.set(thumbPosition.x + offset.x, offset.y,
                thumbPosition.x + offset.x + thumbWidth, recyclerView.getHeight() + offset.y);
        dirtyRect.union(newDirtyRect);
        recyclerView.invalidate(dirtyRect);
    }

    @Keep
    public int getOffsetX() {
        return offset.x;
    }

    @Keep
    public void setOffsetX(int value) {
        int x = offset.x;
        int y = offset.y;
        if (x != value || y != y) {
            // Uses the same full-height column invalidation as setThumbPosition, before and after
            // the change. Only the x offset changes, and y keeps its current value.
            dirtyRect.set(thumbPosition.x + offset.x, offset.y,
                    thumbPosition.x + offset.x + thumbWidth, recyclerView.getHeight() + offset.y);
            offset.set(value, y);
            newDirtyRect.set(thumbPosition.x + offset.x, offset.y,
                    thumbPosition.x + offset.x + thumbWidth, recyclerView.getHeight() + offset.y);
            dirtyRect.union(newDirtyRect);
            recyclerView.invalidate(dirtyRect);
        }
    }
}
