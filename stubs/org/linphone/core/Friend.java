// Stand-in for the Linphone SDK's Friend: only what this app calls.
package org.linphone.core;

public interface Friend {
    Address getAddress();

    ConsolidatedPresence getConsolidatedPresence();
}
