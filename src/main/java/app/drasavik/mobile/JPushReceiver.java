/*
 * Reacts to JPush callbacks: opening a notification turns its extras into a deep link that starts
 * MainActivity, and a new registration id is passed to PushTokens under "jpush". Both depend on
 * stored consent, but only the open handler also requires "jpush" as the selected provider, so
 * registration happens even while FCM is selected.
 */
package app.drasavik.mobile;

import B2.Results;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import kotlin.Result;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import push.DeepLinks;
import push.PushTokens;

public final class JPushReceiver extends JPushMessageReceiver {
    @Override
    public final void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Object result;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationMessage, "message");
        SharedPreferences sharedPreferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("consent", false) && Intrinsics.areEqual(sharedPreferences.getString("selectedProvider", null), "jpush") && SetsKt.setOf(new String[]{"fcm", "jpush"}).contains("jpush")) {
            try {
                // A malformed or absent extras string throws here; the throwable is kept as a
                // failure result rather than propagated.
                result = new JSONObject(notificationMessage.notificationExtras);
            } catch (Throwable th) {
                result = Results.createFailure(th);
            }
            // When parsing the extras fails, the failure result is treated as no payload, and
            // nothing opens.
            if (result instanceof Result.Failure) {
                result = null;
            }
            // Only a JSONObject or null can remain at this point, so the cast cannot fail.
            JSONObject jSONObject = (JSONObject) result;
            if (jSONObject != null) {
                // optString returns an empty string for a missing key, so fromPush sees "" here,
                // not null.
                Uri uri = DeepLinks.fromPush(jSONObject.optString("activityKind"), jSONObject.optString("resourceID"), jSONObject.optString("decisionID"));
                if (uri != null) {
                    // The receiver's context is not an Activity, so the new-task flag is needed to
                    // start one.
                    context.startActivity(new Intent("android.intent.action.VIEW", uri, context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    @Override
    public final void onRegister(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "registrationId");
        if (context.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("consent", false)) {
            PushTokens.register(context, "jpush", str);
        }
    }
}
