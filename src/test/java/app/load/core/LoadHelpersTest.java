/*
 * Checks three small load helpers in one pass. The LoadResult factories must fill their public
 * fields. RequestHelper.allowsCachingData must follow the strategy's verdict on the request's
 * result. Stopwatch must add the interval since startMillis to totalMillis while it runs.
 */
package app.load.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoadHelpersTest {
    /** Caches only requests whose data is non-empty. */
    private final CacheStrategy<String> nonEmpty = new CacheStrategy<String>() {
        @Override
        public boolean isCacheable(LoadRequest<String> request) {
            // Every request passes this check, so it is never what turns the error result below
            // away.
            return true;
        }

        @Override
        public boolean isDataCacheable(LoadRequest<String> request, String result) {
            return result != null && !result.isEmpty();
        }
    };

    @Test
    public void resultsReachTheCacheStrategyAndTheStopwatchCounts() {
        LoadResult<String> success = LoadResult.success("cover");
        assertEquals(0, success.statusCode);
        assertTrue(RequestHelper.allowsCachingData(nonEmpty, new LoadRequest<>(success, "key")));

        IllegalStateException failure = new IllegalStateException();
        LoadResult<String> error = LoadResult.error(404, failure);
        assertNull(error.data);
        assertEquals(404, error.statusCode);
        assertEquals(failure, error.exception);
        assertEquals("", error.message);
        // The error result carries null data, so the strategy's null check refuses it and caching
        // is not allowed.
        assertFalse(RequestHelper.allowsCachingData(nonEmpty, new LoadRequest<>(error, "key")));

        Stopwatch stopwatch = new Stopwatch();
        stopwatch.totalMillis = 500;
        assertEquals(500, stopwatch.getElapsedMillis());
        stopwatch.startMillis = System.currentTimeMillis() - 200;
        stopwatch.running = true;
        long elapsed = stopwatch.getElapsedMillis();
        // With 500 ms stored and a start 200 ms back, a running stopwatch must report at least 700
        // ms; the upper bound only leaves room for time spent between the calls.
        assertTrue(elapsed >= 700 && elapsed < 5000);
    }
}
