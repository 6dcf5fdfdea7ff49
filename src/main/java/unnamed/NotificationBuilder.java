/*
 * Collects a notification's fields in public fields and in a holder Notification, and build()
 * copies them into a platform Notification.Builder, then puts the collected flags back onto the
 * result. Callers set the fields and flags first and call build() last, since later changes do not
 * reach a notification that was already built.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Monta uma notificação a partir dos campos definidos pelo chamador.
 */
public final class NotificationBuilder {
    public final Context context;

    public final String channelId;

    // Holds the small icon and the flags until build().
    public final Notification notification = new Notification();

    public CharSequence contentTitle;

    public CharSequence contentText;

    public String category;

    public int priority;

    public PendingIntent contentIntent;

    public PendingIntent fullScreenIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Sets or clears every bit of mask at once: with flags at 2 and mask 16, true gives 18, and
     * false then gives 2 again.
     */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    /**
     * Null comes back as null. A 6000-character text comes back as its first 5120 characters, and
     * a shorter one is returned unchanged.
     */
    public static CharSequence limitCharSequenceLength(CharSequence cs) {
        if (cs != null && cs.length() > 5120) return cs.subSequence(0, 5120);
        return cs;
    }

    public Notification build() {
        // Channels exist only from API 26.
        final Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        final Notification built = builder.setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setCategory(category)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(fullScreenIntent, false)
                .build();
        // Replaces the flags the builder computed with the ones set through setFlag, so setFlag
        // alone decides the final flags.
        built.flags = notification.flags;
        return built;
    }
}
