package plugin;

/**
 * Receives a task's result. Nothing in the app creates one.
 */
public interface TaskResultHandler {
    void invoke(Object result);
}
