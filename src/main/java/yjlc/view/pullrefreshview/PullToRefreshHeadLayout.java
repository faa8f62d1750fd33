package yjlc.view.pullrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;

/**
 * Header of PullToRefreshBase: an arrow that turns over once a release would refresh, a spinner
 * in its place while refreshing, the label of the current state and the last update time (shown
 * once one is set).
 */
public class PullToRefreshHeadLayout extends LinearLayout {
    private final TextView arrowView;
    private final View progressView;
    private final TextView labelView;
    private final TextView timeView;

    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;

    /**
     * Note the label order: release, pull, refreshing. PullToRefreshBase only makes pull-down
     * headers, so mode does not change the look.
     */
    public PullToRefreshHeadLayout(Context context, int mode, String releaseLabel, String pullLabel,
                                   String refreshingLabel) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        inflate(context, R.layout.pull_to_refresh_header, this);
        arrowView = (TextView) findViewById(R.id.pull_to_refresh_arrow);
        progressView = findViewById(R.id.pull_to_refresh_progress);
        labelView = (TextView) findViewById(R.id.pull_to_refresh_text);
        timeView = (TextView) findViewById(R.id.pull_to_refresh_time);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        reset();
    }

    /** Back to the idle look: arrow down, pull label. */
    public void reset() {
        labelView.setText(pullLabel);
        arrowView.setRotation(0);
        arrowView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    public void pullToRefresh() {
        labelView.setText(pullLabel);
        arrowView.setRotation(0);
    }

    public void releaseToRefresh() {
        labelView.setText(releaseLabel);
        arrowView.setRotation(180);
    }

    public void refreshing() {
        labelView.setText(refreshingLabel);
        arrowView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setRefreshTime(String time) {
        timeView.setText(time);
        timeView.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
        timeView.setTextColor(color);
        arrowView.setTextColor(color);
    }
}
