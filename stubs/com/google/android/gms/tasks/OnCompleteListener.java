package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services task API: told when a {@link Task} completes.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
