// Stand-in for the Linphone SDK's Address: only what this app calls.
package org.linphone.core;

public interface Address {
    String getUsername();
}
