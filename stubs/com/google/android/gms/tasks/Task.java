// Stand-in for Google Play services' task, here always complete: a result or a failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception failure;

    public Task(TResult result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure);
        }
        // Play services throws RuntimeExecutionException here instead.
        if (failure != null) {
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
