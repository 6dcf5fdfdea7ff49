// Stand-in for the Linphone SDK's ConsolidatedPresence: only what this app calls.
package org.linphone.core;

public enum ConsolidatedPresence { Online, Busy, DoNotDisturb, Offline }
