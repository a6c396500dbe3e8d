package com.helpshift.util.threading;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/** Runs tasks one at a time on a single background thread, in submission order. */
public class TaskExecutor {
    private final ExecutorService executor;
    private volatile Thread worker;

    public TaskExecutor(final String threadName) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, threadName);
                worker = thread;
                return thread;
            }
        });
    }

    public void runAsync(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs the task on the worker thread and waits for it. Called from the worker thread itself,
     * it runs the task inline. If the wait is interrupted, it returns before the task finishes.
     */
    public void runSync(Runnable task) {
        if (Thread.currentThread() == worker) {
            task.run();
            return;
        }
        Future<?> future = executor.submit(task);
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
