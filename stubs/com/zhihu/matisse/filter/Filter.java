/* Small replacement for the Matisse image picker (com.zhihu.matisse, not served). */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/** Decides whether an item may be picked; a non-null cause refuses it. */
public abstract class Filter {
    public abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item is of a type this filter checks. */
    public boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            // Compares type strings, where the real Filter checks the type the content resolver
            // reports for the item's Uri.
            if (type.mimeTypeName.equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
