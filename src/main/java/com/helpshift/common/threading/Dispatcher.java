package com.helpshift.common.threading;

import java.util.concurrent.Executor;

/**
 * Runs tasks either in the background or on the main (UI) thread. dispatch, post and runOnMain
 * all queue the task on the main executor; execute queues it on the background executor.
 */
public class Dispatcher {
    private final Executor background;
    private final Executor main;

    public Dispatcher(Executor background, Executor main) {
        this.background = background;
        this.main = main;
    }

    public void dispatch(DispatchTask task) {
        main.execute(task);
    }

    public void execute(Runnable task) {
        background.execute(task);
    }

    public void post(Runnable task) {
        main.execute(task);
    }

    public void runOnMain(Runnable task) {
        main.execute(task);
    }
}
