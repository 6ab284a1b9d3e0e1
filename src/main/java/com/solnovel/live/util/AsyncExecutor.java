/*
 * Shared thread pool for running background tasks, with its threads named by NamedThreadFactory.
 */
package com.solnovel.live.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {

    private static final ThreadFactory threadFactory = new NamedThreadFactory();
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * The five core threads take tasks first. Further tasks wait in the 10-slot queue, and extra
     * threads start only once the queue is full, up to 128 in total; each extra thread ends after
     * one idle second. When all 128 threads are busy and the queue is full, execute throws
     * RejectedExecutionException.
     */
    public static final Executor executor = new ThreadPoolExecutor(5, 128, 1L,
            TimeUnit.SECONDS, workQueue, threadFactory);

    public static void execute(Runnable command) {
        executor.execute(command);
    }

}
