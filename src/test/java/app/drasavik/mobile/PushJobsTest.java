/*
 * Robolectric tests that drive push-notification behaviour through AppExample.Host. Each test
 * feeds it scripted command lines and checks two things: the lines the host emits and what lands
 * in the "push" shared preferences. JUnit builds a new test instance per method, so each test gets
 * its own host, and later steps see the effects of earlier ones only through that host and those
 * preferences. Most tests grant the notification permission first, because without it an enable
 * call waits instead of being answered.
 */
package app.drasavik.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's push jobs, played through the example's host. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Minimal FCM configuration used as the argument of push enable and push restore; its
     * firebaseApiKey value "k" is later expected in the preferences unchanged.
     */
    private static final String FCM = "{\"firebaseAppId\":\"1:2:android:3\",\"firebaseApiKey\":\"k\",\"firebaseProjectId\":\"p\",\"firebaseSenderId\":\"2\"}";
    /**
     * host.out already holds the lines emitted before any play call, which the lifecycle test
     * reads by index.
     */
    private final AppExample.Host host = new AppExample.Host();
    /**
     * Mode 0 is Context.MODE_PRIVATE; reading the same file the push code writes lets assertions
     * check consent, provider and tokens directly.
     */
    private final SharedPreferences push = host.app.getSharedPreferences("push", 0);

    /**
     * Feeds the lines in order and joins their outputs, so play("a", "b") returns a's lines
     * followed by b's.
     */
    private List<String> play(String... lines) throws Exception {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(host.play(line));
        }
        return out;
    }

    @Test
    public void firebaseIsSetUpAtStartFromStoredSettings() throws Exception {
        // A granted enable stores the config, and the restart then builds one Firebase app from
        // it.
        play("permission granted", "push enable " + FCM);
        assertTrue(play("restart").contains("firebase apps: 1"));
        // A blank stored API key leaves the next start with no Firebase app, but the resumed
        // lifecycle message is still sent.
        push.edit().putString("firebaseApiKey", "").commit();
        List<String> out = play("restart");
        assertTrue(out.contains("firebase apps: 0"));
        assertTrue(out.contains("dart <- flutter/lifecycle AppLifecycleState.resumed"));
    }

    @Test
    public void lifecycleIsSentOnlyOnChange() throws Exception {
        assertEquals("dart <- flutter/lifecycle AppLifecycleState.resumed", host.out.get(1));
        assertEquals(List.of("dart <- flutter/lifecycle AppLifecycleState.inactive"), play("pause"));
        // The focus loss goes to the controller outside play and is not asserted on; stop must
        // still yield exactly the single paused message.
        host.controller.windowFocusChanged(false);
        assertEquals(List.of("dart <- flutter/lifecycle AppLifecycleState.paused"), play("stop"));
    }

    @Test
    public void enableAsksForThePermissionAndWaits() throws Exception {
        // With no permission yet, enable does not answer and instead requests POST_NOTIFICATIONS
        // with request code 801.
        List<String> out = play("push enable " + FCM);
        assertTrue(out.contains("push enable waits"));
        assertTrue(out.contains("asks permission 801 android.permission.POST_NOTIFICATIONS"));
        // A denial answers the waiting enable with false and records no consent.
        assertTrue(play("permission denied").contains("push enable -> false"));
        assertFalse(push.getBoolean("consent", false));
        play("push enable " + FCM);
        assertTrue(play("permission granted").contains("push enable -> true"));
        assertEquals("fcm", push.getString("selectedProvider", null));
        assertEquals("k", push.getString("firebaseApiKey", null));
        assertTrue(push.getString("fcmToken", "").length() > 0);
    }

    @Test
    public void enableChoosesTheProviderFromTheConfig() throws Exception {
        // A provider field in the config selects jpush over fcm; the stored token is expected to
        // be 18 characters long.
        play("permission granted", "push enable {\"provider\":\"jpush\"}");
        assertEquals("jpush", push.getString("selectedProvider", null));
        assertEquals(18, push.getString("jpushToken", "").length());
        // An empty config is an error and also removes the previously selected provider.
        assertTrue(play("push enable {}").contains("push enable -> error push_config: Push provider is not configured"));
        assertFalse(push.contains("selectedProvider"));
    }

    @Test
    public void restoreRegistersOnlyWithStoredConsent() throws Exception {
        // Restore with no stored consent answers null and registers nothing.
        assertTrue(play("permission granted", "push restore " + FCM).contains("push restore -> null"));
        play("push enable " + FCM);
        // Removing the token shows that restore after a restart registers again and writes a new
        // one.
        push.edit().remove("fcmToken").commit();
        List<String> out = play("restart", "push restore " + FCM);
        assertTrue(out.contains("push restore -> true"));
        assertTrue(push.contains("fcmToken"));
        assertTrue(play("push restore {}").contains("push restore -> null"));
        assertFalse(push.contains("selectedProvider"));
    }

    @Test
    public void disableAnswersAWaitingEnable() throws Exception {
        play("push enable " + FCM);
        List<String> out = play("push disable");
        // Disable first answers the pending enable with false, and only then answers itself with
        // null.
        assertEquals(List.of("push enable -> false", "push disable -> null"), out.subList(0, 2));
        assertFalse(push.getBoolean("consent", true));
        assertFalse(push.contains("selectedProvider"));
        // The later grant produces no output, because no enable is waiting any more.
        assertTrue(play("permission granted").isEmpty());
    }

    @Test
    public void permissionStatus() throws Exception {
        assertEquals(List.of("push permissionStatus -> denied"), play("push permissionStatus"));
        assertEquals(List.of("push permissionStatus -> allowed"), play("permission granted", "push permissionStatus"));
        // Turning notifications off at the system level reports denied even though the permission
        // was granted.
        shadowOf(host.app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(List.of("push permissionStatus -> denied"), play("push permissionStatus"));
    }

    @Test
    public void openSettingsAndUnknownMethods() throws Exception {
        assertEquals(List.of("push openSettings -> true", "started android.settings.APP_NOTIFICATION_SETTINGS"), play("push openSettings"));
        assertEquals(List.of("push foo -> notImplemented"), play("push foo"));
    }

    @Test
    public void fcmMessagePostsANotificationWithTheDeepLink() throws Exception {
        String chat = "fcm-message {\"activityKind\":\"chat\",\"resourceID\":\"42\"}";
        assertTrue(play(chat).isEmpty());
        play("permission granted", "push enable " + FCM);
        // Output shape: the channel in brackets, the notification text, then the tap intent's
        // action, URI and target activity.
        assertEquals(List.of("notification [decisions] 你有新私聊，打开APP查看。 -> android.intent.action.VIEW drasavik://chat/42 MainActivity"), play(chat));
        // For a vote the link uses decisionID d7 instead of resourceID 42, under the decision
        // path.
        assertEquals(List.of("notification [decisions] 有新的投票结果或后续，打开APP查看。 -> android.intent.action.VIEW drasavik://decision/d7 MainActivity"),
            play("fcm-message {\"activityKind\":\"vote\",\"resourceID\":\"42\",\"decisionID\":\"d7\"}"));
        // A blank resourceID posts nothing.
        assertTrue(play("fcm-message {\"activityKind\":\"chat\",\"resourceID\":\" \"}").isEmpty());
        play("push enable {\"provider\":\"jpush\"}");
        assertTrue(play(chat).isEmpty());
    }

    @Test
    public void tokensAreRecordedOnlyWithConsent() throws Exception {
        play("fcm-token t1", "jpush-register r1");
        assertFalse(push.contains("fcmToken") || push.contains("jpushToken"));
        // Once consent is given, both token callbacks are stored, so the FCM token t2 is kept even
        // while jpush is the selected provider.
        play("permission granted", "push enable {\"provider\":\"jpush\"}", "fcm-token t2", "jpush-register r2");
        assertEquals("t2", push.getString("fcmToken", null));
        assertEquals("r2", push.getString("jpushToken", null));
    }

    @Test
    public void jpushOpenedStartsMainActivityOnTheDeepLink() throws Exception {
        String opened = "jpush-opened {\"activityKind\":\"support\",\"resourceID\":\"t9\"}";
        assertTrue(play(opened).isEmpty());
        play("permission granted", "push enable {\"provider\":\"jpush\"}");
        // An opened jpush notification starts MainActivity directly with the new-task flag rather
        // than posting a notification.
        assertEquals(List.of("started android.intent.action.VIEW drasavik://support/t9 MainActivity new-task"), play(opened));
        // Malformed JSON is dropped with no output.
        assertTrue(play("jpush-opened x{").isEmpty());
    }
}
