// Stand-in for a renamed Kotlin lambda type of camera-pipe that takes a result.
package functions;

public interface ResultConsumer {
    Object invoke(Object value);
}
