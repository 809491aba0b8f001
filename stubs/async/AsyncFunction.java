// Stand-in for CameraX's AsyncFunction (renamed).
package async;

import futures.ListenableFuture;

public interface AsyncFunction {
    ListenableFuture apply(Object input);
}
