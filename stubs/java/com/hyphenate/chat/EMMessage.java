// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls.
package com.hyphenate.chat;

import java.util.HashSet;
import java.util.Set;

/** One text message, from the current user to a user or a group. */
public class EMMessage {
    public enum ChatType {
        Chat, GroupChat
    }

    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private ChatType chatType = ChatType.Chat;
    /** IM users that have read this message; the sender counts as one. */
    final Set<String> readBy = new HashSet<String>();

    private EMMessage(String from, String to, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A message from the logged-in user; hand it to {@link EMChatManager#sendMessage}. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    /** The peer's IM user, or the group id for a group message. */
    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
