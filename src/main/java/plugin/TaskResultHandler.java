package plugin;

/**
 * Receives a task's result: the codes of a still image that ScannerCamera.analyzeImage scanned.
 */
public interface TaskResultHandler {
    void invoke(Object result);
}
