/*
 * Checks contacts rules by changing the test server's records or the app's preferences, then
 * driving the screens through ContactsBase and asserting what lists, toasts and preferences show.
 * Tests that edit a server user put the field back in finally, so the edit does not outlast the
 * test. search and profileOf form the shared path into a colleague's profile: type a query, fire
 * the IME search action, tap the first hit and wait for the profile to fill.
 */
package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.BuMenActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMember2Activity;
import com.solrotec.rzgt.rzgt.contacts.Activity.SearchActivity;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.User;

/**
 * The rules the contacts jobs rest on: which department list shows, the member cache, the
 * search's empty result, the favourites' refresh and the server's refusals, which number can be
 * called, and whose department is remembered.
 */
public class ContactsRulesTest extends ContactsBase {

    /**
     * Returns once the results list has an adapter, not once it has rows, so a query with no
     * matches still returns and the caller checks the count itself.
     */
    private static SearchActivity search(MainActivity main, String text) throws Exception {
        SearchActivity search = open(main, R.id.ress);
        EditText edit = search.findViewById(R.id.edittext);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = search.findViewById(R.id.listView);
        waitFor(() -> results.getAdapter() != null);
        return search;
    }

    /**
     * Always takes the first search hit, so the name must match one person or that person must
     * come first; the wait on the name field shows the profile fills its fields after it has
     * started.
     */
    private static UserDetailActivity profileOf(MainActivity main, String name) throws Exception {
        SearchActivity search = search(main, name);
        tap((ListView) search.findViewById(R.id.listView), 0);
        final UserDetailActivity profile = follow(nextStarted());
        waitFor(() -> ((TextView) profile.findViewById(R.id.tex_name)).getText().length() > 0);
        return profile;
    }

    @Test
    public void myDepartmentWithSubDepartmentsListsThemInsteadOfMembers() throws Exception {
        User wangqiang = server.users().byAccountId("1003");
        // Putting the account into the parent department is what makes the screen list
        // sub-departments instead of members.
        wangqiang.deptId = "20"; // 信息中心, over 软件开发部 and 网络运维部
        try {
            BuMenActivity dept = open(contactsOf("wangqiang"), R.id.lin_bumen);
            final ListView depts = dept.findViewById(R.id.listView);
            // Waiting for exactly two rows, not just an adapter, makes sure the sub-department
            // list has loaded before the member header is checked as hidden.
            waitFor(() -> depts.getAdapter().getCount() == 2);
            assertEquals(View.GONE, dept.findViewById(R.id.bumen_view).getVisibility());
            assertEquals(Arrays.asList("软件开发部", "网络运维部"), texts(depts, R.id.text_name));

            tap(depts, 1);
            Intent members = nextStarted();
            assertEquals(CompanyMember2Activity.class.getName(), members.getComponent().getClassName());
            // The second sub-department carries id 22, the same department the account is put back
            // into in finally.
            assertEquals("22", extra(members, CompanyMember2Activity.DEPT_ID_KEY));
        } finally {
            wangqiang.deptId = "22";
        }
    }

    @Test
    public void myDepartmentMembersComeFromTheCacheOnTheNextVisit() throws Exception {
        MainActivity main = contactsOf("liuyang");
        BuMenActivity first = open(main, R.id.lin_bumen);
        final ListView members = first.findViewById(R.id.adress_list);
        waitFor(() -> members.getAdapter() != null);
        assertEquals(Arrays.asList("陈静", "接口测试", "刘洋"), texts(members, R.id.user_name));

        User chenjing = server.users().byAccountId("1005");
        // One member is moved to another department on the server after the first visit; the
        // second visit must still list the same three names, which only holds if the list was not
        // fetched again.
        chenjing.deptId = "10"; // moved away on the server
        try {
            BuMenActivity again = open(main, R.id.lin_bumen);
            final ListView cached = again.findViewById(R.id.adress_list);
            waitFor(() -> cached.getAdapter() != null);
            assertEquals(Arrays.asList("陈静", "接口测试", "刘洋"), texts(cached, R.id.user_name));
        } finally {
            chenjing.deptId = "21";
        }
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyView() throws Exception {
        SearchActivity search = search(contactsOf("zhangwei"), "不存在");
        // Zero rows alone would also match a list that never filled; the empty layout must be
        // visible as well.
        assertEquals(0, ((ListView) search.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.lay_no_data).getVisibility());
    }

    @Test
    public void collectingOnAProfileRefreshesTheOpenFavouritesList() throws Exception {
        MainActivity main = contactsOf("liuyang");
        final ListView favourites = main.findViewById(R.id.noscrollistview);
        // The favourites list starts with one row, and the later wait for two rows is made on this
        // same list object, so collecting on the profile must refresh the already open main
        // screen.
        waitFor(() -> favourites.getAdapter().getCount() == 1);

        UserDetailActivity profile = profileOf(main, "赵磊");
        final TextView collect = profile.findViewById(R.id.tex_collect);
        // Waiting for the not-yet-collected label ensures the profile has loaded its collect
        // state, so the click adds rather than removes.
        waitFor(() -> "+收藏".contentEquals(collect.getText()));
        collect.performClick();
        waitFor(() -> favourites.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("陈静", "赵磊"), texts(favourites, R.id.user_name));
    }

    @Test
    public void favouritesCachedOnAnEarlierDayAreAskedOfTheServer() throws Exception {
        MainActivity main = login("zhangwei", "123456");
        // LocalDate.toString gives the ISO yyyy-MM-dd form, and yesterday's date marks the cached
        // favourites as from an earlier day; both preferences are written after login and before
        // the tab opens.
        ToolsPreferences.setPreferences("update_time_collect", LocalDate.now().minusDays(1).toString());
        ToolsPreferences.setPreferences("app_collect", "{\"data\":[{\"accountId\":\"1004\",\"userName\":\"刘洋\"}]}");
        openTab(main, "通讯录");
        final ListView favourites = main.findViewById(R.id.noscrollistview);
        // The cache holds one entry for account 1004 while the server holds two other names, so
        // seeing the two server names shows the tab asked the server instead of using the cache.
        waitFor(() -> Arrays.asList("李娜", "王强").equals(texts(favourites, R.id.user_name)));
    }

    @Test
    public void onlyAMobileNumberCanBeCalled() throws Exception {
        // The call permission is granted up front so the refusal asserted below can only come from
        // the number itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        User chenjing = server.users().byAccountId("1005");
        String mobile = chenjing.phone;
        // A landline-style number with an area-code dash replaces the mobile number; the old value
        // is kept to be restored in finally.
        chenjing.phone = "010-60000005";
        try {
            UserDetailActivity profile = profileOf(contactsOf("zhaolei"), "陈静");
            click(profile, R.id.lin_phone);
            idle();
            assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
            // A null next started activity shows the click started nothing, so no call intent went
            // out.
            assertNull(shadowOf(profile).getNextStartedActivity());
        } finally {
            chenjing.phone = mobile;
        }
    }

    @Test
    public void onlyMyOwnProfileSetsMyDepartment() throws Exception {
        MainActivity main = contactsOf("zhangwei");
        UserDetailActivity own = profileOf(main, "张伟");
        // The collect button is hidden on one's own profile, and opening it stores the own
        // department name in preferences.
        assertEquals(View.GONE, own.findViewById(R.id.tex_collect).getVisibility());
        assertEquals("办公室", ToolsPreferences.getPreferences("user_deptname"));

        // Opening another person's profile must leave the stored department name unchanged.
        profileOf(main, "刘洋");
        assertEquals("办公室", ToolsPreferences.getPreferences("user_deptname"));
    }
}
