// Stand-in for FCM's FirebaseMessagingService: the service base that FCM hands messages and new tokens to.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import l3.u_2;

public abstract class FirebaseMessagingService extends Service {
    /** A message arrived. */
    public void c(u_2 message) {
    }

    /** A new token was made. */
    public void d(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
