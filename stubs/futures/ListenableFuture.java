// Stand-in for CameraX's ListenableFuture (renamed); it is Guava's.
package futures;

public interface ListenableFuture extends com.google.common.util.concurrent.ListenableFuture<Object> {
}
