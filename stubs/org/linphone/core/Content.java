// Stand-in for the Linphone SDK's Content: only what this app calls.
package org.linphone.core;

public interface Content {
    String getUtf8Text();
}
