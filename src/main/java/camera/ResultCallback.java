/*
 * A Function1 whose kind picks one of three callbacks over up to three stored objects. Kind 0
 * configures a CameraProvider with a camera system and a resolved context. Kind 1 copies a
 * finished Deferred's outcome into a CompletableDeferred. Kind 2, and any other kind, launches
 * controller recovery for one CameraStateException reason.
 */
package camera;

import android.content.Context;

import cameracore.CameraStateException;
import cameracore.CameraSystem;

import contexts.ContextUtils;

import coroutines.CoroutineBuilders;

import functions.ResultConsumer;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

import usecase.CameraController;
import usecase.ControllerRecovery;
import usecase.ControllerRequest;
import usecase.ControllerState;

public final class ResultCallback implements Function1 {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  public ResultCallback(Object obj, Object obj2, Object obj3, int i) {
    this.kind = i;
    this.first = obj;
    this.second = obj2;
    this.third = obj3;
  }

  /**
   * The request argument is not kept; third holds the state that the recovery path reads.
   */
  public ResultCallback(CameraController controller, Deferred deferred, ControllerRequest request, ControllerState state) {
    this.kind = 2;
    this.first = controller;
    this.second = deferred;
    this.third = state;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0: {
        CameraProvider provider = (CameraProvider) this.first;
        CameraSystem cameraSystem = (CameraSystem) this.second;
        Context context = (Context) this.third;
        provider.configure(cameraSystem, ContextUtils.resolve(context));
        // Returns the argument cast to Void, so a null argument comes back as null.
        return (Void) obj;
      }
      case 1: {
        Throwable th = (Throwable) obj;
        Deferred deferred = (Deferred) this.first;
        CompletableDeferred completable = (CompletableDeferred) this.second;
        ResultConsumer consumer = (ResultConsumer) this.third;
        Unit unit = Unit.INSTANCE;
        // A failure is copied onto completable, and a cancellation stays a cancellation rather
        // than becoming an error. On success, the value is read with getCompleted, which requires
        // the Deferred to be complete, and passed to consumer before completable completes with
        // Unit.
        if (th != null) {
          if (!(th instanceof CancellationException)) {
        completable.completeExceptionally(th);
      } else {
            completable.cancel((CancellationException) th);
      }
    } else {
          Object f = deferred.getCompleted();
      consumer.invoke(f);
          completable.complete(unit);
        }
        return unit;
      }
      default: {
        Throwable th2 = (Throwable) obj;
        CameraController controller = (CameraController) this.first;
        final ControllerState state = (ControllerState) this.third;
        // Only reason 3 starts recovery; any other throwable, including null, returns Unit at
        // once.
        if (!(th2 instanceof CameraStateException) || ((CameraStateException) th2).reason != 3) {
          return Unit.INSTANCE;
        }
        CoroutineBuilders.launch(controller.owner.scope, null, new ControllerRecovery(controller, state, null, null), 3);
        return Unit.INSTANCE;
      }
    }
  }
}
