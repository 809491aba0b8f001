// Stand-in for the Play-services Task implementation (renamed): completes once, then runs each
// listener on its executor in the order added; a listener added later runs at once.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Unlike Play services' Task, it has no cancellation and no getters for result or state; callers
 * see the outcome only through listeners, each handed to its executor.
 */
public class ListenableTask extends Task {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public ListenableTask addOnSuccessListener(Executor executor, TaskListener listener) {
        return whenComplete(executor, () -> {
            if (this.exception == null) {
                listener.onSuccess(this.result);
            }
        });
    }

    public ListenableTask addOnFailureListener(Executor executor, TaskFailureListener listener) {
        return whenComplete(executor, () -> {
            if (this.exception != null) {
                listener.onFailure(this.exception);
            }
        });
    }

    public ListenableTask addOnCompleteListener(Executor executor, TaskCallback listener) {
        return whenComplete(executor, () -> listener.onComplete(this));
    }

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception error) {
        finish(null, error);
    }

    private synchronized ListenableTask whenComplete(Executor executor, Runnable action) {
        Runnable step = () -> executor.execute(action);
        if (this.complete) {
            step.run();
        } else {
            this.pending.add(step);
        }
        return this;
    }

    private void finish(Object value, Exception error) {
        List<Runnable> steps;
        synchronized (this) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = value;
            this.exception = error;
            steps = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }
}
