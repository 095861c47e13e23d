/*
 * Wraps a CoverBitmap as a Glide resource so that Glide can size, hand out and recycle it. Both
 * the size and the recycling go through the wrapped bitmap only.
 */
package app.cover.bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

public class CoverBitmapResource implements Resource {

    public final CoverBitmap resource;

    public CoverBitmapResource(CoverBitmap resource) {
        this.resource = resource;
    }

    @Override
    public int getSize() {
        // size of bitmap
        return Util.getBitmapByteSize(resource.bitmap);
    }

    @Override
    public Class<CoverBitmap> getResourceClass() {
        return CoverBitmap.class;
    }

    @Override
    public CoverBitmap get() {
        return resource;
    }

    /**
     * Recycling frees only the bitmap's pixels and leaves the palette untouched, so the bitmap
     * must not be drawn after Glide recycles this resource.
     */
    @Override
    public void recycle() {
        resource.bitmap.recycle();
    }
}
