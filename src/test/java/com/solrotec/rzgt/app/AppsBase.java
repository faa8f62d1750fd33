package com.solrotec.rzgt.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.app.AppFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;

/**
 * Logs in, finds the Apps tab on the main screen and taps its tiles as a user does. A tall screen
 * lays out every tile.
 */
@Config(qualifiers = "w480dp-h2000dp")
abstract class AppsBase extends ServerBase {

    /** Logs in and returns the Apps tab once its grid shows the server's list. */
    static AppFragment appsTab(String user) throws Exception {
        MainActivity main = login(user, "123456");
        AppFragment apps = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppFragment && f.isVisible()) {
                apps = (AppFragment) f;
            }
        }
        assertNotNull("the Apps tab is shown first", apps);
        final GridView grid = grid(apps);
        waitFor(() -> grid.getAdapter().getCount() > 1);
        settle();
        return apps;
    }

    static GridView grid(AppFragment apps) {
        return (GridView) apps.getView().findViewById(R.id.app_gridView);
    }

    /** The tiles' names in grid order; the last is the app centre's "添加". */
    static List<String> tileNames(AppFragment apps) {
        GridView grid = grid(apps);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(name(grid.getAdapter().getView(i, null, grid)));
        }
        return names;
    }

    /** The tile named name, as the grid draws it. */
    static View tile(AppFragment apps, String name) {
        GridView grid = grid(apps);
        int position = tileNames(apps).indexOf(name);
        if (position < 0) {
            throw new AssertionError("no tile " + name + " in " + tileNames(apps));
        }
        return grid.getAdapter().getView(position, null, grid);
    }

    static void tapTile(AppFragment apps, String name) {
        GridView grid = grid(apps);
        int position = tileNames(apps).indexOf(name);
        if (position < 0) {
            throw new AssertionError("no tile " + name + " in " + tileNames(apps));
        }
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        settle();
    }

    static boolean badgeShown(AppFragment apps, String name) {
        return tile(apps, name).findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE;
    }

    private static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.app_name)).getText().toString();
    }

    /** The texts one TextView id shows in each row of a list adapter. */
    static List<String> rowTexts(ListAdapter adapter, int id, android.view.ViewGroup parent) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, parent).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Lets posted work, delayed loads and the next layout pass run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String loadedUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page at url, fetched from the stand-in server as the web view would. */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
