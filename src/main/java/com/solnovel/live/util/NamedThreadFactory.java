/*
 * Names each new thread AsyncTask #n, where n starts at 1 and rises by one per thread. The atomic
 * counter keeps the numbers unique even when threads are created concurrently.
 */
package com.solnovel.live.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());

    }
}
