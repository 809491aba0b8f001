// Stand-in for the Play-services Task (renamed): the result of an asynchronous call.
package tasks;

public abstract class Task {
}
