// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls.
package com.hyphenate.chat;

import java.util.List;

/**
 * The logged-in user's view of a chat with one peer or one group: its messages come from the
 * {@link EMChatManager} that made it.
 */
public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat
    }

    private final EMChatManager manager;
    private final String owner;
    private final String id;
    private final EMConversationType type;

    EMConversation(EMChatManager manager, String owner, String id, EMConversationType type) {
        this.manager = manager;
        this.owner = owner;
        this.id = id;
        this.type = type;
    }

    /** The peer's IM user, or the group id. */
    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    /** Oldest first. */
    public List<EMMessage> getAllMessages() {
        return manager.messagesOf(owner, id, type);
    }

    /** Messages from others that the owner has not read yet. */
    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : getAllMessages()) {
            count += m.readBy.contains(owner) ? 0 : 1;
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        manager.markRead(owner, getAllMessages());
    }
}
