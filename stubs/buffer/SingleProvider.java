// Stand-in for CameraX's ZslRingBuffer (renamed): images newest first, guarded by lock.
package buffer;

import callback.BufferListener;
import java.util.ArrayDeque;
import java.util.Deque;

public final class SingleProvider {
    public final BufferListener listener;
    public final Object lock = new Object();
    public final Deque<Object> images = new ArrayDeque<>();

    public SingleProvider(BufferListener listener) {
        this.listener = listener;
    }

    public Object removeOldest() {
        return this.images.removeLast();
    }
}
