/*
 * Registers the app's cover components with Glide. FilePathKey and CoverKey models each load as an
 * InputStream through their own loader, and decoded Bitmaps can be transcoded into CoverBitmap.
 * Manifest parsing is off, so Glide uses only this module and its own defaults.
 */
package app.cover;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import app.cover.bitmap.CoverBitmap;
import app.cover.bitmap.CoverBitmapTranscoder;
import app.cover.fetch.CoverKey;
import app.cover.fetch.CoverModelLoader;
import app.cover.file.FileModelLoader;
import app.cover.file.FilePathKey;

import java.io.InputStream;

/** Teaches Glide the app's cover models: song files, cover keys and the CoverBitmap result. */
@GlideModule
public final class CoverGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places these loaders after any already registered for the same model and data
        // class, so those are tried first.
        registry.append(FilePathKey.class, InputStream.class, new FileModelLoader.Factory());
        // The application context is passed rather than the given one, so the factory lives with
        // the app and not with a screen.
        registry.append(CoverKey.class, InputStream.class, new CoverModelLoader.Factory(context.getApplicationContext()));
        registry.register(Bitmap.class, CoverBitmap.class, new CoverBitmapTranscoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
