/*
 * Holds the state and paints of the section-label bubble that FastScroller positions while the
 * thumb is dragged; the drawing itself happens elsewhere. Fades run through an ObjectAnimator
 * acting on the "alpha" property. Each change to alpha or text size invalidates the current rect
 * on the owning view so it gets redrawn. shouldDraw is true only while alpha is above zero and the
 * label is non-empty.
 */
package com.garrevia.allmusic.musicr.addon.fastscrollrecyclerview;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.Keep;

import app.gallery.music.ui.widget.fastscroll.FastScrollRecyclerView;
import app.common.util.DisplayUtils;

public class FastScrollPopup {

    public Resources resources;

    public FastScrollRecyclerView view;
    public Path path = new Path();
    public RectF backgroundRect = new RectF();
    /**
     * The default is opaque black. FastScroller overwrites both this value and the background
     * paint's color from XML attributes.
     */
    public int backgroundColor = 0xFF000000;
    public Paint backgroundPaint;
    public Paint textPaint;
    public Rect previousRect = new Rect();
    public Rect tempRect = new Rect();
    public Rect rect = new Rect();
    public Rect textBounds = new Rect();
    public String label;
    public int position;
    public int popupSize;
    public int popupHalfSize;
    public boolean visible;
    public ObjectAnimator alphaAnimator;
    public float alpha = 1f;

    public FastScrollPopup(Resources res, FastScrollRecyclerView recyclerView) {
        resources = res;
        view = recyclerView;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text paint starts fully transparent. Fade state is tracked separately in the alpha
        // field.
        textPaint.setAlpha(0);

        // This converts 56 sp to pixels, for example 168 px at a scaled density of 3.0.
        // FastScroller later replaces it with the size from its attributes.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 56, resources.getDisplayMetrics());
        setTextSize(textSize);

        popupSize = DisplayUtils.dpToPx(resources, 88);
        popupHalfSize = popupSize / 2;
        recyclerView.invalidate(rect);
    }

    public void animateVisibility(boolean visible) {
        // Repeated calls with the same value leave a running fade alone. A change cancels that
        // fade and animates from the current alpha to 1 over 200 ms, or to 0 over 150 ms.
        if (this.visible != visible) {
            this.visible = visible;
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            // Because the property is named "alpha", the animator calls getAlpha and setAlpha by
            // reflection, which is why both carry @Keep.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", visible ? 1f : 0f);
            alphaAnimator.setDuration(visible ? 200 : 150);
            alphaAnimator.start();
        }
    }

    /**
     * Returns whether this popup should be drawn.
     */
    public boolean shouldDraw() {
        return alpha > 0 && !TextUtils.isEmpty(label);
    }

    /**
     * Set the text size of the popup in pixels.
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        view.invalidate(rect);
    }

    @Keep
    public float getAlpha() {
        return alpha;
    }

    @Keep
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        view.invalidate(rect);
    }
}
