package completion;

import cameracore.AnalysisFrame;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

import scanner.ScannerCamera;

import tasks.Task;
import tasks.TaskCallback;

/**
 * Complete listener of one frame's scan (kind 5, the only kind): releases the frame after success
 * and failure alike.
 */
public final class CompletionHandler implements TaskCallback {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  public CompletionHandler(Object first, Object second, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final void onComplete(Task task) {
    ScannerCamera.release((AtomicBoolean) this.first, (Ref.ObjectRef) this.second, (AnalysisFrame) this.third);
  }
}
