/*
 * Reports elapsed time as the stored total plus the current run, if one is in progress, read under
 * the instance lock.
 */
package app.load.core;

import java.util.Locale;

public class Stopwatch {
    public long startMillis;
    // total millis at start of the current run
    public long totalMillis;
    public boolean running;

    public final long getElapsedMillis() {
        synchronized (this) {
            // Example: with totalMillis at 500 and a run started 200 ms ago, this gives 700; when
            // not running, it gives 500.
            long duration = running ? System.currentTimeMillis() - startMillis : 0;
            return totalMillis + duration;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%d millis", getElapsedMillis());
    }
}
