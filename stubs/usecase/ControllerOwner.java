// Stand-in for camera-pipe's use-case camera owner (renamed): the scope its controllers run in.
package usecase;

public final class ControllerOwner {
    public final w4.v_2 scope;

    public ControllerOwner(w4.v_2 scope) {
        this.scope = scope;
    }
}
