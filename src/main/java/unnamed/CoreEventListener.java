/*
 * Turns Linphone core callbacks into flat string-keyed map events and passes each one to
 * CallEventBridge.dispatch. Registration and call-state changes also store their latest event in
 * the bridge's static fields before dispatch. An incoming call also posts a full-screen call
 * notification. While a call is not in a terminal state, a proximity wake lock is held, and it is
 * released on End, Released or Error. Presence comes from two sources, a Friend's consolidated
 * presence and dialog NOTIFY bodies parsed with regular expressions, and both are sent as
 * "presence" events with a uri and a status. Notification and wake-lock work needs
 * CallEventBridge.appContext to be set first and is skipped while it is null.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.example.sxi_softphone.MainActivity;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.linphone.core.Account;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.ConsolidatedPresence;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Event;
import org.linphone.core.Friend;
import org.linphone.core.RegistrationState;

/**
 * Only these four callbacks are overridden; every other core callback keeps the stub's behaviour.
 */
public final class CoreEventListener extends CoreListenerStub {
    @Override
    public final void onAccountRegistrationStateChanged(Core lc, Account account,
                                                        RegistrationState state, String message) {
        // The state is sent as its enum constant name, such as "Ok" or "Failed", so listeners must
        // compare against Linphone's own spellings.
        final Map event = unnamed.MapBuilder.build(
                new unnamed.KeyValuePair("type", "regState"),
                new unnamed.KeyValuePair("state", state.name()),
                new unnamed.KeyValuePair("message", message)
        );
        // The event is stored before dispatch, so code that reads registrationEvent during or
        // after dispatch sees this state.
        unnamed.CallEventBridge.registrationEvent = event;
        unnamed.CallEventBridge.dispatch(event);
    }

    @Override
    public final void onCallStateChanged(Core lc, Call call, Call.State state, String message) {
        final Address remAddr = call.getRemoteAddress();
        // Only the user part of the remote address is kept, so sip:1001@host gives 1001. A missing
        // user part becomes an empty string, so "remote" is never null.
        String remoteUri = remAddr.getUsername();
        if (remoteUri == null) remoteUri = "";
        final String dir = call.getDir() == Call.Dir.Incoming ? "in" : "out";

        final Map event = unnamed.MapBuilder.build(
                new unnamed.KeyValuePair("type", "callState"),
                new unnamed.KeyValuePair("state", state.name()),
                new unnamed.KeyValuePair("remote", remoteUri),
                new unnamed.KeyValuePair("dir", dir),
                new unnamed.KeyValuePair("message", message)
        );

        // Notificação de chamada recebida com fullScreenIntent
        if (state == Call.State.IncomingReceived && dir.equals("in")) {
            // An empty remote user shows the fallback label instead of blank notification text.
            final String caller = remoteUri.isEmpty() ? "Desconhecido" : remoteUri;
            // Any exception while building or posting the notification is swallowed, so the call
            // event is still stored and dispatched below.
            try {
                final Context context = unnamed.CallEventBridge.appContext;
                if (context != null) {
                    final NotificationManager manager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Channels exist only from API 26. The incoming channel is created only when
                    // the lookup finds none, and the helper steps run in this order before it is
                    // registered.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && unnamed.NotificationChannelHelper.findIncomingChannel(manager) == null) {
                        unnamed.ChannelSetupHelper.prepare();
                        final NotificationChannel channel = unnamed.NotificationChannelHelper.createIncomingChannel();
                        unnamed.NotificationChannelHelper.prepareChannel(channel);
                        unnamed.NotificationChannelHelper.configureChannel(channel);
                        manager.createNotificationChannel(channel);
                    }
                    // NEW_TASK is needed to start an activity from a non-activity context.
                    final Intent intent = new Intent(context, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 10 makes every call reuse and update the same PendingIntent.
                    final PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    final unnamed.NotificationBuilder builder =
                            new unnamed.NotificationBuilder(context, "sxivoz_incoming");
                    // Both texts pass through the length limiter before they are stored on the
                    // builder.
                    builder.contentTitle = unnamed.NotificationBuilder.limitCharSequenceLength("Chamada recebida");
                    builder.contentText = unnamed.NotificationBuilder.limitCharSequenceLength(caller);
                    builder.notification.icon = android.R.drawable.sym_call_incoming;
                    builder.category = Notification.CATEGORY_CALL;
                    builder.priority = Notification.PRIORITY_HIGH;
                    // FLAG_ONGOING_EVENT stops the user from swiping the notification away while
                    // it is shown.
                    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    // The same PendingIntent serves as the full-screen intent, which can bring up
                    // MainActivity over the lock screen, and as the tap action.
                    builder.fullScreenIntent = pendingIntent;
                    builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
                    builder.contentIntent = pendingIntent;
                    final Notification notification = builder.build();
                    // Because the ID is fixed at 2002, a new incoming call replaces the previous
                    // call notification instead of adding another.
                    manager.notify(2002, notification);
                }
            } catch (Exception e) {
            }
        }

        // End, Released and Error are the terminal states here. They clear the stored call event
        // and release the proximity lock, and every other state takes the else branch.
        if (state == Call.State.End || state == Call.State.Released || state == Call.State.Error) {
            unnamed.CallEventBridge.callEvent = null;
            // ✅ libera sensor de proximidade
            try {
                final PowerManager.WakeLock wakeLock = unnamed.CallEventBridge.proximityWakeLock;
                // The isHeld check avoids releasing a lock that is not held, which would throw.
                // The lock object is kept for reuse.
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception e) {
            }
            unnamed.CallEventBridge.clearCall();
        } else {
            // Any non-terminal state, ringing included, becomes the stored call event.
            unnamed.CallEventBridge.callEvent = event;
            // ✅ ativa sensor de proximidade durante chamada
            try {
                final Context context = unnamed.CallEventBridge.appContext;
                if (context != null) {
                    final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // The proximity lock is skipped on devices without a proximity sensor.
                    if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                        // The wake lock is created once, the first time it is needed, and kept in
                        // the bridge's static field, so later states and the terminal branch share
                        // the same instance.
                        if (unnamed.CallEventBridge.proximityWakeLock == null) {
                            unnamed.CallEventBridge.proximityWakeLock =
                                    powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "sxivoz:proximity");
                        }
                        final PowerManager.WakeLock wakeLock = unnamed.CallEventBridge.proximityWakeLock;
                        if (wakeLock != null && !wakeLock.isHeld()) {
                            // With a 3600000 ms (one hour) timeout, the system frees the lock by
                            // itself if no terminal state ever arrives.
                            wakeLock.acquire(3600000L);
                        }
                    }
                }
            } catch (Exception e) {
            }

            // IncomingReceived is the only non-terminal state that does not call clearCall.
            if (state != Call.State.IncomingReceived) {
                unnamed.CallEventBridge.clearCall();
            }
        }
        // Dispatch runs last for every state, after the stored event, the notification and the
        // wake lock have been updated.
        unnamed.CallEventBridge.dispatch(event);
    }

    /**
     * Publica o estado de presença consolidado de um contato.
     */
    @Override
    public final void onNotifyPresenceReceived(Core lc, Friend lf) {
        final Address addr = lf.getAddress();
        // A friend with no address or no user part produces no event.
        if (addr == null) return;
        final String uri = addr.getUsername();
        if (uri == null) return;
        String status;
        try {
            final ConsolidatedPresence cp = lf.getConsolidatedPresence();
            // A missing consolidated presence, or any exception while reading it, is reported as
            // "Offline". Otherwise the enum name is sent, such as Online or Busy.
            status = cp != null ? cp.name() : "Offline";
            if (status == null) status = "Offline";
        } catch (Exception e) {
            status = "Offline";
        }
        unnamed.CallEventBridge.dispatch(unnamed.MapBuilder.build(
                new unnamed.KeyValuePair("type", "presence"),
                new unnamed.KeyValuePair("uri", uri),
                new unnamed.KeyValuePair("status", status)
        ));
    }

    /**
     * Converte o estado de um NOTIFY de dialog em evento de presença.
     */
    @Override
    public final void onNotifyReceived(Core lc, Event ev, String notifiedEvent, Content body) {
        // Only NOTIFYs for the dialog event package are handled; all others are ignored.
        if (!"dialog".equals(notifiedEvent)) return;
        final String xml;
        try {
            xml = body != null ? body.getUtf8Text() : null;
        } catch (Exception e) {
            return;
        }
        if (xml == null) return;
        // The pattern captures the numeric user of the first entity attribute, so
        // entity="sip:1001@pbx" gives 1001. A non-numeric user does not match, and the NOTIFY is
        // dropped.
        final Pattern uriPattern = Pattern.compile("entity=\"sip:(\\d+)@");
        final Matcher uriMatcher = uriPattern.matcher(xml);
        final unnamed.RegexMatch uriMatch = uriMatcher.find(0) ? new unnamed.RegexMatch(uriMatcher, xml) : null;
        if (uriMatch == null) return;
        // a lista de grupos é criada sob demanda
        if (uriMatch.groupValues == null) {
            uriMatch.groupValues = new unnamed.MatchGroupValues(uriMatch);
        }
        // Group 1 holds the digits captured after "sip:".
        final String uri = uriMatch.groupValues.get(1);
        if (uri == null) return;

        // The pattern takes the first word inside the first state element, so <state>
        // confirmed</state> gives confirmed, and whitespace after the tag is skipped.
        final Pattern statePattern = Pattern.compile("<state[^>]*>\\s*(\\w+)");
        final Matcher stateMatcher = statePattern.matcher(xml);
        final unnamed.RegexMatch stateMatch = stateMatcher.find(0) ? new unnamed.RegexMatch(stateMatcher, xml) : null;
        String dialogState = null;
        if (stateMatch != null) {
            if (stateMatch.groupValues == null) {
                stateMatch.groupValues = new unnamed.MatchGroupValues(stateMatch);
            }
            dialogState = stateMatch.groupValues.get(1);
        }
        // A body with no state element is treated as terminated, which maps to Idle below.
        // Lowercasing with Locale.ROOT lets "Confirmed" match as well.
        final String safeDialogState = dialogState != null ? dialogState.toLowerCase(Locale.ROOT) : "terminated";
        final String status;
        // early, trying and proceeding map to Ringing, and confirmed maps to InUse. Anything else,
        // terminated included, maps to Idle.
        switch (safeDialogState) {
            case "early":
            case "trying":
            case "proceeding":
                status = "Ringing";
                break;
            case "confirmed":
                status = "InUse";
                break;
            default:
                status = "Idle";
                break;
        }

        unnamed.CallEventBridge.dispatch(unnamed.MapBuilder.build(
                new unnamed.KeyValuePair("type", "presence"),
                new unnamed.KeyValuePair("uri", uri),
                new unnamed.KeyValuePair("status", status)
        ));
    }
}
