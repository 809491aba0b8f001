// Stand-in for CameraX's RingBuffer.OnRemoveCallback (renamed).
package callback;

public interface BufferListener {
}
