/*
 * A ListView that adds pull-up-to-load-more through a footer whose bottom margin grows as the user
 * drags up past the last row. onTouchEvent tracks raw Y deltas and scales them by RATIO into the
 * footer margin. On release past a 50-pixel margin it calls startLoadMore, then animates the
 * margin back to zero with the Scroller, which computeScroll steps frame by frame. The view stays
 * registered as its own scroll listener to record the item count and forwards callbacks to the
 * listener given to setOnScrollListener. loading is set by startLoadMore and must be cleared with
 * stopLoadMore before another load can begin.
 */
package yjlc.utils.Xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Slows the footer relative to the finger: a 90-pixel upward drag grows the margin by 50.
     */
    private static final float RATIO = 1.8f;

    /**
     * -1 means no gesture is being tracked; it is reset on release.
     */
    private float lastY = -1;// save event y
    private Scroller scroller;// used for scroll back
    private OnScrollListener scrollListener;// user's scroll listener

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private RelativeLayout headerLayout;
    private TextView refreshTimeView;

    // -- footer view
    private XListViewFooter footerView;

    /**
     * Item count from the latest onScroll, compared with the last visible position to tell when
     * the last row is on screen.
     */
    private int totalItemCount;

    private boolean refreshing = false;
    private boolean loading;

    private boolean footerAdded = false;

    /**
     * Set once a scroll-back starts; computeScroll applies the scroller position to the footer
     * only while it is true.
     */
    private boolean scrollingBack;

    private OnLoadMoreListener loadListener;

    /**
     * Listeners of this type also get a callback on every scroller animation frame.
     */
    public interface OnListScrollListener extends OnScrollListener {
        void onListScrolled(View view);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Adds delta to the current margin; while enabled and not loading, a result above 50 marks
     * READY, otherwise NORMAL. For example, margin 40 plus 15 gives 55, which is READY.
     */
    private void updateFooterHeight(float delta) {
        int marginBottom = footerView.getBottomMargin() + (int) delta;

        if (pullLoadEnabled && !loading) {
            if (marginBottom > 50) {
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }

        footerView.setBottomMargin(marginBottom);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The overridden setOnScrollListener only stores the user's listener, so the superclass
        // setter is called directly to keep this view receiving callbacks.
        super.setOnScrollListener(this);

        // The footer is created here but attached only in setAdapter.
        footerView = new XListViewFooter(context);
    }

    private void notifyScrollListener() {
        if (scrollListener instanceof OnListScrollListener) {
            ((OnListScrollListener) scrollListener).onListScrolled(this);
        }
    }

    /**
     * Scrolls the footer margin back to zero.
     */
    private void startScrollBack() {
        int margin = footerView.getBottomMargin();
        if (margin > 0) {
            scrollingBack = true;
            // Animates the margin from its current value to 0 over 400 ms; for margin 120 the
            // delta is -120.
            scroller.startScroll(0, margin, 0, -margin, 400);
            // Invalidating starts the computeScroll loop that drives the animation.
            invalidate();
        }
    }

    private void startLoadMore() {
        // A load already running is not started again, from a pull or a footer click.
        if (loading) {
            return;
        }
        // The flag is set before the listener runs, so a footer click during the callback is
        // ignored.
        loading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    /**
     * Interface to listen for a load more event.
     */
    public interface OnLoadMoreListener {
        /**
         * Called when the list reaches the last item (the last item is a dummy) and the user scrolled
         * down.
         */
        void onLoadMore();
    }

    /**
     * Set loading more finished.
     */
    public void stopLoadMore() {
        // State is reset only when a load is running, so extra calls have no effect.
        if (loading == true) {
            loading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    @Override
    public void computeScroll() {
        // On each frame the current scroller Y becomes the footer margin, and postInvalidate
        // requests the next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollingBack) {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with a very large at-most height so every item is laid out
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits inside the size bits of a MeasureSpec, so the AT_MOST mode
        // bits stay intact.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a starting point if a move arrives without a preceding DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative when the finger moves up, so -deltaY grows the footer.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Tracks the drag only at the last row, and either when the footer is already
                // stretched (so a downward drag can shrink it) or when the finger moves up.
                if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / RATIO);
                }
                break;
            // Every action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture.
            default:
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                }
                // A load starts only when enabled and stretched past the same 50-pixel threshold
                // that marks READY; the footer scrolls back either way.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    startScrollBack();
                }
                break;
        }
        // The event still reaches ListView so normal list scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The guard stops repeated setAdapter calls from adding the footer twice. Adding it before
        // super.setAdapter lets ListView wrap the adapter so the footer is included.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is only stored; this view stays the real listener and forwards each
        // callback.
        scrollListener = l;
    }

    /**
     * Enables or disables load more.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling collapses the footer content and drops its click handler. Enabling clears any
        // stale loading flag, resets the state and makes a click start a load too.
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        }
        else {
            loading = false;
            footerView.showContent();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Enables or disables Pull Refresh.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (headerLayout == null) {
            return;
        }
        if (!pullRefreshEnabled) {
            headerLayout.setVisibility(View.GONE);
        }
        else {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set refresh time.
     *
     * @param text
     */
    public void setRefreshTime(String text) {
        if (refreshTimeView != null) {
            refreshTimeView.setText(text);
        }
    }

    /**
     * Register a load more listener.
     *
     * @param loadListener
     *            The object.
     */
    public void setXListViewListener(OnLoadMoreListener loadListener) {
        // Only one load listener is kept; a new call replaces the previous one.
        this.loadListener = loadListener;
    }
}
