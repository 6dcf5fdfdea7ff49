// Stand-in for the Linphone SDK's CoreListenerStub: only what this app calls.
package org.linphone.core;

public class CoreListenerStub {
    public void onAccountRegistrationStateChanged(Core core, Account account, RegistrationState state, String message) {
    }

    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    public void onNotifyPresenceReceived(Core core, Friend friend) {
    }

    public void onNotifyReceived(Core core, Event event, String notifiedEvent, Content body) {
    }
}
