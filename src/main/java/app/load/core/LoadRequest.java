/*
 * Pairs a load result with its string key.
 */
package app.load.core;

public class LoadRequest<T> {
    public final LoadResult<T> result;
    public final String key;

    public LoadRequest(LoadResult<T> result, String key) {
        this.result = result;
        this.key = key;
    }
}
