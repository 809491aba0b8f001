// Stand-in for JPush's JPushMessageReceiver: the app's receiver base; JPush's broadcasts reach it here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.SERVICE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "registrationId";
    public static final String EXTRA_OPENED_EXTRAS = "notificationExtras";

    /**
     * This stub dispatches only a registration id or an opened notification, chosen by extra;
     * JPush's receiver also reports custom messages and arrived notifications.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REGISTRATION_ID)) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (intent.hasExtra(EXTRA_OPENED_EXTRAS)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra(EXTRA_OPENED_EXTRAS);
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }
}
