// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls.
package com.hyphenate.chat;

public class EMChatManager {
    EMChatManager() {
    }

    /** Conversations live only in memory here, so there is nothing to load. */
    public void loadAllConversations() {
    }
}
