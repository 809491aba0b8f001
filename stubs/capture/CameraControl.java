// Stand-in for CameraX's CameraControl (renamed).
package capture;

public interface CameraControl {
}
