// Stand-in for the Linphone SDK's RegistrationState: only what this app calls.
package org.linphone.core;

public enum RegistrationState { None, Progress, Ok, Cleared, Failed }
