/*
 * Turns FCM data messages into local notifications that open MainActivity at a deep link built
 * from the message data, and registers new FCM tokens with PushTokens under "fcm". Messages
 * additionally need "fcm" as the selected provider, while tokens are registered whatever provider
 * is selected.
 */
package app.drasavik.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import push.DeepLinks;
import push.PushTokens;

/**
 * onMessageReceived handles incoming FCM messages and onNewToken handles new tokens. Both do
 * nothing without stored consent.
 */
public final class PushService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        String str;
        SharedPreferences sharedPreferences = getSharedPreferences("push", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("consent", false) && Intrinsics.areEqual(sharedPreferences.getString("selectedProvider", null), "fcm") && SetsKt.setOf(new String[]{"fcm", "jpush"}).contains("fcm")) {
            // Missing data keys come through as null, and a null link from fromPush means no
            // notification is shown.
            Uri uri = DeepLinks.fromPush(message.getData().get("activityKind"), message.getData().get("resourceID"), message.getData().get("decisionID"));
            if (uri != null) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
                // Creating a channel that already exists only updates its name, so this is
                // repeated on every message.
                notificationManager.createNotificationChannel(new NotificationChannel("decisions", "投票结果与后续", NotificationManager.IMPORTANCE_DEFAULT));
                Intent intent = new Intent("android.intent.action.VIEW", uri, this, MainActivity.class);
                // Using the link's hash as both request code and notification id gives each link
                // its own PendingIntent and lets a later message for the same link replace the
                // earlier notification instead of adding another.
                PendingIntent activity = PendingIntent.getActivity(this, uri.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                String str2 = message.getData().get("activityKind");
                str = "有新的投票结果或后续，打开APP查看。";
                // For example activityKind "chat" picks the private-message text, while "support"
                // and "connection" pick their own.
                if (str2 != null) {
                    // A null or unknown kind keeps the default text.
                    switch (str2) {
                        case "support":
                            str = "工单有新回复，打开APP查看。";
                            break;
                        case "connection":
                            str = "关系有更新，打开APP查看。";
                            break;
                        case "chat":
                            str = "你有新私聊，打开APP查看。";
                            break;
                    }
                }
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // post without a check; when it is denied on newer ones the message is dropped
                // silently, though the channel was still created.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    // Auto-cancel removes the notification once it is tapped.
                    notificationManager.notify(uri.hashCode(), new Notification.Builder(this, "decisions").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Do or Not").setContentText(str).setContentIntent(activity).setAutoCancel(true).build());
                }
            }
        }
    }

    @Override
    public final void onNewToken(String str) {
        Intrinsics.checkNotNullParameter(str, "token");
        if (getSharedPreferences("push", MODE_PRIVATE).getBoolean("consent", false)) {
            PushTokens.register(this, "fcm", str);
        }
    }
}
