/*
 * Dispatches one update-channel method call by name to the UpdateManager and posts a single
 * success or error to the EventSink through TaskExecutors.MAIN. The status, check, download and
 * cancel calls act and then answer with the manager's current status. Any other method prepares an
 * install and answers with the reply's values. Before answering, it either starts the system
 * installer, opens the unknown-sources settings screen or starts neither. Installing streams the
 * APK into a PackageInstaller session and registers a receiver that launches the confirmation
 * screen the system asks for.
 */
package capture;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.provider.Settings;

import app.update.UpdateManager;
import app.update.manifest.ManifestException;
import app.update.manifest.Release;
import app.update.manifest.Reply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import messaging.EventSink;

import tasks.TaskExecutors;

import utils.MethodCall;

/**
 * Runs one update channel call on the manager's executor and answers it on the main looper. Only
 * kind 15 (the update dispatch) is created.
 */
public final class QueuedRunnable implements Runnable {
    /**
     * The receiver's filter and the committed PendingIntent must carry this same action string, or
     * the status broadcast is never matched.
     */
    private static final String INSTALL_STATUS_ACTION = "app.update.INSTALL_STATUS";

    public final Object target;
    public final Object call;
    public final Object result;

    public QueuedRunnable(Object target, Object call, Object result, int kind) {
        this.target = target;
        this.call = call;
        this.result = result;
    }

    @Override
    public final void run() {
        UpdateManager manager = (UpdateManager) this.target;
        EventSink sink = (EventSink) this.result;
        try {
            Object answer;
            // Every method name not listed, unknown names included, falls through to the install
            // path in default.
            switch (((MethodCall) this.call).method) {
                case "status":
                    answer = manager.getUpdateStatus();
                    break;
                case "check":
                    manager.checkForUpdate();
                    // The answer reflects the status as it stands after checkForUpdate returns.
                    answer = manager.getUpdateStatus();
                    break;
                case "download": {
                    Release release = manager.loadOfferedUpdate();
                    // Without an offered release, the call ends in the catch below, and the
                    // ManifestException's message becomes the error code.
                    if (release == null) throw new ManifestException("unavailable");
                    // The user asked for it, so a version cancelled earlier is fetched again.
                    manager.scheduleDownload(release, true);
                    answer = manager.getUpdateStatus();
                    break;
                }
                case "cancel": {
                    Release release = manager.loadOfferedUpdate();
                    // State is cleared first. A version is recorded only while a release is still
                    // offered, so a cancel with nothing offered just clears state.
                    manager.clearDownloadState();
                    if (release != null) manager.recordCancelledVersion(release.versionCode);
                    answer = manager.getUpdateStatus();
                    break;
                }
                default: {
                    Reply reply = manager.prepareInstall();
                    Context context = (Context) manager.context;
                    // An install file wins over a permission request. When neither is set, nothing
                    // is started and only the values are returned.
                    if (reply.install != null) {
                        openInstaller(context, reply.install);
                    } else if (reply.permission) {
                        Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + context.getPackageName()));
                        // The activity start is posted to the main thread because run executes on
                        // the manager's executor.
                        TaskExecutors.MAIN.execute(() -> start(context, settings));
                    }
                    answer = reply.values;
                    break;
                }
            }
            // The answer is copied into an effectively final local so the lambda can capture it.
            Object values = answer;
            TaskExecutors.MAIN.execute(() -> sink.success(values));
        } catch (Exception e) {
            // A ManifestException gives its own code and no message. Any other exception,
            // including IO failures from openInstaller, becomes update_failed with its toString as
            // the message.
            String code = e instanceof ManifestException ? ((ManifestException) e).message : "update_failed";
            String message = e instanceof ManifestException ? null : e.toString();
            TaskExecutors.MAIN.execute(() -> sink.error(code, message, null));
        }
    }

    /**
     * Copies the verified APK into a PackageInstaller session and commits it. The system answers
     * with a confirmation screen, which the receiver starts.
     */
    private static void openInstaller(Context context, File apk) throws IOException {
        Context app = context.getApplicationContext();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // A full install of this app's own package. The declared size lets the system check space
        // before the write.
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(app.getPackageName());
        params.setSize(apk.length());
        int id = installer.createSession(params);
        // Closing the handle after commit releases only this process's handle, and the committed
        // install goes on.
        try (PackageInstaller.Session session = installer.openSession(id)) {
            try (InputStream input = new FileInputStream(apk);
                      OutputStream output = session.openWrite("base.apk", 0, apk.length())) {
                // Copies in 64 KiB chunks. fsync forces the written bytes to storage before the
                // stream closes and the session is committed.
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                session.fsync(output);
            }
            // Registered before commit so the receiver is in place before any status broadcast for
            // this session. Because it is not exported, only broadcasts from this app reach it.
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // Broadcasts for other session ids are ignored and leave the receiver
                    // registered. The matching broadcast unregisters it, whatever its status.
                    if (intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1) != id) return;
                    app.unregisterReceiver(this);
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    // Only a pending-user-action status that carries a confirmation intent starts
                    // an activity. Success and failure statuses are dropped here.
                    if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                            == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
                        start(context, confirm);
                    }
                }
            }, new IntentFilter(INSTALL_STATUS_ACTION), Context.RECEIVER_NOT_EXPORTED);
            Intent status = new Intent(INSTALL_STATUS_ACTION).setPackage(app.getPackageName());
            // The session id serves as the request code, so each session gets its own
            // PendingIntent. FLAG_MUTABLE lets the installer add its status and session extras.
            session.commit(PendingIntent.getBroadcast(app, id, status,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as the application context,
        // requires a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
