// Stand-in for camera-pipe's controller recovery coroutine (renamed): puts the controller back in the
// given state.
package usecase;

import B2.Results;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Sets controller.state to the given state in one step without suspending; invoke first copies
 * itself onto the given continuation.
 */
public final class ControllerRecovery extends d4.h_2 implements Function2 {
    public final CameraController controller;
    public final ControllerState state;
    public final Object request;

    public ControllerRecovery(CameraController controller, ControllerState state, Object request, Continuation completion) {
        super(2, completion);
        this.controller = controller;
        this.state = state;
        this.request = request;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ControllerRecovery) h((Continuation) completion, scope)).j(Unit.INSTANCE);
    }

    @Override
    public Continuation h(Continuation completion, Object value) {
        return new ControllerRecovery(this.controller, this.state, this.request, completion);
    }

    @Override
    public Object j(Object result) {
        Results.throwOnFailure(result);
        this.controller.state = this.state;
        return Unit.INSTANCE;
    }
}
