// Stand-in for the Play-services OnFailureListener under its second renamed name; one with TaskFailureListener.
package tasks;

public interface TaskObserver extends TaskFailureListener {
}
