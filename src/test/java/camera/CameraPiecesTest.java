/*
 * Unit tests for a set of camera helpers, each driven directly with small fakes. The helpers are a
 * three-image ring that keeps only settled frames, result callbacks that complete deferreds or
 * update controller state, future adapters, an options builder and a creation-state holder, and
 * session lambdas and suspend functions. Suspending code runs on the Unconfined dispatcher and
 * reports into the shared `done`/`got` pair, so every assertion can follow its call at once on the
 * test thread.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import K.Config;
import K.ConfigOption;
import K.MutableOptionsBundle;
import android.media.Image;
import android.util.Range;
import android.util.Size;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.camera.session.CaptureSessionBase;
import app.camera.session.ConcurrentSequencer;
import app.camera.session.CreationState;
import app.camera.session.FinishAllSessionsLambda;
import app.camera.session.SessionController;
import app.camera.session.SessionRegistry;
import app.camera.session.SessionSequenceLambda;
import app.coroutine.SuspendAction;
import app.credential.CredentialHandler;
import app.update.UpdateManager;
import buffer.SingleProvider;
import cameracore.CameraIdentifier;
import cameracore.CameraStateException;
import cameracore.ImageInfo;
import cameracore.ImageProxy;
import capture.AeState;
import capture.AfState;
import capture.AwbState;
import capture.CaptureResult;
import com.google.common.util.concurrent.ListenableFuture;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.atomicfu.AtomicRef;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowKt;
import metadata.CaptureResultImageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pipe.ImageCollector;
import usecase.ControllerOwner;
import usecase.ControllerState;
import z4.Flow;

@RunWith(RobolectricTestRunner.class)
public class CameraPiecesTest {
  /**
   * Kotlin's suspension marker: a suspend function returns it instead of a result when it parks
   * its continuation.
   */
  private static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
  /**
   * A scope whose context is the Unconfined dispatcher, so launched work starts inline on the
   * calling thread and tests need no waiting.
   */
  private final CoroutineScope unconfined = Dispatchers::getUnconfined;
  /**
   * One-slot box written by `done`; tests read it after resuming a parked continuation.
   */
  private final Object[] got = new Object[1];
  /**
   * Stands in as the final continuation: whatever reaches its `j` is stored in `got[0]` and
   * returned.
   */
  private final d4.c_2 done = new d4.c_2(null) {
    @Override
    public Object j(Object result) {
      return got[0] = result;
    }
  };

  @Test
  public void zslBufferKeepsTheNewestThreeSettledImages() {
    SingleProvider buffer = new SingleProvider(new callback.BufferListener() { });
    ActionHandler handler = new ActionHandler(0, new ImageCollector(buffer));
    Img[] images = {new Img(true), new Img(true), new Img(true), new Img(true), new Img(false)};
    for (Img image : images) {
      // Each call hands over a source whose single method yields the next image.
      handler.onImageAvailable(() -> image);
    }
    // Newest first and capped at three: images[3], [2] and [1] remain, and images[0] was pushed
    // out when images[3] arrived.
    assertEquals(List.of(images[3], images[2], images[1]), new ArrayList<>(buffer.images));
    // images[0] is closed on eviction and images[4] on rejection as unsettled, while the three
    // kept images stay open with zero closes.
    assertEquals(List.of(1, 0, 0, 0, 1), List.of(images[0].closed, images[1].closed, images[2].closed, images[3].closed, images[4].closed));
  }

  @Test
  public void resultCallbackKinds() {
    IllegalStateException failure = new IllegalStateException("x");
    CompletableDeferred<Object> failed = CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
    // A non-null throwable completes the second deferred exceptionally with that same instance.
    new ResultCallback(null, failed, null, 1).invoke(failure);
    assertSame(failure, failed.getCompletionExceptionOrNull());
    List<Object> consumed = new ArrayList<>();
    CompletableDeferred<Object> copied = CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
    // With null, the completed value of the first deferred ("v") goes to the consumer and the
    // second deferred completes with Unit.
    new ResultCallback(CompletableDeferredKt.CompletableDeferred((Object) "v"), copied, (functions.ResultConsumer) consumed::add, 1).invoke(null);
    assertEquals(List.of("v"), consumed);
    assertSame(Unit.INSTANCE, copied.getCompleted());

    usecase.CameraController controller = new usecase.CameraController(new ControllerOwner(unconfined));
    ControllerState state = new ControllerState();
    // Error code 3 makes the callback store the given state into the controller.
    new ResultCallback(controller, null, null, state).invoke(new CameraStateException(3));
    assertSame(state, controller.state);
    usecase.CameraController untouched = new usecase.CameraController(new ControllerOwner(unconfined));
    // Neither a null error nor code 1 changes the controller, and both return Unit.
    assertSame(Unit.INSTANCE, new ResultCallback(untouched, null, null, state).invoke(null));
    assertSame(Unit.INSTANCE, new ResultCallback(untouched, null, null, state).invoke(new CameraStateException(1)));
    assertNull(untouched.state);
  }

  @Test
  public void futuresFromCompletersAndApply() throws Exception {
    kotlinx.coroutines.CompletableJob job = JobKt.Job((kotlinx.coroutines.Job) null);
    // Kind 6 acts as the resolver for CallbackToFutureAdapter, tying the future to `job`.
    ListenableFuture<Object> future = CallbackToFutureAdapter.getFuture(new ActionHandler(6, job));
    // CallbackToFutureAdapter puts the resolver's tag into the future's text, so this checks which
    // tag attachCompleter returned.
    assertTrue(future.toString().contains("Job.asListenableFuture"));
    job.complete();
    // Completing the job with no value resolves the future to null.
    assertNull(future.get());

    // Kind 0 over a FunctionAdapter applies the function and returns a future of its result: "x"
    // becomes "x!".
    assertEquals("x!", new ActionHandler(0, new functions.FunctionAdapter(0, (Function1) v -> v + "!")).apply("x").get());

    CameraKey key = new CameraKey(1, new CameraIdentifier("0"));
    CameraKey same = new CameraKey(1, new CameraIdentifier("0"));
    // Equality and hashCode depend on both the int and the identifier; changing only the int from
    // 1 to 2 breaks equality.
    assertTrue(key.equals(same) && key.hashCode() == same.hashCode() && !key.equals(new CameraKey(2, same.cameraIdentifier)));
  }

  @Test
  public void configBuildersAndState() {
    UpdateManager manager = new UpdateManager();
    manager.appContext = new Size(640, 480);
    // With only appContext set, the message names all five absent properties in one
    // space-separated line.
    assertEquals("Missing required properties: originalConfiguredResolution dynamicRange sessionType expectedFrameRateRange zslDisabled",
        assertThrows(IllegalStateException.class, manager::buildResolutionConfig).getMessage());
    manager.context = new Size(1, 1);
    manager.preferences = new E.D_2();
    manager.downloadManager = 1;
    manager.executorProvider = new Range<>(15, 30);
    // Once the five remaining fields are set the build succeeds; appContext returns as
    // `resolution` and configProvider as `zslDisabled`.
    manager.configProvider = true;
    K.ResolutionConfig config = manager.buildResolutionConfig();
    assertSame(manager.appContext, config.resolution);
    assertEquals(Boolean.TRUE, config.zslDisabled);

    MutableOptionsBundle source = MutableOptionsBundle.create();
    ConfigOption option = new ConfigOption("option");
    source.insertOption(option, Config.OptionPriority.REQUIRED, "v");
    CredentialHandler options = new CredentialHandler(4);
    // Options inserted in `source` are copied into the builder, so the built config returns "v"
    // for the same option.
    options.applyConfig(source);
    assertEquals("v", options.build().config.retrieveOption(option));

    CredentialHandler state = new CredentialHandler(new ConcurrentSequencer() { });
    state.markCreated();
    // The handler's value is the AtomicRef that markCreated writes to.
    AtomicRef holder = (AtomicRef) state.getValue();
    assertSame(CreationState.CREATED, holder.getValue());
    holder.setValue(CreationState.CREATING);
    assertThrows(NullPointerException.class, state::markCreated);
  }

  @Test
  public void sessionLambdasContinuationsAndSuspendAction() {
    List<Object> seen = new ArrayList<>();
    SessionRegistry registry = new SessionRegistry();
    for (int i = 0; i < 2; i++) {
      // The handler returns `seen.add`'s result no matter which method was called.
      registry.sessions.add(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CaptureSessionBase.class}, (p, m, args) -> seen.add(args[0])));
    }
    SessionConfig config = new SessionConfig(7);
    // Finishing all sessions passes the config's number 7 to each of the two sessions and
    // completes without suspending.
    assertSame(Unit.INSTANCE, new FinishAllSessionsLambda(registry, config, null).invoke(null, null));
    new SessionSequenceLambda(seen::add, config, null).invoke(null, null);
    // Two entries come from the registry's sessions and the third from the sequence lambda's own
    // consumer.
    assertEquals(List.of(7, 7, 7), seen);

    Continuation[] parked = new Continuation[1];
    // The third argument acts as a suspend function: it parks the continuation and reports
    // suspension.
    SessionController controller = new SessionController(new SessionRegistry(), null, (name, c) -> {
      parked[0] = c;
      return SUSPENDED;
    });
    assertSame(SUSPENDED, controller.readRelease("r1", done));
    // Resuming with "apk" travels back through readRelease's continuation chain to `done`.
    parked[0].resumeWith("apk");
    assertEquals("apk", got[0]);

    seen.clear();
    // A Flow written as a lambda that defers to a two-element kotlinx flow.
    Flow flow = (collector, c) -> FlowKt.flowOf("a", "b").collect(collector, (Continuation) c);
    // The flow never suspends and the scope is Unconfined, so collection finishes inline and
    // returns Unit after both values reach `seen`.
    assertSame(Unit.INSTANCE, new SuspendAction(flow, seen::add, null).invoke(unconfined, done));
    assertEquals(List.of("a", "b"), seen);
  }

  /**
   * Fake frame whose capture result is either focus-locked or still scanning, with exposure and
   * white balance converged in both cases; `closed` counts close calls.
   */
  private static final class Img implements ImageProxy {
    private final ImageInfo info;
    int closed;

    Img(boolean settled) {
      info = new CaptureResultImageInfo(new CaptureResult(settled ? AfState.LOCKED_FOCUSED : AfState.SCANNING, AeState.CONVERGED, AwbState.CONVERGED));
    }

    @Override public ImageInfo getImageInfo() { return info; }
    @Override public Image getImage() { return null; }
    @Override public void close() { closed++; }
  }
}
