// Stand-in for camera-pipe's use-case camera owner (renamed): the scope its controllers run in.
package usecase;

import kotlinx.coroutines.CoroutineScope;

public final class ControllerOwner {
    public final CoroutineScope scope;

    public ControllerOwner(CoroutineScope scope) {
        this.scope = scope;
    }
}
