/*
 * Decides whether a request, and then its loaded result data, may be cached.
 */
package app.load.core;

public interface CacheStrategy<T> {
    boolean isCacheable(LoadRequest<T> request);
    boolean isDataCacheable(LoadRequest<T> request, T result);
}
