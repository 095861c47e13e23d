/*
 * Pairs a decoded bitmap with the colour palette computed from it, so both travel together as one
 * value.
 */
package app.cover.bitmap;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

// object for storing the cover bitmap
public class CoverBitmap {
    public final Bitmap bitmap;
    public final Palette palette;

    public CoverBitmap(Bitmap bitmap, Palette pal) {
        this.bitmap = bitmap;
        this.palette = pal;
    }
}
