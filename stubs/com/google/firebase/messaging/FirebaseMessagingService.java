// Stand-in for FCM's FirebaseMessagingService: the service base that FCM hands messages and new tokens to.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    /** A message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** A new token was made. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
