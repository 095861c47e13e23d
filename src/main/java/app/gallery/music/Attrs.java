package app.gallery.music;

import com.garrevia.allmusic.R;

public class Attrs {
    /** The fast scroller's attrs in the index order FastScroller reads (see res/values/attrs.xml). */
    public static final int[] FAST_SCROLL_RECYCLER_VIEW = R.styleable.FastScrollRecyclerView;
}
