// Stand-in for camera-pipe's controller request (renamed); opaque.
package usecase;

public final class ControllerRequest {
}
