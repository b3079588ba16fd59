/*
 * Receives Firebase Cloud Messaging events and turns them into system notifications and a token
 * registration on the server. onMessageReceived reads the data map and the notification payload
 * separately. It calls showNotification for a family invitation and again for any notification
 * payload. showNotification builds a notification that opens FamilyManagementActivity and carries
 * invitationCode when the data has one. onNewToken saves each new token in shared preferences and,
 * when a login token exists, sends it with the device's ANDROID_ID through
 * FamilySharingRepository.
 */
package com.library.booklibrary.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.library.booklibrary.R;
import com.library.booklibrary.model.RegisterFcmTokenRequest;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.family.FamilyManagementActivity;

import app.repository.FamilyRequest;
import app.repository.FamilySharingRepository;

import notifications.NotificationChannels;

import java.util.Map;

import network.ApiCall;

import util.MapBuilder;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();

        // Sprawdź czy wiadomość zawiera dane
        Map<String, String> data = remoteMessage.getData();
        // The data check and the notification check run independently. A message with type
        // FAMILY_INVITATION that also has a notification payload calls showNotification twice, and
        // since both use id 0 the second replaces the first.
        if (!data.isEmpty()) {
            String jsonData = data.toString();

            // Obsługa zaproszeń rodzinnych
            String type = data.get("type");
            if ("FAMILY_INVITATION".equals(type)) {
                String invitationCode = data.get("invitationCode");
                String inviterName = data.get("inviterName");
                // The inviter name is concatenated as is, so inviterName X gives "X invited you to
                // join their family library".
                String message = inviterName + " invited you to join their family library";

                // Powiadomienie systemowe
                 showNotification("Family Invitation", message, data);
            }
        }

        // Sprawdź czy wiadomość zawiera notification payload
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The data map is passed here too, so an invitationCode in the data still reaches the
        // intent that opens on tap.
        if (notification != null) {
            String title = notification.getTitle();
            String body = notification.getBody();

            // Powiadomienie systemowe
            showNotification(title, body, data);
        }
    }

    @Override
    public final void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        // Zapisz token lokalnie
        SharedPreferences prefs = getSharedPreferences("BookLibrary", MODE_PRIVATE);
        // The token is saved under fcm_token in the private BookLibrary preferences before the
        // login check, so it is kept even when it is not registered below; apply() writes
        // asynchronously.
        prefs.edit().putString("fcm_token", token).apply();

        // Rejestracja tokena na serwerze tylko dla zalogowanego użytkownika
        if (SecureTokenManager.getInstance(this).getTokenRaw() != null) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            FamilySharingRepository repository = FamilySharingRepository.getInstance(this);
            MapBuilder callback = new MapBuilder(this, 16);
            // With no network, the callback gets an error string and no request is sent.
            if (!repository.isNetworkAvailable()) {
                callback.onError("Brak po\u0142\u0105czenia z internetem");
            } else {
                RegisterFcmTokenRequest request = new RegisterFcmTokenRequest(token, deviceId, "ANDROID");
                ApiCall<Void> call = repository.apiService.registerFcmToken(request);
                call.enqueue(new FamilyRequest(call, repository, callback, 1));
            }
        }
    }

    public final void showNotification(String title, String message, Map<String, String> data) {
        // Dla Android 8.0+ utwórz kanał powiadomień
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.createChannel();
            NotificationChannels.register(channel);

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // Przygotuj intent - otwórz FamilyManagementActivity
        Intent intent = new Intent(this, FamilyManagementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Dołącz dane z notyfikacji
        String invitationCode = data.get("invitationCode");
        if (invitationCode != null) {
            intent.putExtra("invitationCode", invitationCode);
        }

        // FLAG_IMMUTABLE is required for PendingIntents from Android 12. FLAG_ONE_SHOT lets the
        // intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "family_invitations")
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(title != null ? title : "Book Library")
                .setContentText(message != null ? message : "")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            // Because the id is always 0, each new notification from this service replaces the
            // previous one instead of stacking.
            manager.notify(0, builder.build());
        }
    }
}
