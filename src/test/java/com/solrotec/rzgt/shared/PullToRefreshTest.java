/*
 * Drives a PullToRefreshWebView with hand-built touch events to test the pull-down threshold,
 * which is the header's measured height. pull sends the down and first move through
 * onInterceptTouchEvent, so the view takes the gesture, and then the final move through
 * onTouchEvent; the test then releases with its own ACTION_UP. Refresh calls are counted through
 * the listener, and isRefreshing and the header label are checked after each step.
 */
package com.solrotec.rzgt.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solrotec.rzgt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yjlc.view.pullrefreshview.PullRefreshCallback;
import yjlc.view.pullrefreshview.PullToRefreshWebView;

/**
 * The pull-down gesture of PullToRefreshBase with its header: a pull shorter than the header goes
 * back without refreshing; a longer one shows the release label, and releasing it refreshes until
 * refreshComplete.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event is at x = 10 with no meta state; only the action and y vary.
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    /** The touch sequence the framework delivers for a drag that the view intercepts. */
    private static void pull(PullToRefreshWebView view, float distance) {
        // Down at y = 100 and a 40 px move let the view claim the drag; the last move sets the
        // pull, so distance d ends at y = 100 + d.
        view.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        view.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 140));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + distance));
    }

    @Test
    public void onlyAPullPastTheHeaderRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshWebView view = new PullToRefreshWebView(activity);
        // A one-element array lets the anonymous listener count, since it can only use effectively
        // final locals.
        final int[] refreshes = {0};
        view.setPullToRefreshListener(new PullRefreshCallback() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onFinish() {
            }
        });
        TextView label = (TextView) view.getHeaderLayout().findViewById(R.id.pull_to_refresh_text);
        // The header's measured height is the threshold the test pulls against, so it must be
        // positive.
        int header = view.getHeaderLayout().getMeasuredHeight();
        assertTrue(header > 0);

        // A pull of exactly the header's height keeps the pull label and, when released, does not
        // refresh.
        pull(view, header);
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 100 + header));
        assertEquals(0, refreshes[0]);
        assertFalse(view.isRefreshing());

        // A pull of 2 * header + 40 shows the release label; with a 60 px header the last move is
        // at y = 260, the same y where the release below happens.
        pull(view, 2 * header + 40);
        assertEquals(activity.getString(R.string.pull_to_refresh_release_label), label.getText().toString());
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 140 + 2 * header));
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());
        assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());

        // refreshComplete ends refreshing and puts the pull label back.
        view.refreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());
    }
}
