package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.message.db.ConversationStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * One-to-one and group chat through the IM stand-in: what one side sends shows in its
 * conversation and counts as unread for the other side.
 */
public class ChatTest extends ContactsBase {

    private static int unreadOf(String emUser) {
        EMClient.getInstance().login(emUser, "em-" + emUser, null);
        return new ConversationStore(RuntimeEnvironment.getApplication()).getUnreadCount();
    }

    private static void say(ChatActivity chat, String text) {
        type(chat, R.id.chat_input, text);
        click(chat, R.id.chat_send);
    }

    private static String lastLine(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.chat_list);
        return list.getAdapter().getItem(list.getAdapter().getCount() - 1).toString();
    }

    @Test
    public void sentMessagesShowAndAreUnreadForTheOtherSide() throws Exception {
        int linaBefore = unreadOf("lina");
        int liuyangBefore = unreadOf("liuyang");

        // one-to-one, from the favourites' message button
        MainActivity main = contactsOf("zhangwei");
        final ListView favourites = main.findViewById(R.id.noscrollistview);
        waitFor(() -> favourites.getAdapter().getCount() > 0);
        assertEquals("李娜", rowText(favourites, 0, R.id.user_name));
        row(favourites, 0).findViewById(R.id.btn_mess).performClick();
        ChatActivity chat = follow(nextStarted());
        say(chat, "下午开会");
        assertEquals("我: 下午开会", lastLine(chat));

        // group: 刘洋, a member who has not opened it, gets it too
        ChatActivity group = chatFrom(groupsOf("zhangwei"));
        say(group, "大家好");
        assertEquals("我: 大家好", lastLine(group));

        assertEquals(linaBefore + 1, unreadOf("lina"));
        assertEquals(liuyangBefore + 1, unreadOf("liuyang"));

        // 李娜 sees the unread mark on her Contacts tab
        MainActivity linaMain = contactsOf("lina");
        assertEquals(View.VISIBLE, linaMain.findViewById(R.id.unread_msg_dot).getVisibility());
    }
}
