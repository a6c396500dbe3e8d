/*
 * Supplies threads for an executor, each named by the prefix and a counter owned by this factory
 * instance.
 */
package com.helpshift.core.domain;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names each thread "<name>-<n>", counting from 1. */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet makes the first name "io-1" for prefix "io", and the count stays unique
        // across calling threads.
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
