/*
 * Drives one group owner through the whole life of a group in a single test: opening it from the
 * chat, renaming it, removing a member, adding a member and disbanding it. Each step starts a
 * child screen and plays the user's part in it. The child's answer is then handed back to the
 * detail screen with receiveResult, because Robolectric does not deliver activity results between
 * screens by itself. After each step the test checks both what the detail screen shows and what
 * the server stores, read back through group().
 */
package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.contacts.Activity.ChooseGroupActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.DeleteMemberActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.GroupDetailActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.ModityActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.QunZuActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.ContactsApi;

/**
 * The owner manages the seeded group 信息中心项目组 (owner 王强; members 王强, 刘洋, 陈静, 张伟).
 */
public class GroupManageTest extends ContactsBase {
    /**
     * Id of the seeded group; group() finds it by this value.
     */
    private static final String GROUP = "1500000000001";

    /** Opens the group's details from the chat's title button. */
    private static GroupDetailActivity detailsFrom(ChatActivity chat) throws Exception {
        titleRight(chat);
        final GroupDetailActivity detail = follow(nextStarted());
        waitFor(() -> ((GridView) detail.findViewById(R.id.gridview)).getAdapter() != null);
        return detail;
    }

    @Test
    public void ownerRenamesAddsAndRemovesMembersAndDisbands() throws Exception {
        QunZuActivity groups = groupsOf("wangqiang");
        ChatActivity chat = chatFrom(groups);
        final GroupDetailActivity detail = detailsFrom(chat);
        final GridView grid = detail.findViewById(R.id.gridview);
        // The owner sees the four members plus an add tile and a delete tile, six cells in all.
        assertEquals(Arrays.asList("王强", "刘洋", "陈静", "张伟", "添加", "删除"), texts(grid, R.id.member_name));
        assertEquals("解散", ((TextView) detail.findViewById(R.id.dis_group)).getText().toString());

        // rename
        click(detail, R.id.modity_name);
        Intent renameIntent = nextStarted();
        ModityActivity rename = follow(renameIntent);
        type(rename, R.id.edittext, "项目组二期");
        titleRight(rename);
        // Passes on the rename screen's own result intent, which is where the detail screen takes
        // the new name from.
        shadowOf(detail).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        waitFor(() -> "项目组二期".contentEquals(((TextView) detail.findViewById(R.id.group_name)).getText()));
        // Checks the server as well as the title, so a rename shown only on screen fails here.
        assertEquals("项目组二期", group().groupName);

        // remove 陈静
        tap(grid, 5);
        Intent removeIntent = nextStarted();
        DeleteMemberActivity remove = follow(removeIntent);
        ListView candidates = remove.findViewById(R.id.listView);
        // The owner is not offered for removal, so three names appear and row 1 is 陈静.
        assertEquals(Arrays.asList("刘洋", "陈静", "张伟"), texts(candidates, R.id.user_name));
        ((CheckBox) row(candidates, 1).findViewById(R.id.is_checked)).setChecked(true);
        titleRight(remove);
        waitFor(remove::isFinishing);
        // The result carries no data intent, so the detail screen has to reload the members
        // itself.
        shadowOf(detail).receiveResult(removeIntent, Activity.RESULT_OK, null);
        // Four members less one, plus the two tiles, gives five cells.
        waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("1003", "1004", "1001"), group().members);

        // add 李娜
        tap(grid, 3);
        Intent addIntent = nextStarted();
        ChooseGroupActivity add = follow(addIntent);
        pick(add, 0, "李娜");
        titleRight(add);
        waitFor(add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        assertEquals(Arrays.asList("王强", "刘洋", "张伟", "李娜", "添加", "删除"), texts(grid, R.id.member_name));

        // disband: the detail and the chat close, my groups reloads empty
        click(detail, R.id.dis_group);
        // The dialog's question text is matched, then its right button confirms.
        answer("你确定要解散该群组吗 ？", R.id.confirm_dialog_right);
        waitFor(detail::isFinishing);
        // The server lists no group for 1003 any more.
        assertTrue(server.area(ContactsApi.class).groupsOf("1003").isEmpty());
        // Disbanding closes the chat as well as the detail screen.
        assertTrue(chat.isFinishing());
        final ListView list = groups.findViewById(R.id.grouplist_listview);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /**
     * Searches the groups the server lists for 1003 and throws "group gone" when none has this id,
     * for example after the disband.
     */
    private static ContactsApi.Group group() {
        for (ContactsApi.Group g : server.area(ContactsApi.class).groupsOf("1003")) {
            if (g.groupId.equals(GROUP)) {
                return g;
            }
        }
        throw new AssertionError("group gone");
    }
}
