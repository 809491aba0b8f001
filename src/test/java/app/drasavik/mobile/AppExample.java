/*
 * Drives the whole app under Robolectric from a script: starts an update server on a folder,
 * builds the main activity, then plays each non-blank line not starting with # as a method call,
 * permission answer, push event, lifecycle step or process restart. After every line Host.report
 * idles the main looper and prints only what changed since the last report: new messages to Dart,
 * a new permission request, new notifications, started activities and the push preferences. Host
 * keeps counters and snapshots of earlier state so each output block shows just that line's
 * effects.
 */
package app.drasavik.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import messaging.EventSink;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.UpdateServer;

import utils.MethodCall;

/**
 * The host's part: starts the app, serves updates from -Dserve=DIR and plays -Dcalls=FILE line by
 * line, printing each reply and what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void play() throws Exception {
        // Defaults apply when -Dcalls or -Dserve is not given.
        File calls = new File(System.getProperty("calls", "src/test/resources/calls/default.calls"));
        UpdateServer server = UpdateServer.start(new File(System.getProperty("serve", "src/test/resources/update-site")));
        try {
            Host host = new Host();
            // Prints what start reported before any line is played.
            host.out.forEach(System.out::println);
            for (String line : Files.readAllLines(calls.toPath())) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    host.play(line).forEach(text -> System.out.println("  " + text));
                }
            }
        } finally {
            // The server stops even when a line throws.
            server.stop();
        }
    }

    /** The running app as its host sees it. */
    public static final class Host {
        final Application app = RuntimeEnvironment.getApplication();
        final List<String> out = new ArrayList<>();
        ActivityController<MainActivity> controller;
        MainActivity activity;
        /**
         * Count of Dart messages already printed; report prints from this index on.
         */
        private int messages;
        /**
         * Identity set, so each notification object is printed once even if another one equals it.
         */
        private final Set<Notification> notifications = Collections.newSetFromMap(new IdentityHashMap<>());
        /**
         * Number of replies received so far; play compares it before and after a call to tell
         * whether the call was answered.
         */
        private int answers;
        /**
         * The last permission request already printed, compared by identity.
         */
        private ShadowActivity.PermissionsRequest request;
        /**
         * Last printed snapshot of the push preferences, sorted by key so the printed order is
         * stable.
         */
        private Map<String, Object> pushPrefs = new TreeMap<>();

        public Host() {
            // Clears the Firebase registry so the first activity starts with no apps.
            FirebaseApp.clearInstancesForTest();
            start();
        }

        /** A new process: the stored preferences stay, the Firebase registry does not. */
        private void start() {
            // setup takes the activity through create, start and resume.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            // A fresh activity has a fresh message list, so counting starts again at zero.
            messages = 0;
            request = null;
            out.add("firebase apps: " + FirebaseApp.getApps().size());
            report();
        }

        /** Plays one line and returns what it printed. */
        public List<String> play(String line) throws Exception {
            out.clear();
            // At most three parts: command, method name and JSON arguments, so 'push name {"a":1}'
            // gives push, name and the JSON text.
            String[] parts = line.trim().split(" ", 3);
            // rest is everything after the command, used whole by the one-argument commands.
            String rest = line.trim().substring(parts[0].length()).trim();
            switch (parts[0]) {
                case "push":
                case "update":
                    // Without a third part the call gets null arguments.
                    Object args = parts.length > 2 ? toMap(new JSONObject(parts[2])) : null;
                    String label = parts[0] + " " + parts[1];
                    int before = answers;
                    activity.invokeMethod("drasavik/" + parts[0], new MethodCall(parts[1], args), sink(label));
                    // Update calls are answered from the manager's executor, through the main looper.
                    for (long end = System.currentTimeMillis() + 20000; parts[0].equals("update") && answers == before && System.currentTimeMillis() < end; ) {
                        shadowOf(Looper.getMainLooper()).idle();
                        // Each pass runs the callbacks posted so far and sleeps briefly to give
                        // the executor time, for at most 20 seconds in all.
                        Thread.sleep(5);
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    // An unanswered call is reported as waiting; a later reply still goes through
                    // answer and shows in a later line's output.
                    if (answers == before) {
                        out.add(label + " waits");
                    }
                    break;
                case "permission":
                    // Any word other than granted denies.
                    boolean granted = rest.equals("granted");
                    String permission = "android.permission.POST_NOTIFICATIONS";
                    if (granted) {
                        shadowOf(app).grantPermissions(permission);
                    } else {
                        shadowOf(app).denyPermissions(permission);
                    }
                    // The answer comes back the way Android returns it, so the activity takes new requests again.
                    Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1});
                    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 801, Activity.RESULT_OK, answer);
                    break;
                case "fcm-token":
                    // Each fcm line sets up a new PushService and calls its callback directly.
                    Robolectric.setupService(PushService.class).onNewToken(rest);
                    break;
                case "fcm-message":
                    Map<String, String> data = new HashMap<>();
                    // FCM data values are strings, so nested values become their String form.
                    toMap(new JSONObject(rest)).forEach((key, value) -> data.put(key, String.valueOf(value)));
                    Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage(data));
                    break;
                case "jpush-register":
                case "jpush-opened":
                    String extra = parts[0].equals("jpush-register") ? JPushMessageReceiver.EXTRA_REGISTRATION_ID : JPushMessageReceiver.EXTRA_OPENED_EXTRAS;
                    // The broadcast is limited to the app's own package.
                    app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra(extra, rest));
                    break;
                case "pause":
                    controller.pause();
                    break;
                case "stop":
                    controller.stop();
                    break;
                case "restart":
                    FirebaseApp.clearInstancesForTest();
                    Application next = new DrasaVikApplication();
                    // The new application is attached to the old base context by reflection, as
                    // the framework would do, and its onCreate runs before the new activity is
                    // built.
                    ReflectionHelpers.callInstanceMethod(Application.class, next, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
                    next.onCreate();
                    start();
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + line);
            }
            // Reports after every line, so commands with no reply still show their effects.
            report();
            return new ArrayList<>(out);
        }

        private void report() {
            // Runs pending main-looper work first so its effects are counted.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> received = activity.receivedMessages();
            for (; messages < received.size(); messages++) {
                out.add("dart <- " + received.get(messages));
            }
            ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
            // Printed only when the request object differs from the one printed last.
            if (last != null && last != request) {
                request = last;
                out.add("asks permission " + last.requestCode + " " + String.join(",", last.requestedPermissions));
            }
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (notifications.add(n)) {
                    // Each new notification shows its channel, its text and the intent it opens.
                    out.add("notification [" + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> " + describe(shadowOf(n.contentIntent).getSavedIntent()));
                }
            }
            // Drains the queue of started activities, so each is printed once.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Robolectric starts the permission dialog itself; the request is printed above.
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                    out.add("started " + describe(started));
                }
            }
            SharedPreferences prefs = app.getSharedPreferences("push", 0);
            // The whole sorted map is printed only when it differs from the last snapshot.
            if (!pushPrefs.equals(new TreeMap<String, Object>(prefs.getAll()))) {
                pushPrefs = new TreeMap<String, Object>(prefs.getAll());
                out.add("push prefs " + pushPrefs);
            }
        }

        /**
         * Every reply path goes through answer, so success, error and notImplemented all count as
         * an answer.
         */
        private EventSink sink(String label) {
            return new EventSink() {
                @Override
                public void success(Object result) {
                    answer(label + " -> " + result);
                }

                @Override
                public void error(String code, String message, Object details) {
                    answer(label + " -> error " + code + ": " + message);
                }

                @Override
                public void notImplemented() {
                    answer(label + " -> notImplemented");
                }
            };
        }

        private void answer(String text) {
            answers++;
            out.add(text);
        }

        private static String describe(Intent intent) {
            return intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                + (intent.getComponent() == null ? "" : " " + intent.getComponent().getClassName().replaceAll(".*\\.", ""))
                + ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0 ? "" : " new-task");
        }

        private static Map<String, Object> toMap(JSONObject json) throws Exception {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                // Nested objects become maps and JSONObject.NULL becomes null; arrays and numbers
                // stay as JSONObject returns them.
                map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
            }
            return map;
        }
    }
}
