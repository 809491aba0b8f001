// Stand-in for the Play-services OnCompleteListener (renamed).
package tasks;

public interface TaskCallback {
    void onComplete(Task task);
}
