// Stand-in for the Linphone SDK's Core: only what this app calls.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

/** No SIP stack runs here: a test plays the SIP side through the listeners added to the core. */
public class Core {
    public final List<CoreListenerStub> listeners = new ArrayList<>();

    public void addListener(CoreListenerStub listener) {
        listeners.add(listener);
    }

    public void start() {
    }
}
