/*
 * Creates threads named "AsyncTask #1", "AsyncTask #2" and so on, and the atomic counter keeps the
 * numbers unique when threads are created concurrently.
 */
package com.solmelia.ol.queen.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    
    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + this.threadCounter.getAndIncrement());
    }
}
