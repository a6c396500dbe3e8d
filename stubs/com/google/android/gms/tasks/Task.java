package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services task API: the result of an operation of the local Firebase
 * stand-ins, which complete at once, so listeners run when they are added.
 */
public final class Task<TResult> {
    private final boolean successful;
    private final TResult result;

    private Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    public static <TResult> Task<TResult> completed(boolean successful, TResult result) {
        return new Task<>(successful, result);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
