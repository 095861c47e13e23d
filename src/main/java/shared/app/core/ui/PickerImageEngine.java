/*
 * Turns the picker's thumbnail request into a single Glide call.
 */
package shared.app.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/** The picker's thumbnails through Glide: square, cropped to the centre. */
public class PickerImageEngine implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // override asks for a square of the picker's cell size and centerCrop fills it by cutting
        // the longer side, so a 200x100 image at resize 100 keeps its middle 100x100.
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }
}
