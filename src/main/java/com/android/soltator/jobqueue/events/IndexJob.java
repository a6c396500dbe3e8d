/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.android.soltator.jobqueue.events;

public final class IndexJob {
}
