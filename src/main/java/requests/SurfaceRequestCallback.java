package requests;

import io.flutter.view.TextureRegistry;

/**
 * Producer callback registered for one surface request (kind 7). The plain engine raises no surface
 * events, so it only keeps the request.
 */
public final class SurfaceRequestCallback implements TextureRegistry.SurfaceProducer.Callback {
  public final int kind;
  public final Object target;

  public SurfaceRequestCallback(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }
}
