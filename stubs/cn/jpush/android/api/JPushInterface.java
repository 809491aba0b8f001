// Stand-in for JPush's JPushInterface: init gives this install a registration id, made once and kept, and reports it to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void init(Context context) {
        SharedPreferences store = context.getSharedPreferences("cn.jpush.android", 0);
        String id = store.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            store.edit().putString("registrationId", id).commit();
        }
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION)
            .setPackage(context.getPackageName())
            .putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, id));
    }
}
