// Stand-in for the Play-services OnFailureListener (renamed).
package tasks;

public interface TaskFailureListener {
    void onFailure(Exception exception);
}
