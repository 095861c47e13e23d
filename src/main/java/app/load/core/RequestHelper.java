package app.load.core;

/**
 * A helper class for deciding whether request results are cached
 */
public final class RequestHelper {

    /**
     * Checks the CacheStrategy to see if the received data should be cached (passes request and result data)
     *
     * @return True if the data may be cached, false if not.
     */
    static public <T> boolean allowsCachingData(CacheStrategy<T> cacheStrategy, LoadRequest<T> request) {
        // request.result must not be null, and for error results the data passed is null.
        return cacheStrategy.isDataCacheable(request, request.result.data);
    }
}
