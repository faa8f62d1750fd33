// Stand-in for the Hyphenate IM SDK (com.hyphenate) written for this project, not the library's
// code. It does only what the app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every message sent in this process, for all users: a one-to-one message reaches its peer,
 * and a group message every member, so after they log in (on this device) it counts as unread
 * there. The app's server sets each group's members; a group conversation also belongs to a user
 * once the user has opened it or sent to it.
 */
public class EMChatManager {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    /** IM user -> ids of the group conversations the user has. */
    private final Map<String, Set<String>> groupsByUser = new HashMap<String, Set<String>>();

    EMChatManager() {
    }

    /** Conversations live only in memory here, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * The logged-in user's conversation with a peer (type Chat) or a group (GroupChat). Without
     * createIfNotExists, null when the user has none yet.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        EMConversation conversation = new EMConversation(this, user, id, type);
        if (createIfNotExists) {
            if (type == EMConversation.EMConversationType.GroupChat) {
                groupsOf(user).add(id);
            }
            return conversation;
        }
        return getAllConversations().containsKey(id) ? conversation : null;
    }

    /** The app's server sets a group's members (IM users); no members once the group is gone. */
    public synchronized void setGroupMembers(String groupId, List<String> users) {
        for (Set<String> groups : groupsByUser.values()) {
            groups.remove(groupId);
        }
        for (String user : users) {
            groupsOf(user).add(groupId);
        }
    }

    /** Stores the message; its sender has read it. */
    public synchronized void sendMessage(EMMessage message) {
        message.readBy.add(message.getFrom());
        messages.add(message);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            groupsOf(message.getFrom()).add(message.getTo());
        }
    }

    /** The logged-in user's conversations by id: every peer exchanged with, and its groups. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> all = new LinkedHashMap<String, EMConversation>();
        for (EMMessage m : messages) {
            if (m.getChatType() == EMMessage.ChatType.Chat && user != null
                    && (user.equals(m.getFrom()) || user.equals(m.getTo()))) {
                String peer = user.equals(m.getFrom()) ? m.getTo() : m.getFrom();
                all.put(peer, new EMConversation(this, user, peer, EMConversation.EMConversationType.Chat));
            }
        }
        for (String group : groupsOf(user)) {
            all.put(group, new EMConversation(this, user, group, EMConversation.EMConversationType.GroupChat));
        }
        return all;
    }

    /** Unread messages over all of the logged-in user's conversations. */
    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    synchronized List<EMMessage> messagesOf(String user, String id, EMConversation.EMConversationType type) {
        List<EMMessage> list = new ArrayList<EMMessage>();
        for (EMMessage m : messages) {
            boolean in = type == EMConversation.EMConversationType.GroupChat
                    ? m.getChatType() == EMMessage.ChatType.GroupChat && id.equals(m.getTo())
                    : m.getChatType() == EMMessage.ChatType.Chat
                    && ((id.equals(m.getTo()) && same(m.getFrom(), user))
                    || (id.equals(m.getFrom()) && same(m.getTo(), user)));
            if (in) {
                list.add(m);
            }
        }
        return list;
    }

    synchronized void markRead(String user, List<EMMessage> list) {
        for (EMMessage m : list) {
            m.readBy.add(user);
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private Set<String> groupsOf(String user) {
        Set<String> groups = groupsByUser.get(user);
        if (groups == null) {
            groups = new HashSet<String>();
            groupsByUser.put(user, groups);
        }
        return groups;
    }
}
