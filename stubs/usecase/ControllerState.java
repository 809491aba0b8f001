// Stand-in for camera-pipe's controller state (renamed); opaque.
package usecase;

public final class ControllerState {
}
