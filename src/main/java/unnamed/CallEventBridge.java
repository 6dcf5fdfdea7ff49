package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Ponte entre os eventos do core e a camada de UI, que lê os últimos eventos e recebe cada um.
 */
public final class CallEventBridge {
    public static Context appContext;

    public static Map registrationEvent;

    public static Map callEvent;

    public static PowerManager.WakeLock proximityWakeLock;

    // Set by the UI side. Without it, events are dropped.
    public static Consumer<Map> listener;

    public static void dispatch(Map event) {
        final Consumer<Map> target = listener;
        if (target != null) target.accept(event);
    }

    /**
     * Remove a notificação de chamada recebida.
     */
    public static void clearCall() {
        final Context context = appContext;
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2002);
        }
    }
}
