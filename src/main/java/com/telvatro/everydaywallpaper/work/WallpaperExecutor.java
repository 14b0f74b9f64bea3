/*
 * Lazily creates one shared fixed-size thread pool, sized to the processor count plus two, for
 * callers that use its public executor field.
 */
package com.telvatro.everydaywallpaper.work;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WallpaperExecutor {

    private static WallpaperExecutor instance;

    private final BlockingQueue<Runnable> workQueue;
    public ThreadPoolExecutor executor;
    private static int poolSize = Runtime.getRuntime().availableProcessors() + 2;

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private WallpaperExecutor() {
        workQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of spawning threads. The 3-second keep-alive does not apply to core
        // threads unless core timeouts are turned on.
        executor = new ThreadPoolExecutor(poolSize, poolSize, 3, keepAliveUnit, workQueue);
    }

    public static WallpaperExecutor getInstance() {
        if (instance == null) {
            instance = new WallpaperExecutor();
        }
        return instance;
    }


}
