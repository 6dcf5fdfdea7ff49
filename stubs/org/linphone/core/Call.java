// Stand-in for the Linphone SDK's Call: only what this app calls.
package org.linphone.core;

public interface Call {
    Address getRemoteAddress();

    Dir getDir();

    enum State { Idle, IncomingReceived, OutgoingInit, Connected, StreamsRunning, Error, End, Released }

    enum Dir { Outgoing, Incoming }
}
