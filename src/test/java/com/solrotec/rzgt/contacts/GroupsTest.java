/*
 * Checks that a member's group list shows the seeded group, and that tapping it starts the chat
 * screen with the extras that mark a group chat.
 */
package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.contacts.Activity.QunZuActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;

import java.util.Arrays;

import org.junit.Test;

/**
 * My groups, on the seeded group 信息中心项目组 (owner 王强; members 王强, 刘洋, 陈静, 张伟).
 */
public class GroupsTest extends ContactsBase {
    private static final String GROUP = "1500000000001";

    @Test
    public void myGroupsListsTheGroupAndOpensItsChat() throws Exception {
        QunZuActivity groups = groupsOf("zhangwei");
        ListView list = groups.findViewById(R.id.grouplist_listview);
        assertEquals(Arrays.asList("信息中心项目组"), texts(list, R.id.mem_title));

        tap(list, 0);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so the value 2 must really be
        // passed; userId carries the group id rather than a person's.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(GROUP, extra(chat, "userId"));
        assertEquals("信息中心项目组", extra(chat, "name"));
    }
}
