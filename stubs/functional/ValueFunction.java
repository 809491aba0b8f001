// Stand-in for androidx.arch.core's Function (renamed), used by CameraX's future transforms.
package functional;

public interface ValueFunction {
    Object transform(Object input);
}
