/*
 * Launches MainActivity through Robolectric from the package's launch intent and drives the core
 * listener that MainActivity registered. Each test calls listener methods in the order a SIP
 * session would produce them. It then checks the dispatched event maps, the last events
 * CallEventBridge keeps, notification 2002 and the proximity wake lock.
 */
package com.example.sxi_softphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.ConsolidatedPresence;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Friend;
import org.linphone.core.RegistrationState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallEventBridge;
import unnamed.CoreEventListener;

/** Starts the app from its manifest and plays the SIP side through its core's listener. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds every map the bridge dispatches, in arrival order. Comparing it with event(...) maps
     * checks keys and values, not key order.
     */
    private final List<Map> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private Intent launch;
    private MainActivity activity;
    private CoreListenerStub sip;

    @Before
    public void start() {
        // The bridge's static fields outlive a single test, so clearing them keeps one test's call
        // or wake lock out of the next. appContext is nulled so the first test proves that
        // onCreate sets it again.
        CallEventBridge.appContext = null;
        CallEventBridge.registrationEvent = CallEventBridge.callEvent = null;
        CallEventBridge.proximityWakeLock = null;
        CallEventBridge.listener = events::add;
        // Resolving the launch intent through the package manager checks that the manifest
        // declares MainActivity as the launcher. setup() then runs onCreate, which creates the
        // core and adds its listener.
        launch = context.getPackageManager().getLaunchIntentForPackage("com.example.sxi_softphone");
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        sip = activity.core.listeners.get(0);
    }

    /**
     * Builds a Call whose remote address reports the given username, which may be null, and the
     * given direction.
     */
    private static Call call(String username, Call.Dir dir) {
        return new Call() {
            public Address getRemoteAddress() { return () -> username; }
            public Call.Dir getDir() { return dir; }
        };
    }

    private static Friend friend(Address address, ConsolidatedPresence presence) {
        return new Friend() {
            public Address getAddress() { return address; }
            public ConsolidatedPresence getConsolidatedPresence() { return presence; }
        };
    }

    /**
     * Pairs alternating keys and values: event("type", "presence", "uri", "1002") gives
     * {type=presence, uri=1002}. An odd count throws on the last key.
     */
    private static Map event(String... keyValues) {
        final Map map = new java.util.LinkedHashMap();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    /**
     * Sends a NOTIFY for the dialog event package with the body as UTF-8 text. A null body sends a
     * null Content, not a Content whose text is null.
     */
    private void dialog(String body) {
        sip.onNotifyReceived(activity.core, null, "dialog", body == null ? null : () -> body);
    }

    @Test
    public void launchesFromTheManifestAndListensToItsCore() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(context, CallEventBridge.appContext);
        assertEquals(1, activity.core.listeners.size());
        assertTrue(sip instanceof CoreEventListener);
    }

    @Test
    public void registrationStatesReachTheListener() {
        sip.onAccountRegistrationStateChanged(activity.core, null, RegistrationState.Progress, "a registrar");
        sip.onAccountRegistrationStateChanged(activity.core, null, RegistrationState.Ok, "registrado");
        assertEquals(List.of(event("type", "regState", "state", "Progress", "message", "a registrar"),
                event("type", "regState", "state", "Ok", "message", "registrado")), events);
        // The bridge keeps the latest registration event as the same map that was dispatched.
        assertSame(events.get(1), CallEventBridge.registrationEvent);
    }

    @Test
    public void callStatesAreDispatchedAndKeptWhileTheCallLives() {
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.IncomingReceived, "in");
        assertEquals(event("type", "callState", "state", "IncomingReceived", "remote", "1001", "dir", "in",
                "message", "in"), events.get(0));
        assertSame(events.get(0), CallEventBridge.callEvent);
        // A null username must appear as an empty remote, and Outgoing as "out".
        sip.onCallStateChanged(activity.core, call(null, Call.Dir.Outgoing), Call.State.Connected, "ok");
        assertEquals(event("type", "callState", "state", "Connected", "remote", "", "dir", "out",
                "message", "ok"), CallEventBridge.callEvent);
        // Each terminal state must clear the stored call event. The event is set back before every
        // round, so a null left by the previous round cannot pass the check by itself.
        for (Call.State terminal : new Call.State[] {Call.State.End, Call.State.Released, Call.State.Error}) {
            CallEventBridge.callEvent = events.get(0);
            sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), terminal, "fim");
            assertNull(terminal.name(), CallEventBridge.callEvent);
        }
        // There is one event per state change, two before the loop and three inside it, so
        // terminal states are still dispatched.
        assertEquals(5, events.size());
    }

    @Test
    public void anIncomingCallPostsTheNotificationUntilItsNextState() {
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.IncomingReceived, "");
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notifications.getNotificationChannel("sxivoz_incoming").getImportance());
        final Notification notification = shadowOf(notifications).getNotification(2002);
        assertEquals("Chamada recebida", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("1001", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("sxivoz_incoming", notification.getChannelId());
        assertEquals("call", notification.category);
        // 2 | 16 | 128 is 146. It is compared exactly, so any extra or missing flag fails the
        // test.
        assertEquals(2 | 16 | 128, notification.flags);
        for (PendingIntent intent : new PendingIntent[] {notification.fullScreenIntent, notification.contentIntent}) {
            assertEquals(MainActivity.class.getName(), shadowOf(intent).getSavedIntent().getComponent().getClassName());
        }
        // Moving from IncomingReceived to Connected must cancel notification 2002.
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.Connected, "");
        assertNull(shadowOf(notifications).getNotification(2002));
    }

    @Test
    public void incomingNotificationBranches() {
        // A call with no username still posts the notification, with "Desconhecido" as its text,
        // and End then cancels it.
        sip.onCallStateChanged(activity.core, call(null, Call.Dir.Incoming), Call.State.IncomingReceived, "");
        assertEquals("Desconhecido", shadowOf(notifications).getNotification(2002)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.End, "");
        assertNull(shadowOf(notifications).getNotification(2002));
    }

    @Test
    public void aProximitySensorIsHeldThroughTheCall() {
        final PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.IncomingReceived, "");
        // No lock is stored after IncomingReceived while level 32 is not yet reported as
        // supported.
        assertNull(CallEventBridge.proximityWakeLock);
        shadowOf(power).setIsWakeLockLevelSupported(32, true);
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.Connected, "");
        final PowerManager.WakeLock lock = CallEventBridge.proximityWakeLock;
        assertTrue(lock.isHeld());
        // StreamsRunning after Connected must keep the same lock rather than acquire a new one, so
        // the lock is held once in total.
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.StreamsRunning, "");
        assertSame(lock, CallEventBridge.proximityWakeLock);
        assertEquals(1, shadowOf(lock).getTimesHeld());
        sip.onCallStateChanged(activity.core, call("1001", Call.Dir.Incoming), Call.State.End, "");
        assertFalse(lock.isHeld());
    }

    @Test
    public void friendPresenceIsDispatched() {
        // Four reports go in and two events come out. A null presence is expected as Offline,
        // while a friend with no address, or with a null username, produces no event.
        sip.onNotifyPresenceReceived(activity.core, friend(() -> "1002", ConsolidatedPresence.Online));
        sip.onNotifyPresenceReceived(activity.core, friend(() -> "1002", null));
        sip.onNotifyPresenceReceived(activity.core, friend(null, ConsolidatedPresence.Online));
        sip.onNotifyPresenceReceived(activity.core, friend(() -> null, ConsolidatedPresence.Online));
        assertEquals(List.of(event("type", "presence", "uri", "1002", "status", "Online"),
                event("type", "presence", "uri", "1002", "status", "Offline")), events);
    }

    @Test
    public void dialogNotifyIsDispatchedAsPresence() {
        // The expected uri is the user part of the entity, 1003, and a confirmed dialog maps to
        // InUse.
        dialog("<dialog-info entity=\"sip:1003@pbx\"><dialog><state direction=\"initiator\">confirmed</state>");
        assertEquals(List.of(event("type", "presence", "uri", "1003", "status", "InUse")), events);
    }

    @Test
    public void dialogStatesMapToPresence() {
        final String entity = "<dialog-info entity=\"sip:1003@pbx\">";
        // State text is matched ignoring case and surrounding spaces. Early, trying and proceeding
        // map to Ringing and terminated to Idle, and a body with no state element also gives Idle.
        for (String state : new String[] {"Early", "trying", "PROCEEDING", "terminated"}) {
            dialog(entity + "<state> " + state + "</state>");
        }
        dialog(entity);
        final List<Object> statuses = new ArrayList<>();
        for (Map event : events) statuses.add(event.get("status"));
        assertEquals(List.of("Ringing", "Ringing", "Ringing", "Idle", "Idle"), statuses);
    }

    @Test
    public void otherNotifiesAreIgnored() {
        // None of these produce an event: a NOTIFY for another event package, a null dialog body,
        // or an entity whose user part is alice.
        sip.onNotifyReceived(activity.core, null, "presence", () -> "<dialog-info entity=\"sip:1003@pbx\">");
        dialog(null);
        dialog("<dialog-info entity=\"sip:alice@pbx\"><state>early</state>");
        assertTrue(events.isEmpty());
    }
}
