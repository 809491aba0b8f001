// Stand-in for camera-pipe's controller recovery coroutine (renamed): puts the controller back in the
// given state.
package usecase;

import kotlin.Unit;

public final class ControllerRecovery extends d4.h_2 implements l4.p_2 {
    public final CameraController controller;
    public final ControllerState state;
    public final Object request;

    public ControllerRecovery(CameraController controller, ControllerState state, Object request, b4.c_2 completion) {
        super(2, completion);
        this.controller = controller;
        this.state = state;
        this.request = request;
    }

    @Override
    public Object f(Object scope, Object completion) {
        return ((ControllerRecovery) h((b4.c_2) completion, scope)).j(Unit.INSTANCE);
    }

    @Override
    public b4.c_2 h(b4.c_2 completion, Object value) {
        return new ControllerRecovery(this.controller, this.state, this.request, completion);
    }

    @Override
    public Object j(Object result) {
        B2.U4.b(result);
        this.controller.state = this.state;
        return Unit.INSTANCE;
    }
}
