// Stand-in for a CameraX resolution setting (renamed); opaque.
package K;

public final class SessionMode {
}
