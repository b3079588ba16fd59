/*
 * Feeds the Firebase messaging service directly, with no messaging backend, and checks what it
 * does for the signed-in user. The first test hands it a family invitation data message and
 * follows the posted notification's content intent into the family screen. The second hands it a
 * new token and checks that the token is in shared preferences and that the server registration is
 * logged. Each test logs a user in before it sets up the service.
 */
package com.library.booklibrary.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.fcm.MyFirebaseMessagingService;
import com.library.booklibrary.ui.family.FamilyManagementActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushMessagesTest extends AppTestBase {

    @Test
    public void familyInvitationMessage_postsNotificationThatOpensFamilyScreen() throws Exception {
        loginNewUser();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Map<String, String> data = new HashMap<>();
        data.put("type", "FAMILY_INVITATION");
        data.put("invitationCode", "K7Q2M9XA");
        data.put("inviterName", "Jan");

        // The message has only a data map and no notification payload, so the text checked below
        // has to be built from the inviterName value.
        service.onMessageReceived(new RemoteMessage("123456789", data, null));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel is checked after a single message, so the service must create it before it
        // posts the notification.
        assertNotNull(manager.getNotificationChannel("family_invitations"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("family_invitations", notification.getChannelId());
        assertEquals("Jan invited you to join their family library", notification.extras.getString(Notification.EXTRA_TEXT));
        // Robolectric's PendingIntent shadow returns the wrapped Intent, so its target can be
        // checked without sending it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FamilyManagementActivity.class.getName(), opened.getComponent().getClassName());
        // Building the activity from that same intent checks that the intent alone is enough to
        // open the invitations tab, which is index 1.
        FamilyManagementActivity family = Robolectric.buildActivity(FamilyManagementActivity.class, opened).setup().get();
        settle();
        assertEquals("Rodzina", family.getSupportActionBar().getTitle());
        assertEquals("Zaproszenia", family.tabLayout.getTabAt(1).getText().toString());
    }

    @Test
    public void newToken_isStoredAndRegisteredWithServer() throws Exception {
        loginNewUser();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // System.nanoTime makes the token differ on every run, which is why only its prefix is
        // asserted.
        service.onNewToken("fcm-token-" + System.nanoTime());
        // settle() runs the queued work so that the server registration has logged its result
        // before the checks.
        settle();

        // Mode 0 is MODE_PRIVATE. The empty default makes a missing token fail startsWith instead
        // of throwing.
        assertTrue(app.getSharedPreferences("BookLibrary", 0).getString("fcm_token", "").startsWith("fcm-token-"));
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
                .anyMatch(log -> log.msg.equals("FCM token registered on the server")));
    }
}
