// Stand-in for a camera-library interface (renamed): y hands a callback on, with a flag.
package app.credential;

public interface h_2 {
    void y(k_2 callback, boolean flag);
}
