package com.helpshift.common.domain;

/** A unit of work run by a dispatcher. */
public abstract class Task implements Runnable {
}
