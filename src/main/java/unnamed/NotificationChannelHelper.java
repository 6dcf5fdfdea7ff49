/*
 * Looks up, builds and describes the high-importance channel for incoming-call notifications under
 * one fixed id. A channel built here is the one findIncomingChannel finds once the caller
 * registers it with the NotificationManager.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * O canal das notificações de chamada recebida (API 26 ou superior).
 */
public abstract class NotificationChannelHelper {
    private static final String INCOMING_CHANNEL_ID = "sxivoz_incoming";

    public static NotificationChannel findIncomingChannel(NotificationManager manager) {
        return manager.getNotificationChannel(INCOMING_CHANNEL_ID);
    }

    /**
     * Only builds the channel object. It takes effect when it is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createIncomingChannel() {
        return new NotificationChannel(INCOMING_CHANNEL_ID, "Chamadas recebidas",
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static void prepareChannel(NotificationChannel channel) {
        channel.setDescription("Notificações de chamadas recebidas");
    }

    public static void configureChannel(NotificationChannel channel) {
        // Public visibility shows the caller on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
