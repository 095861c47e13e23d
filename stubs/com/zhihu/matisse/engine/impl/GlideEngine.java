/* Small replacement for the Matisse image picker (com.zhihu.matisse, not served). */
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/** The default engine: Glide, at the requested size. */
public class GlideEngine implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // No centerCrop, unlike the real GlideEngine, which crops thumbnails.
        Glide.with(context).load(uri).placeholder(placeholder).override(resize, resize).into(imageView);
    }
}
