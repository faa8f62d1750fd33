package com.solrotec.rzgt.rzgt.message;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;

/**
 * The app's side of the IM service: set up once per process, then loads conversations on login.
 */
public class MessageManager {
    private static MessageManager instance;
    private final ConversationManager conversationManager = new ConversationManager();
    private final LoginHandler loginHandler = new LoginHandler();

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
}
