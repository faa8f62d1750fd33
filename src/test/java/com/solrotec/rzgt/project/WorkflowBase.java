package com.solrotec.rzgt.project;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.app.Activity.AppListDetailActivity;

import org.junit.Before;

/**
 * Steps through the project and bid screens as a person would: a tile's list, a detail screen's
 * pages and the approval opinion. Rows, pull-to-refresh, dialogs and toasts are ServerBase's.
 */
public abstract class WorkflowBase extends ServerBase {

    /** Each test starts from the seed, so one test's decisions do not reach the next. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        startServer();
    }

    /** Logs in and taps a tile of the Apps tab; returns the screen it opens. */
    protected static <T extends Activity> T openTile(String loginNo, String name) throws Exception {
        tapTile(appsTab(loginNo), name);
        return follow(nextStarted());
    }

    /** The fragment shown on page index of the activity's pager. */
    protected static Fragment page(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    /** Taps the row titled title and returns the detail screen it opens, once its pages are shown. */
    protected static AppListDetailActivity detail(AdapterView<?> list, String title) throws Exception {
        AppListDetailActivity detail = openRow(list, title);
        waitFor(() -> detail.getSupportFragmentManager().getFragments().size() == 2
                && page(detail, 0).getView() != null);
        return detail;
    }

    /** The view id on the information page (the first) of a detail screen. */
    protected static View info(FragmentActivity detail, int id) {
        return page(detail, 0).getView().findViewById(id);
    }

    /** Types an opinion on the approval screen. */
    protected static void opinion(Activity approval, String text) {
        type(approval, R.id.edittext, text);
    }
}
