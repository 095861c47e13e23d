/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ads. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * Ignores both sizes, which the real AdSize returns from getWidth and getHeight.
     */
    public AdSize(int width, int height) { }
}
