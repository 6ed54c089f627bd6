// Stand-in for the JMessage IM SDK's TaskContinuation: the next step after a Task.
package cn.jpush.im.android.task;

public interface TaskContinuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
