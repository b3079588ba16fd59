package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel of family invitations ("family_invitations"), used on Android 8.0
 * and later.
 */
public final class NotificationChannels {

    public static NotificationChannel createChannel() {
        return new NotificationChannel("family_invitations", "Zaproszenia rodzinne", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Sets what the system settings show for the channel; the manager then creates it.
     */
    public static void register(NotificationChannel channel) {
        channel.setDescription("Powiadomienia o zaproszeniach do grupy rodzinnej");
        channel.enableVibration(true);
    }
}
