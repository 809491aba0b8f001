/*
 * Robolectric tests for UpdateManager's share helpers. startIntent launches a share intent from an
 * Activity for a result, or from the application context when no activity is set. shareCacheDir
 * places a share_plus folder under the cache of whichever context is in use. Without an activity,
 * a waiting result in ShareState is answered with an unavailable error and then cleared, so a
 * second start answers nothing.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import messaging.EventSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import w3.ShareState;

@RunWith(RobolectricTestRunner.class)
public class ShareHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withAnActivityTheShareStartsForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager manager = new UpdateManager();
        // Here context holds the activity, which makes startIntent use startActivityForResult.
        manager.context = activity;
        manager.appContext = app;
        UpdateManager.startIntent(manager, new Intent(Intent.ACTION_SEND));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fixed request code that identifies share results.
        assertEquals(22643, started.requestCode);
        assertEquals(new File(activity.getCacheDir(), "share_plus"), manager.shareCacheDir());
    }

    @Test
    public void withoutAnActivityTheWaitingResultIsAnsweredOnce() {
        List<Object> answers = new ArrayList<>();
        ShareState state = new ShareState();
        // Records every answer so the test can check that only one arrives.
        state.result = new EventSink() {
            public void success(Object result) { answers.add(result); }
            public void error(String code, String message, Object details) { answers.add(code); }
            public void notImplemented() { answers.add("notImplemented"); }
        };
        UpdateManager manager = new UpdateManager();
        manager.appContext = app;
        // In this role preferences holds the share state.
        manager.preferences = state;

        // Started twice; only the first call finds a waiting result to answer.
        UpdateManager.startIntent(manager, new Intent(Intent.ACTION_SEND));
        UpdateManager.startIntent(manager, new Intent(Intent.ACTION_SEND));

        assertEquals(List.of("dev.fluttercommunity.plus/share/unavailable"), answers);
        assertNull(state.result);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(new File(app.getCacheDir(), "share_plus"), manager.shareCacheDir());

        // Returns the part of a MIME type before the slash; with no slash or with null, the result
        // is the wildcard.
        assertEquals("image", UpdateManager.firstPathSegment("image/png"));
        assertEquals("*", UpdateManager.firstPathSegment("png"));
        assertEquals("*", UpdateManager.firstPathSegment(null));
    }
}
