/*
 * Checks group creation from my groups: the title button opens the member chooser, pick ticks one
 * person, the chooser's title button creates the group, and the test then reads the started chat
 * intent and the server's group record. Group lists are read back through fresh logins for the
 * creator and the picked member.
 */
package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.contacts.Activity.ChooseGroupActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.QunZuActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.ContactsApi;

/**
 * Creating a chat group from my groups: pick members, the group opens in chat and appears in
 * every member's groups.
 */
public class CreateGroupTest extends ContactsBase {

    /**
     * Each call logs in again, so the names are that account's groups as the groups screen loads
     * them.
     */
    private static List<String> groupNames(String loginNo) throws Exception {
        ListView list = groupsOf(loginNo).findViewById(R.id.grouplist_listview);
        return texts(list, R.id.mem_title);
    }

    @Test
    public void createdGroupOpensInChatAndIsInEachMembersGroups() throws Exception {
        QunZuActivity groups = open(contactsOf("zhangwei"), R.id.lin_member);
        titleRight(groups);
        ChooseGroupActivity choose = follow(nextStarted());
        pick(choose, 0, "李娜");
        // The horizontal list of chosen people holds just the one picked person.
        assertEquals(1, ((RecyclerView) choose.findViewById(R.id.recycle_horizontal_view)).getAdapter().getItemCount());

        titleRight(choose);
        Intent chat = nextStarted();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group chat is marked with chatType 2; getIntExtra's default of 0 would mean the
        // extra was missing.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("李娜的群组", extra(chat, "name"));
        // The new group is the first entry among the picked member's groups; its members list the
        // picked account before the creator, who is the owner.
        ContactsApi.Group created = server.area(ContactsApi.class).groupsOf("1002").get(0);
        assertEquals(created.groupId, extra(chat, "userId"));
        assertEquals(Arrays.asList("1002", "1001"), created.members);
        assertEquals("1001", created.ownerId);

        // The creator sees an existing group followed by the new one, while the picked member sees
        // only the new one.
        assertEquals(Arrays.asList("信息中心项目组", "李娜的群组"), groupNames("zhangwei"));
        assertEquals(Arrays.asList("李娜的群组"), groupNames("lina"));
    }
}
