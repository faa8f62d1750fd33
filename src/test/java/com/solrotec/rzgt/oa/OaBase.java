package com.solrotec.rzgt.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.AppFragment;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppManageListActivity;
import com.solrotec.rzgt.rzgt.upcoming.UpComingFragment;
import com.solrotec.rzgt.rzgt.user.LoginActivity;
import com.solrotec.rzgt.rzgt.widget.wheel.AbstractWheel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.OaApi;
import stub.server.StubServer;

/**
 * Steps through the to-do tab and the OA approval screens as a person would: list rows, tabs,
 * pull-to-refresh and load-more, the approval buttons, their dialogs and wheel sheets.
 */
public abstract class OaBase extends ServerBase {

    /** Every test starts from the seed: approvals change the server's state. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        server = StubServer.start(0);
        System.setProperty("rzgt.server.url", server.url());
    }

    /**
     * Logs in on the login screen as a person would and returns the main screen it opens, kept
     * in a controller so the test can bring it back to the front later.
     */
    protected static ActivityController<MainActivity> signIn(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.euser, name);
        type(login, R.id.epass, "123456");
        click(login, R.id.dl);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return launch(main);
    }

    /** Starts the screen the intent names, as the system would, and keeps its controller. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** The screen under a closed one comes to the front again. */
    protected static void comeBack(ActivityController<?> screen) {
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in and returns the 待办 tab's list once it has its answer. The tab is opened once the
     * Apps tab, shown first, has fetched the user's ERP id, which the tab asks ERP notices with.
     */
    protected static ListView todoTab(String user) throws Exception {
        MainActivity main = signIn(user).get();
        waitFor(() -> !ToolsPreferences.getPreferences("toUser").isEmpty());
        return todoList(main);
    }

    /** Taps the 待办 tab of the main screen and returns its list once it has its answer. */
    protected static ListView todoList(MainActivity main) throws Exception {
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("待办".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        final UpComingFragment[] tab = new UpComingFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UpComingFragment && f.isVisible()) {
                    tab[0] = (UpComingFragment) f;
                }
            }
            return tab[0] != null;
        });
        final ListView list = tab[0].getView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Logs in and taps the Apps tab's OA tile (A_00_002), which opens the OA task lists. */
    protected static ActivityController<AppManageListActivity> oaLists(String user) throws Exception {
        MainActivity main = signIn(user).get();
        AppFragment apps = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppFragment && f.isVisible()) {
                apps = (AppFragment) f;
            }
        }
        assertNotNull("the Apps tab is shown first", apps);
        final GridView grid = apps.getView().findViewById(R.id.app_gridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if ("OA审批".equals(((TextView) tile.findViewById(R.id.app_name)).getText().toString())) {
                grid.performItemClick(tile, i, i);
                return launch(nextStarted());
            }
        }
        throw new AssertionError("no OA审批 tile");
    }

    /** Taps tab index (0 待办, 1 待阅, 2 已办, 3 已阅) and returns its list once it has loaded. */
    protected static ListView tabList(FragmentActivity lists, int tab) throws Exception {
        int[] ids = {R.id.txt_upcoming, R.id.txt_daiyue, R.id.txt_yiban, R.id.txt_yiyue};
        click(lists, ids[tab]);
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment[] page = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && String.valueOf(tab).equals(f.getArguments().getString("type"))
                        && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        final ListView list = page[0].getView().findViewById(R.id.list_refresh);
        waitFor(() -> rows(list) != null);
        return list;
    }

    /** The pull-to-refresh layout around a tab's list. */
    protected static SwipeRefreshLayout refreshLayout(ListView list) {
        return (SwipeRefreshLayout) list.getParent();
    }

    /** Taps the load-more footer under a tab's list. */
    protected static void loadMore(ListView list) {
        ListAdapter all = list.getAdapter();
        all.getView(all.getCount() - 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's own adapter, without the load-more footer a LoadListView adds. */
    protected static ListAdapter rows(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    protected static int rowCount(AdapterView<?> list) {
        ListAdapter adapter = rows(list);
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The text of view id in each row, built as the list would build it. */
    protected static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rowCount(list); i++) {
            View row = rows(list).getView(i, null, (ViewGroup) list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row titles (tex_name). */
    protected static List<String> titles(AdapterView<?> list) {
        return texts(list, R.id.tex_name);
    }

    /** Taps the row titled title and returns the screen it opens. */
    protected static <T extends Activity> T openRow(AdapterView<?> list, String title) throws Exception {
        int position = titles(list).indexOf(title);
        if (position < 0) {
            fail("no row " + title + " in " + titles(list));
        }
        tap(list, position);
        return follow(nextStarted());
    }

    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(rows(list).getView(position, null, (ViewGroup) list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and returns the screen it opens. */
    protected static <T extends Activity> T openView(View view) throws Exception {
        assertNotNull(view);
        view.performClick();
        return follow(nextStarted());
    }

    /** Pulls the list down to refresh, as the gesture would. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** The confirmation dialog on show: checks its message and presses a button. */
    protected static void answer(String message, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(message, ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bottom wheel sheet on show: turns the wheel to the item and presses 确定. */
    protected static void pickOnWheel(int item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        AbstractWheel wheel = sheet.findViewById(R.id.wheel);
        assertNotNull(wheel);
        wheel.setCurrentItem(item);
        sheet.findViewById(R.id.action_sheet_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The stand-in server's OA state. */
    protected static OaApi oa() {
        return server.area(OaApi.class);
    }

    /** Unids of the user's OA to-do on the server. */
    protected static List<String> pendingUnids(String accountId) {
        List<String> unids = new ArrayList<String>();
        for (com.google.gson.JsonElement e : oa().pendingItems(accountId)) {
            unids.add(e.getAsJsonObject().get("uuid").getAsString());
        }
        return unids;
    }
}
