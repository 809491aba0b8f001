// Stand-in for the Play-services TaskExecutors (renamed): MAIN runs on the main looper.
package tasks;

import android.os.Looper;
import executors.HandlerExecutor;

public final class TaskExecutors {
    public static final HandlerExecutor MAIN = new HandlerExecutor(Looper.getMainLooper());

    private TaskExecutors() {
    }
}
