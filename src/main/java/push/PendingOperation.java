package push;

import tasks.ListenableTask;

/**
 * An FCM operation whose completion is set when its work ends. Nothing in the app creates one.
 */
public final class PendingOperation {
    public final ListenableTask completion = new ListenableTask();
}
