/* Small replacement for the Matisse image picker (com.zhihu.matisse, not served). */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** One image of the device. */
public class Item {
    public final Uri uri;
    public final String mimeType;
    public final long size;
    public final String path;

    public Item(Uri uri, String mimeType, long size, String path) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.path = path;
    }
}
