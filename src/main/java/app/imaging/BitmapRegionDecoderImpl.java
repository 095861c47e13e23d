/*
 * Region decoder for the subsampling image view. init opens the image once and returns its full
 * size. decodeRegion then returns scaled bitmaps of the requested rectangles until recycle is
 * called. decodeRegion, isReady and recycle share this object's lock, so a tile decode and recycle
 * never overlap.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;

import java.io.InputStream;

/** Decodes tiles of the wallpaper image with android.graphics.BitmapRegionDecoder. */
public class BitmapRegionDecoderImpl implements ImageRegionDecoder {
    public BitmapRegionDecoder decoder;

    @Override
    public Point init(Context context, Uri uri) throws Exception {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            // false asks the decoder to copy the image data rather than share the input. The
            // stream is closed as soon as the decoder has been built.
            decoder = BitmapRegionDecoder.newInstance(stream, false);
        }
        return new Point(decoder.getWidth(), decoder.getHeight());
    }

    @Override
    public synchronized Bitmap decodeRegion(Rect rect, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 on a 1024 px rectangle gives a 256 px tile.
        options.inSampleSize = sampleSize;
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and drops transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = decoder.decodeRegion(rect, options);
        // A null result becomes an exception, so the view sees a failed tile rather than a missing
        // bitmap.
        if (bitmap == null) {
            throw new RuntimeException("Region decoder returned null bitmap - image format may not be supported");
        }
        return bitmap;
    }

    @Override
    public synchronized boolean isReady() {
        // False before init and after recycle.
        return decoder != null && !decoder.isRecycled();
    }

    @Override
    public synchronized void recycle() {
        decoder.recycle();
    }
}
