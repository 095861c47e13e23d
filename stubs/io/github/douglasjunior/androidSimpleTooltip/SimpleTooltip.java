/* Small replacement for SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip, not served):
   a text popup anchored to a view. */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    public final PopupWindow popup;
    public final TextView textView;
    public final View anchor;
    public final int gravity;

    private SimpleTooltip(Builder builder) {
        anchor = builder.anchorView;
        gravity = builder.gravity;
        textView = new TextView(builder.context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(0xE0333333);
        int padding = Math.round(8 * builder.context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        if (builder.animated) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    /** Below the anchor, or above it for Gravity.TOP. */
    public void show() {
        // Only Gravity.TOP is handled apart; START, END and CENTER all show below the anchor here,
        // while the library places the tooltip on those sides and draws an arrow.
        int yOffset = 0;
        if (gravity == Gravity.TOP) {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            yOffset = -(anchor.getHeight() + textView.getMeasuredHeight());
        }
        popup.showAsDropDown(anchor, 0, yOffset);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int textColor = 0xFFFFFFFF;
        private int gravity = Gravity.BOTTOM;
        private boolean animated;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * No argument check here: a missing anchor builds fine and only fails later in show(),
         * while the library's build() throws IllegalArgumentException for it.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
