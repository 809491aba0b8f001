// Stand-in for camera-pipe's use-case camera controller (renamed): its owner and the state it runs in.
package usecase;

public final class CameraController {
    public final ControllerOwner owner;
    public volatile ControllerState state;

    public CameraController(ControllerOwner owner) {
        this.owner = owner;
    }
}
