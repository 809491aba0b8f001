// Stand-in for CameraX's AsyncFunction (renamed).
package async;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncFunction {
    ListenableFuture apply(Object input);
}
