/*
 * Holds the values that identify a cover lookup: a path, two flags and a size. It defines no
 * equals or hashCode of its own.
 */
package app.cover.fetch;

// key containing information to identify a cache entry
public class CoverKey {
    public final String path;
    /**
     * Not part of the cache key that CoverModelLoader builds; it only reaches the fetcher inside
     * the whole key.
     */
    public final boolean embedded;
    public final boolean fileSearch;
    public final int size;

    public CoverKey(String path, boolean embedded, boolean fileSearch, int size) {
        this.path = path;
        this.embedded = embedded;
        this.fileSearch = fileSearch;
        this.size = size;
    }
}
