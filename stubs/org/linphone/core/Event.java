// Stand-in for the Linphone SDK's Event: only what this app calls.
package org.linphone.core;

public interface Event {
}
