/*
 * A picker filter for GIFs only. For each GIF it reads the image header for the width and height,
 * then checks them and the item's byte size against the limits. It returns null to accept an item
 * and an IncapableCause to refuse it, with a message built from the limits.
 */
package shared.app.core.ui;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

/** Refuses GIFs smaller than the minimum size in either direction, or larger than maxSize bytes. */
public class GifSizeFilter extends Filter {
    public final int minWidth;
    public final int minHeight;
    public final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering checks the item against constraintTypes, so items of other types are
        // accepted untouched.
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding bounds only fills outWidth and outHeight without allocating the pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (Exception e) {
            return new IncapableCause("Can not read the GIF");
        }
        // Every limit is inclusive: a 100x100 GIF passes minimums of 100x100, and a size equal to
        // maxSize passes.
        if (bounds.outWidth < minWidth || bounds.outHeight < minHeight || item.size > maxSize) {
            // The megabyte figure uses integer division, so a maxSize of 5,242,880 prints as 5.
            return new IncapableCause("GIFs must be at least " + minWidth + "x" + minHeight + " and at most " + maxSize / (1024 * 1024) + " MB");
        }
        return null;
    }
}
