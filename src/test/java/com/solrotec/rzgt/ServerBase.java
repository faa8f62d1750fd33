package com.solrotec.rzgt;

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
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.AppFragment;
import com.solrotec.rzgt.rzgt.user.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server started on loopback, and steps
 * through its screens as a person would: the main screen's tabs and Apps tiles, list rows,
 * pull-to-refresh and load-more, confirmation dialogs and toasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("rzgt.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; requests run on their own threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }

    /** Runs the work posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted work, delayed loads and the next layout pass run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the intent names, as the system would, and keeps its controller. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Starts the activity the intent names, as the system would. */
    protected static <T extends Activity> T follow(Intent intent) throws Exception {
        return ServerBase.<T>launch(intent).get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Taps a view and returns the screen it opens. */
    protected static <T extends Activity> T openView(View view) throws Exception {
        assertNotNull(view);
        view.performClick();
        return follow(nextStarted());
    }

    /** Clicks the view id of a screen and returns the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int id) throws Exception {
        return openView(from.findViewById(id));
    }

    /** Logs in on the login screen as a person would and returns the main screen it opens. */
    protected static MainActivity login(String name, String password) throws Exception {
        return signIn(name, password).get();
    }

    /**
     * Logs in as login does and returns the main screen it opens, kept in a controller so the
     * test can bring it back to the front later.
     */
    protected static ActivityController<MainActivity> signIn(String name, String password) throws Exception {
        return launch(loginLeadsTo(name, password));
    }

    /** Logs in on the login screen and returns the main screen's intent, without opening it. */
    protected static Intent loginLeadsTo(String name, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.euser, name);
        type(login, R.id.epass, password);
        click(login, R.id.dl);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Taps the main screen's tab with this label. */
    protected static void openTab(MainActivity main, String label) {
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        boolean found = false;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            if (label.contentEquals(tab.getText())) {
                tab.performClick();
                found = true;
            }
        }
        if (!found) {
            fail("no " + label + " tab");
        }
        idle();
    }

    // ---- the Apps tab ----

    /** Logs in and returns the Apps tab once its grid shows the server's list. */
    protected static AppFragment appsTab(String user) throws Exception {
        return appsTab(login(user, "123456"));
    }

    /** The main screen's Apps tab, shown first, once its grid shows the server's list. */
    protected static AppFragment appsTab(MainActivity main) throws Exception {
        AppFragment apps = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppFragment && f.isVisible()) {
                apps = (AppFragment) f;
            }
        }
        assertNotNull("the Apps tab is shown first", apps);
        final GridView grid = grid(apps);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        settle();
        return apps;
    }

    protected static GridView grid(AppFragment apps) {
        return (GridView) apps.getView().findViewById(R.id.app_gridView);
    }

    /** The tiles' names in grid order; the last is the app centre's "添加". */
    protected static List<String> tileNames(AppFragment apps) {
        return texts(grid(apps), R.id.app_name);
    }

    /** The tile named name, as the grid draws it. */
    protected static View tile(AppFragment apps, String name) {
        int position = tileNames(apps).indexOf(name);
        if (position < 0) {
            throw new AssertionError("no tile " + name + " in " + tileNames(apps));
        }
        return row(grid(apps), position);
    }

    /** Whether the tile, as the grid draws it now, shows its badge. */
    protected static boolean badgeShown(AppFragment apps, String name) {
        return tile(apps, name).findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE;
    }

    /** Taps the tile named name once the grid shows it, and lets the tap's work run. */
    protected static void tapTile(final AppFragment apps, final String name) throws Exception {
        waitFor(() -> tileNames(apps).contains(name));
        GridView grid = grid(apps);
        int position = tileNames(apps).indexOf(name);
        grid.performItemClick(row(grid, position), position, position);
        settle();
    }

    // ---- lists ----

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

    /** The row for position, built as the list would build it. */
    protected static View row(AdapterView<?> list, int position) {
        return rows(list).getView(position, null, (ViewGroup) list);
    }

    /** The text of view id in the row at position. */
    protected static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The text of view id in each row, built as the list would build it. */
    protected static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rowCount(list); i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }

    /** The rows of a plain text list (android.R.layout.simple_list_item_1). */
    protected static List<String> rowsText(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    /** The row titles (tex_name). */
    protected static List<String> titles(AdapterView<?> list) {
        return texts(list, R.id.tex_name);
    }

    /** Taps a row and lets its work run. */
    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    protected static void longClickItem(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    /** Taps a row and returns the screen it opens. */
    protected static <T extends Activity> T openRow(AdapterView<?> list, int position) throws Exception {
        tap(list, position);
        return follow(nextStarted());
    }

    /** Taps the row titled title and returns the screen it opens. */
    protected static <T extends Activity> T openRow(AdapterView<?> list, String title) throws Exception {
        int position = titles(list).indexOf(title);
        if (position < 0) {
            fail("no row " + title + " in " + titles(list));
        }
        return openRow(list, position);
    }

    /** Taps the load-more footer under a list. */
    protected static void loadMore(ListView list) {
        ListAdapter all = list.getAdapter();
        all.getView(all.getCount() - 1, null, list).performClick();
        idle();
    }

    /** Pulls the list down to refresh, as the gesture would, and lets the delayed reload start. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    // ---- dialogs and toasts ----

    /** Waits for the confirmation dialog with this message and presses one of its buttons. */
    protected static void answer(final String message, int button) throws Exception {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView text = latest == null ? null : (TextView) latest.findViewById(R.id.confirm_dialog_message);
            return text != null && latest.isShowing() && message.contentEquals(text.getText());
        });
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** Waits for a toast with this text. */
    protected static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
