package app.load.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application.
 */
public class AppExecutors {
    public static AppExecutors instance;

    public final Executor ioExecutor;
    public final Executor workExecutor;

    public AppExecutors() {
        // With one thread, io tasks run one at a time in submission order.
        ExecutorService diskExecutor = Executors.newSingleThreadExecutor();
        // Up to 25 work tasks run at once; further ones wait in the queue.
        ExecutorService mainExecutor = Executors.newFixedThreadPool(25);
        // main thread handler, not kept
        new Handler(Looper.getMainLooper());
        ioExecutor = diskExecutor;
        workExecutor = mainExecutor;
    }
}
