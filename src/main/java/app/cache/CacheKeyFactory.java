/*
 * Builds Glide cache keys for covers by joining path, file-search flag and size with "|", so
 * "/a.mp3", true, 300 becomes "/a.mp3|true|300" and a change in any part misses the cache.
 */
package app.cache;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

/** Glide cache keys for covers: one entry per path, file-search flag and size. */
public class CacheKeyFactory {
    public static CacheKeyFactory instance;

    public final Context context;

    public CacheKeyFactory(Context context) {
        this.context = context;
    }

    public Key getKey(String path, boolean fileSearch, int size) {
        return new ObjectKey(path + "|" + fileSearch + "|" + size);
    }
}
