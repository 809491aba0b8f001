// Stand-in for a CameraX config type (renamed); opaque.
package K;

public interface n0_2 {
}
