package com.solrotec.rzgt.rzgt.message.db;

import android.content.Context;

import com.hyphenate.chat.EMClient;

/**
 * The logged-in user's stored conversations, as the IM client keeps them.
 */
public class ConversationStore {
    private final Context context;

    public ConversationStore(Context context) {
        this.context = context;
    }

    /** Unread messages over all conversations of the logged-in user. */
    public int getUnreadCount() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }
}
