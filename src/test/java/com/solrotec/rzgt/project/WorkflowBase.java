package com.solrotec.rzgt.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.AppFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Steps through the project and bid screens as a person would: list rows, tabs, pull-to-refresh,
 * the approval buttons and the dialogs they open.
 */
public abstract class WorkflowBase extends ServerBase {

    /** Each test starts from the seed, so one test's decisions do not reach the next. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        server = StubServer.start(0);
        System.setProperty("rzgt.server.url", server.url());
    }

    /** Logs in and taps a tile of the Apps tab; returns the screen it opens. */
    protected static <T extends Activity> T openTile(String loginNo, final String name) throws Exception {
        MainActivity main = login(loginNo, "123456");
        AppFragment apps = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppFragment) {
                apps = (AppFragment) f;
            }
        }
        assertNotNull("the Apps tab", apps);
        final GridView grid = apps.getView().findViewById(R.id.app_gridView);
        waitFor(() -> texts(grid, R.id.app_name).contains(name));
        int position = texts(grid, R.id.app_name).indexOf(name);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return follow(nextStarted());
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

    /** Waits until the list shows n rows. */
    protected static void waitRows(final AdapterView<?> list, final int n) throws Exception {
        waitFor(() -> rowCount(list) == n);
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

    /** Taps a row and returns the screen it opens. */
    protected static <T extends Activity> T openRow(AdapterView<?> list, int position) throws Exception {
        list.performItemClick(rows(list).getView(position, null, (ViewGroup) list), position, position);
        return follow(nextStarted());
    }

    /** Taps a view and returns the screen it opens. */
    protected static <T extends Activity> T openView(View view) throws Exception {
        assertNotNull(view);
        view.performClick();
        return follow(nextStarted());
    }

    /** Pulls the list down to refresh, as the gesture would, and lets the delayed reload start. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** The fragment shown on page index of the activity's pager. */
    protected static Fragment page(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    /** Waits for the confirmation dialog with this message and presses one of its buttons. */
    protected static void answer(final String message, int button) throws Exception {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView text = latest == null ? null : (TextView) latest.findViewById(R.id.confirm_dialog_message);
            return text != null && latest.isShowing() && message.contentEquals(text.getText());
        });
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    protected static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types an opinion on the approval screen. */
    protected static void opinion(Activity approval, String text) {
        type(approval, R.id.edittext, text);
    }
}
