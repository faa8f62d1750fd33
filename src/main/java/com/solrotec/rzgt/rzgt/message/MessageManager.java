package com.solrotec.rzgt.rzgt.message;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Hashtable;
import java.util.Map;

/**
 * The app's side of the IM service: set up once per process, then loads conversations on login.
 */
public class MessageManager {
    private static MessageManager instance;
    private final ConversationManager conversationManager = new ConversationManager();
    private final LoginHandler loginHandler = new LoginHandler();
    private final PushSettings pushSettings = new PushSettings();

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Hands the application context to EaseUI, which the app's preferences are read through.
     */
    public void init(Context context) {
        EaseUI.getInstance().init(context.getApplicationContext());
    }

    public ConversationManager getConversationManager() {
        return conversationManager;
    }

    public LoginHandler getLoginHandler() {
        return loginHandler;
    }

    /**
     * The IM contacts of the logged-in user, by IM user name: everyone with a one-to-one
     * conversation. A new table on each call.
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> contacts = new Hashtable<String, EaseUser>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                contacts.put(conversation.conversationId(), new EaseUser(conversation.conversationId()));
            }
        }
        return contacts;
    }

    public PushSettings getPushSettings() {
        return pushSettings;
    }

    public class ConversationManager {
        public void loadAll() {
            EMClient.getInstance().chatManager().loadAllConversations();
        }
    }

    public class LoginHandler {
        /**
         * Runs once the IM login succeeded.
         */
        public void onLogin() {
            conversationManager.loadAll();
        }
    }

    /**
     * The push switch of the settings screen, which also stores it under "codetsid". The IM
     * stand-in sends no offline pushes, so the switch is only held here for the process.
     */
    public class PushSettings {
        private volatile boolean pushEnabled = true;

        public void setPushEnabled(boolean enabled) {
            pushEnabled = enabled;
        }
    }
}
