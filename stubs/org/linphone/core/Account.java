// Stand-in for the Linphone SDK's Account: only what this app calls.
package org.linphone.core;

public interface Account {
}
