// Stand-in for a camera-library callback interface (renamed): s reports a failure.
package app.credential;

public interface k_2 {
    void s(Exception exception);
}
