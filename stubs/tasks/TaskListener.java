// Stand-in for the Play-services OnSuccessListener (renamed).
package tasks;

public interface TaskListener {
    void onSuccess(Object result);
}
