/*
 * Walks the Contacts tab for several accounts: each test logs in through contactsOf, opens a
 * screen by clicking its entry view, waits for the list adapter or row count, then checks texts,
 * started intents, toasts and the test server's friend lists. Started intents are caught with
 * nextStarted and, where the next screen matters, turned into activities with follow. touch and
 * find are local helpers for the letter bar and for locating the WebView inside the browser
 * screen.
 */
package com.solrotec.rzgt.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.BrowserActivity;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.BuMenActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMember2Activity;
import com.solrotec.rzgt.rzgt.contacts.Activity.CompanyMemberActivity;
import com.solrotec.rzgt.rzgt.contacts.Activity.SearchActivity;
import com.solrotec.rzgt.rzgt.message.activity.ChatActivity;
import com.solrotec.rzgt.rzgt.user.UserDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yjlc.view.contactsort.SideBar;

/**
 * The Contacts tab: favourites, the common-phones page, search, my department, the company
 * directory and a colleague's profile.
 */
public class ContactsTest extends ContactsBase {

    @Test
    public void favouritesAreListedAndRemovingOneUpdatesTheList() throws Exception {
        MainActivity main = contactsOf("zhangwei");
        final ListView list = main.findViewById(R.id.noscrollistview);
        // Waiting on a count of two, not just an adapter, makes sure the server's favourites have
        // loaded before the names are compared.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("李娜", "王强"), texts(list, R.id.user_name));

        // A long press on the first row raises the confirm dialog, and answering it with the right
        // button removes that favourite.
        longClickItem(list, 0);
        answer("您确定要取消收藏吗？", R.id.confirm_dialog_right);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("王强"), texts(list, R.id.user_name));
        // The server side is checked too: account 1001's friend list keeps only 1003 once the
        // first favourite is removed.
        assertEquals(Arrays.asList("1003"), server.users().byAccountId("1001").friends);
    }

    @Test
    public void commonPhonesPageOpensFromTheServer() throws Exception {
        MainActivity main = contactsOf("lina");
        click(main, R.id.lin_late);
        Intent intent = nextStarted();
        // The page address is the server base URL plus contacts/index.html, so it follows whatever
        // URL the server runs on.
        assertEquals(server.url() + "contacts/index.html", intent.getStringExtra("url"));

        BrowserActivity browser = follow(intent);
        // Idling the main looper for one second lets tasks posted with a delay up to that time
        // run, so the WebView has had its load call before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The WebView is found by type under the decor view, so the test does not depend on its
        // id.
        WebView web = find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(server.url() + "contacts/index.html", shadowOf(web).getLastLoadedUrl());
        // The page is fetched over HTTP; a Scanner with the \A delimiter reads the whole stream as
        // one token, and on an empty body next() throws NoSuchElementException instead of failing
        // the assertion.
        try (InputStream in = new URL(intent.getStringExtra("url")).openStream()) {
            assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("tel:010-60000000"));
        }
    }

    @Test
    public void searchFindsColleaguesByNameAndOpensTheProfile() throws Exception {
        SearchActivity search = open(contactsOf("zhangwei"), R.id.ress);
        final ListView results = search.findViewById(R.id.listView);
        EditText edit = search.findViewById(R.id.edittext);

        edit.setText("李");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(Arrays.asList("李娜"), texts(results, R.id.user_name));

        // An empty query must be refused with a toast and leave the previous results in place,
        // which the next two assertions check on the same list.
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("李娜"), texts(results, R.id.user_name));

        tap(results, 0);
        Intent profile = nextStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets both the account id and a separate numeric id from the search row; for
        // this colleague they are 1002 and 2.
        assertEquals("1002", extra(profile, UserDetailActivity.EXTRA_ACCOUNT_ID));
        assertEquals("2", extra(profile, UserDetailActivity.EXTRA_ID));
    }

    @Test
    public void myDepartmentListsItsMembersWithTheLetterBar() throws Exception {
        BuMenActivity dept = open(contactsOf("zhangwei"), R.id.lin_bumen);
        final ListView members = dept.findViewById(R.id.adress_list);
        waitFor(() -> members.getAdapter() != null);
        assertEquals(View.VISIBLE, dept.findViewById(R.id.bumen_view).getVisibility());
        assertEquals(Arrays.asList("李娜", "张伟"), texts(members, R.id.user_name));
        // Section headers follow each name's initial letter, so the two rows show L and Z.
        assertEquals(Arrays.asList("L", "Z"), texts(members, R.id.tv_catagory));

        SideBar bar = dept.findViewById(R.id.sidrbar);
        // The bar is given a fixed 24 by 270 pixel size so touch coordinates map to known cells.
        bar.layout(0, 0, 24, 270);
        // With 27 equal cells of 10 pixels, y = 25.5 / 27 × 270 = 255, the middle of the 26th
        // cell, clear of both its borders.
        touch(bar, 25.5f / 27 * 270); // the "Z" cell
        // Position 1 is the first member under that letter, and the dialog view echoes the letter
        // touched.
        assertEquals(1, members.getSelectedItemPosition());
        assertEquals("Z", ((TextView) dept.findViewById(R.id.dialog)).getText().toString());
    }

    @Test
    public void companyDirectoryGoesFromDepartmentsToMembers() throws Exception {
        CompanyMemberActivity top = open(contactsOf("lina"), R.id.lin_contacts);
        final ListView depts = top.findViewById(R.id.listView);
        waitFor(() -> depts.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("办公室", "信息中心"), texts(depts, R.id.text_name));
        // The member-count view is visible on a department row.
        assertEquals(View.VISIBLE, row(depts, 0).findViewById(R.id.tex_num).getVisibility());

        tap(depts, 0);
        CompanyMember2Activity office = follow(nextStarted());
        final ListView members = office.findViewById(R.id.listView);
        waitFor(() -> members.getAdapter() != null);
        // The member screen titles itself with the tapped department's name.
        assertEquals("办公室", ((TextView) office.findViewById(R.id.tex_yj)).getText().toString());
        assertEquals(Arrays.asList("李娜", "张伟"), texts(members, R.id.user_name));
    }

    @Test
    public void profileCollectsCallsAndChats() throws Exception {
        // Granting CALL_PHONE up front means the call step below runs with the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SearchActivity search = open(contactsOf("lina"), R.id.ress);
        EditText edit = search.findViewById(R.id.edittext);
        edit.setText("刘洋");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = search.findViewById(R.id.listView);
        waitFor(() -> results.getAdapter() != null);
        tap(results, 0);
        final UserDetailActivity profile = follow(nextStarted());
        final TextView collect = profile.findViewById(R.id.tex_collect);
        waitFor(() -> "+收藏".contentEquals(collect.getText()));
        assertEquals("刘洋", ((TextView) profile.findViewById(R.id.tex_name)).getText().toString());
        assertEquals("软件开发部", ((TextView) profile.findViewById(R.id.deptName)).getText().toString());
        // The organisation field joins the parent and own department names with a slash.
        assertEquals("信息中心/软件开发部", ((TextView) profile.findViewById(R.id.tex_oranization)).getText().toString());

        collect.performClick();
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        // Each click changes the server friend list of account 1002 as well as the label, so
        // adding and removing are both checked.
        assertTrue(server.users().byAccountId("1002").friends.contains("1004"));
        collect.performClick();
        waitFor(() -> "+收藏".contentEquals(collect.getText()));
        assertFalse(server.users().byAccountId("1002").friends.contains("1004"));

        click(profile, R.id.lin_phone);
        // The confirm dialog quotes the mobile number, and the call intent carries the same number
        // as a tel: URI.
        answer("您确定要拨打13800000004?", R.id.confirm_dialog_right);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());

        click(profile, R.id.tex_mes);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("liuyang", extra(chat, "userId"));
        assertEquals("刘洋", extra(chat, "name"));
        // Starting the chat also finishes the profile screen.
        assertTrue(profile.isFinishing());
    }

    /**
     * Sends only an ACTION_DOWN at x = 5, inside the 24-pixel width; no ACTION_UP follows, so the
     * assertions rely on the bar acting on the down event alone.
     */
    private static void touch(View view, float y) {
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0,
                android.view.MotionEvent.ACTION_DOWN, 5, y, 0);
        view.dispatchTouchEvent(down);
    }

    /**
     * Depth-first search, each parent before its children, returning the first view that is an
     * instance of type, or null when there is none; the root itself counts.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
