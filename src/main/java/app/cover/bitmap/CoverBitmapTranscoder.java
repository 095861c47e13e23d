/*
 * Turns a decoded Bitmap resource into a CoverBitmap resource, computing a colour palette from the
 * bitmap during transcoding so callers get the image and its colours together.
 */
package app.cover.bitmap;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class CoverBitmapTranscoder implements ResourceTranscoder<Bitmap, CoverBitmap> {
    @Override
    public Resource<CoverBitmap> transcode(Resource<Bitmap> bitmapResource, Options options) {
        // convert to custom wrapper so we can add the palette
        Bitmap bitmap = bitmapResource.get();

        // The palette is generated synchronously on the transcoding thread. A null bitmap yields a
        // CoverBitmap whose bitmap and palette are both null.
        Palette pal = bitmap == null ? null : new Palette.Builder(bitmap).generate();

        return new CoverBitmapResource(new CoverBitmap(bitmap, pal));
    }
}
