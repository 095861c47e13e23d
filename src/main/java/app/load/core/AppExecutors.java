/*
 * Holds two application-wide executors: a single thread for IO, so IO tasks run one at a time in
 * submission order, and a fixed pool of 25 threads for other work.
 */
package app.load.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application.
 */
public class AppExecutors {
    public static AppExecutors instance;

    public final Executor ioExecutor;
    public final Executor workExecutor;

    public AppExecutors() {
        ioExecutor = Executors.newSingleThreadExecutor();
        workExecutor = Executors.newFixedThreadPool(25);
    }
}
