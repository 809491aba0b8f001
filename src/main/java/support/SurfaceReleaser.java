package support;

import android.view.Surface;

import java.util.function.Consumer;

/**
 * Result listener of a preview surface request (kind 4, the only kind): releases the surface once
 * the camera is done with it.
 */
public final class SurfaceReleaser implements Consumer<Surface> {
  public final int kind;
  public final Object target;

  public SurfaceReleaser(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Surface used) {
    ((Surface) this.target).release();
  }
}
