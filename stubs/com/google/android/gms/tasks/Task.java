// Stand-in for Play services Tasks (not the real library): a completed task.
package com.google.android.gms.tasks;

public class Task<T> {
    final T result;
    final Exception error;
    public Task(T result, Exception exception) { this.result = result; error = exception; }
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (error == null) return result;
        if (type.isInstance(error)) throw type.cast(error);
        throw new IllegalStateException(error);
    }
    public boolean isSuccessful() { return error == null; }
}
