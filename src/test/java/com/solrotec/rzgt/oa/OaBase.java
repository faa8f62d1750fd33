package com.solrotec.rzgt.oa;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;
import com.solrotec.rzgt.rzgt.app.Activity.AppManageListActivity;
import com.solrotec.rzgt.rzgt.app.Activity.ApprovalActivity;
import com.solrotec.rzgt.rzgt.app.Fragment.DChaInforDetailFragment;
import com.solrotec.rzgt.rzgt.upcoming.UpComingFragment;
import com.solrotec.rzgt.rzgt.widget.wheel.AbstractWheel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.OaApi;

/**
 * Steps through the to-do tab and the OA approval screens as a person would: the 待办 tab, the OA
 * task lists' tabs, a task's detail and approval, and the wheel sheets. Rows, pull-to-refresh,
 * load-more, dialogs and toasts are ServerBase's.
 */
public abstract class OaBase extends ServerBase {

    /** Every test starts from the seed: approvals change the server's state. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        startServer();
    }

    /** The screen under a closed one comes to the front again. */
    protected static void comeBack(ActivityController<?> screen) {
        screen.pause().resume();
        idle();
    }

    /**
     * Logs in and returns the 待办 tab's list once it has its answer. The tab is opened once the
     * Apps tab, shown first, has fetched the user's ERP id, which the tab asks ERP notices with.
     */
    protected static ListView todoTab(String user) throws Exception {
        MainActivity main = login(user, "123456");
        waitFor(() -> !ToolsPreferences.getPreferences("toUser").isEmpty());
        return todoList(main);
    }

    /** Taps the 待办 tab of the main screen and returns its list once it has its answer. */
    protected static ListView todoList(MainActivity main) throws Exception {
        openTab(main, "待办");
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
        tapTile(appsTab(user), "OA审批");
        return launch(nextStarted());
    }

    /** Taps tab index (0 待办, 1 待阅, 2 已办, 3 已阅) and returns its list once it has loaded. */
    protected static ListView tabList(FragmentActivity lists, int tab) throws Exception {
        int[] ids = {R.id.txt_upcoming, R.id.txt_daiyue, R.id.txt_yiban, R.id.txt_yiyue};
        click(lists, ids[tab]);
        idle();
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

    /** The detail screen's information page once the task has loaded. */
    protected static DChaInforDetailFragment info(AppListDetailActivity detail) throws Exception {
        final DChaInforDetailFragment[] page = new DChaInforDetailFragment[1];
        waitFor(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof DChaInforDetailFragment && f.getView() != null) {
                    page[0] = (DChaInforDetailFragment) f;
                }
            }
            return page[0] != null && ((ListView) page[0].getView().findViewById(R.id.noscrollistview)).getAdapter() != null;
        });
        return page[0];
    }

    /** Taps 审批 on the detail screen once the task has loaded. */
    protected static ApprovalActivity approve(AppListDetailActivity detail) throws Exception {
        return openView(info(detail).getView().findViewById(R.id.re_approval));
    }

    /** The pull-to-refresh layout around a tab's list. */
    protected static SwipeRefreshLayout refreshLayout(ListView list) {
        return (SwipeRefreshLayout) list.getParent();
    }

    /** The bottom wheel sheet on show: turns the wheel to the item and presses 确定. */
    protected static void pickOnWheel(int item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        AbstractWheel wheel = sheet.findViewById(R.id.wheel);
        assertNotNull(wheel);
        wheel.setCurrentItem(item);
        sheet.findViewById(R.id.action_sheet_done).performClick();
        idle();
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
