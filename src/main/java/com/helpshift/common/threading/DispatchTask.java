package com.helpshift.common.threading;

/** A unit of work handed to a {@link Dispatcher}. */
public abstract class DispatchTask implements Runnable {
}
