// Stand-in for the JMessage IM SDK's Task: an already finished result (the local IM replacement's
// database work is synchronous); continuations run at once. A continuation that throws gives a
// task with a null result and the error; map() skips its step after an error.
package cn.jpush.im.android.task;

public class Task<TResult> {
    private final TResult result;
    private final Exception error;

    private Task(TResult result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public TResult getResult() {
        return result;
    }

    public <C> Task<C> continueWith(TaskContinuation<TResult, C> continuation) {
        try {
            return forResult(continuation.then(this));
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    public <C> Task<C> continueWithTask(TaskContinuation<TResult, Task<C>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    public <C> Task<C> map(TaskContinuation<TResult, C> continuation) {
        return error != null ? new Task<C>(null, error) : continueWith(continuation);
    }
}
