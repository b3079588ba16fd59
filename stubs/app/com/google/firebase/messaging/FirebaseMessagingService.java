// Stand-in for Firebase Messaging's com.google.firebase.messaging.FirebaseMessagingService
// (firebase-messaging, not served): a Service whose onMessageReceived and onNewToken the app
// overrides. Nothing delivers messages or tokens on the host.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
