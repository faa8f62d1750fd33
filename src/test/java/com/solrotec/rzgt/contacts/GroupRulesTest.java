/*
 * Checks what a group member who does not own the group may do, logging in a different seeded user
 * in each test. The first test tries a rename through the screen and also sends a membership
 * change straight to the server with UpdateGroupMemberRequest, so the refusal is shown both in the
 * app and on the server. The second covers leaving: the detail and chat screens close and the
 * group drops from the member's list. The third covers a user in no group seeing the empty view.
 */
package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.request.UpdateGroupMemberRequest;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.GroupDetailActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.QunZuActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.ContactsApi;
import yjlc.callback.ResultListener;

/**
 * What a member who does not own the group may do: see the members, not rename, not remove
 * others, and leave.
 */
public class GroupRulesTest extends ContactsBase {

    @Test
    public void aMemberCannotRenameOrRemoveOthers() throws Exception {
        MainActivity main = contactsOf("liuyang");
        QunZuActivity groups = groupsOf(main);
        tap((ListView) groups.findViewById(R.id.grouplist_listview), 0);
        ChatActivity chat = follow(nextStarted());
        titleRight(chat);
        final GroupDetailActivity detail = follow(nextStarted());
        final GridView grid = detail.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        // Unlike the owner's grid, no add or delete tiles follow the four members.
        assertEquals(Arrays.asList("王强", "刘洋", "陈静", "张伟"), texts(grid, R.id.member_name));
        // For a non-owner the same button reads 退出 instead of 解散.
        assertEquals("退出", ((TextView) detail.findViewById(R.id.dis_group)).getText().toString());

        click(detail, R.id.modity_name);
        idle();
        assertEquals("无权限做此操作", ShadowToast.getTextOfLatestToast());
        // The refusal is a toast only; no rename screen has been started.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Clears the earlier toast, whose text is the same as the one awaited below, so the wait
        // can only end on the server's refusal.
        ShadowToast.reset();
        // Both callbacks are empty; the refusal is read from the toast the request shows.
        UpdateGroupMemberRequest request = new UpdateGroupMemberRequest(detail, new ResultListener() {
            @Override
            public void onLoaded(Object value) {
            }

            @Override
            public void onSuccess(Object value) {
            }
        });
        request.setGroupId("1500000000001");
        request.setMemberAccIds("1005");
        request.setOptType("2");
        request.runRequest();
        waitFor(() -> "无权限做此操作".equals(ShadowToast.getTextOfLatestToast()));
        // On the server, 1005 is still among the group's members.
        assertTrue(server.area(ContactsApi.class).groupsOf("1003").get(0).members.contains("1005"));
    }

    @Test
    public void aMemberLeavesAndTheGroupGoesFromTheirList() throws Exception {
        QunZuActivity groups = groupsOf(contactsOf("zhangwei"));
        final ListView list = groups.findViewById(R.id.grouplist_listview);
        // zhangwei belongs to one group only, so row 0 is that group.
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        ChatActivity chat = follow(nextStarted());
        titleRight(chat);
        final GroupDetailActivity detail = follow(nextStarted());
        // Waits on the button text, which is set once the group has loaded.
        waitFor(() -> "退出".contentEquals(((TextView) detail.findViewById(R.id.dis_group)).getText()));

        click(detail, R.id.dis_group);
        answer("你确定要退出该群组吗 ？", R.id.confirm_dialog_right);
        waitFor(detail::isFinishing);
        assertTrue(chat.isFinishing());
        // The server lists no group for 1001, and the group keeps its other three member ids.
        assertTrue(server.area(ContactsApi.class).groupsOf("1001").isEmpty());
        assertEquals(Arrays.asList("1003", "1004", "1005"),
                server.area(ContactsApi.class).groupsOf("1003").get(0).members);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void someoneInNoGroupSeesTheEmptyView() throws Exception {
        QunZuActivity groups = groupsOf(contactsOf("lina"));
        // No rows and a visible none view together make up the empty state.
        assertEquals(0, rowCount((ListView) groups.findViewById(R.id.grouplist_listview)));
        assertEquals(View.VISIBLE, groups.findViewById(R.id.none).getVisibility());
    }
}
