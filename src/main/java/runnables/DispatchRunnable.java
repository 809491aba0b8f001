package runnables;

import scanner.ScannerCamera;

/**
 * Posted after the detection timeout (kind 27, the only kind): lets the camera scan again.
 */
public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public DispatchRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    ((ScannerCamera) this.target).throttled = false;
  }
}
