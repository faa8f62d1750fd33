/*
 * Wraps a scrollable child view under a header in a vertical LinearLayout and lets the user drag
 * the header into view to start a refresh. Touch handling runs in two stages.
 * onInterceptTouchEvent records the press and takes over the gesture once a downward vertical drag
 * begins while the subclass reports it is at its top. onTouchEvent then moves the layout through
 * updateHeaderScroll and, on release, either enters the refreshing state and calls the listener or
 * animates back. The header is hidden by negative top padding and revealed by scrolling the whole
 * layout to a negative Y, and all animated scrolling runs as SmoothScroller frames posted on one
 * Handler.
 */
package yjlc.view.pullrefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.solrotec.rzgt.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final int PULL_TO_REFRESH = 0x0;
    /**
     * Values of the state field: idle or pulling short of the threshold (PULL_TO_REFRESH), pulled
     * past it (RELEASE_TO_REFRESH), and refreshing (REFRESHING or MANUAL_REFRESHING, declared at
     * the end of the class).
     */
    private static final int REFRESHING = 0x2;

    /**
     * 下拉刷新
     */
    protected static final int LIFECYCLE_PULL_DOWN_TO_REFRESH = 1;

    /**
     * 既可以下拉刷新，也可以上拉刷新
     */
    protected static final int LIFECYCLE_BOTH = 3;

    // ===========================================================
    // Fields
    // ===========================================================

    private int touchSlop;

    /**
     * Created in init only for modes 1 and 3; otherwise it stays null, and the label setters check
     * for that.
     */
    private PullToRefreshHeadLayout headerLayout;

    /**
     * Defaults to 1 (pull down). The two-argument constructor or the XML attribute read in init
     * can replace it.
     */
    private int mode = 1;
    /**
     * Direction of the active pull. It equals mode unless mode is LIFECYCLE_BOTH, in which case it
     * is set when a downward pull begins.
     */
    private int currentMode;

    // 是否可以刷新
    private boolean pullToRefreshEnabled = true;

    protected T refreshableView;
    /**
     * Created with the view, so it posts to the looper of the constructing thread; it drives every
     * SmoothScroller frame.
     */
    private final Handler handler = new Handler();

    /**
     * lastMotionY and initialMotionY are compared in updateHeaderScroll; initialMotionX only
     * serves the horizontal-versus-vertical check.
     */
    private float lastMotionY;
    private float initialMotionY;
    private float initialMotionX;

    /**
     * Measured once in init. It is both the pull threshold for release-to-refresh and the scroll
     * offset held while refreshing.
     */
    private int headerHeight;
    /**
     * True from the move where the intercept takes the gesture until up or cancel; while it is
     * set, moves are intercepted and handled in onTouchEvent.
     */
    private boolean isPulling = false;

    /**
     * 刷新状态
     */
    private int state = PULL_TO_REFRESH;

    private PullRefreshCallback listener;
    /**
     * 刷新时是否拦截所有触摸事件
     */
    private boolean disableScrollingWhileRefreshing = true;

    /**
     * The animation in progress, if any; smoothScrollTo stops and replaces it.
     */
    private SmoothScroller scroller;

    /**
     * 0 means no limit; see setHeaderScroll.
     */
    private int maxPullDistance = 0;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Constructor
     *
     * @param context Context to create this view
     */
    public PullToRefreshBase(final Context context) {
        super(context);
        this.init(context, null);
    }

    /**
     * Constructor
     *
     * @param context Context to create this view
     * @param mode    Initial Pull-to-Refresh Mode
     */
    public PullToRefreshBase(final Context context, final int mode) {
        super(context);
        // Set before init, which reads mode to decide whether to build the header; attrs is null
        // here, so no XML value replaces it.
        this.mode = mode;
        this.init(context, null);
    }

    /**
     * Constructor used by Layout XML. Default Mode will be used.
     *
     * @param context The Context the View is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the View.
     */
    public PullToRefreshBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    // ===========================================================
    // Abstract Methods
    // ===========================================================

    /**
     * 创建一个刷新View--比如(ListView/GridView/WebView之一)
     *
     * @param context 上下文
     * @param attrs   AttributeSet
     * @return View that will be refreshable
     */
    protected abstract T createRefreshableView(Context context,
                                               AttributeSet attrs);

    /**
     * 添加刷新View
     *
     * @param context the context
     * @param refreshableView refreshableView
     */
    protected void addRefreshableView(Context context, T refreshableView) {
        // Zero height with weight 1 makes the refreshable view fill whatever height remains below
        // the header.
        addView(refreshableView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * Can the Wrapped Refreshable View be Pulled further?
     *
     * @return Returns true if the RefreshableView is
     * currently scrolled to the beginning.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Is the Wrapped Refreshable View currently in a state where Refresh can
     * occur?
     *
     * @return Returns true if the RefreshableView is
     * currently scrolled to the end.
     */
    protected abstract boolean isReadyForPullEnd();

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    protected final int getCurrentMode() {
        return this.currentMode;
    }

    protected final int getHeaderHeight() {
        return this.headerHeight;
    }

    public final PullToRefreshHeadLayout getHeaderLayout() {
        return this.headerLayout;
    }

    protected final int getMode() {
        return this.mode;
    }

    public final T getRefreshableView() {
        return this.refreshableView;
    }

    public final boolean isRefreshing() {
        // True in either refreshing state; while it holds and disableScrollingWhileRefreshing is
        // set, both touch methods swallow events.
        return this.state == REFRESHING || this.state == MANUAL_REFRESHING;
    }

    public final void refreshComplete() {
        // Only a non-idle state is reset, so calling this again when already idle starts no extra
        // scroll.
        if (this.state != PULL_TO_REFRESH) {
            this.resetHeader();
        }
    }

    protected void resetHeader() {
        this.state = PULL_TO_REFRESH;
        this.isPulling = false;

        if (this.headerLayout != null) {
            this.headerLayout.reset();
        }
        // Scrolling back to 0 hides the header again behind the negative top padding.
        this.smoothScrollTo(0);
    }

    public final void setDisableScrollingWhileRefreshing(
            final boolean disableScrollingWhileRefreshing) {
        this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    /**
     * A mutator to enable/disable Pull-to-Refresh for the current View
     *
     * @param enable Whether Pull-To-Refresh should be used
     */
    public final void setPullToRefreshEnabled(final boolean enable) {
        pullToRefreshEnabled = enable;
    }

    public final void setPullToRefreshListener(final PullRefreshCallback listener) {
        this.listener = listener;
    }

    /**
     * Set Text to show when the Widget is being Pulled
     *
     * @param pullLabel String to display
     */
    public void setPullLabel(final String pullLabel) {
        if (this.headerLayout != null) {
            this.headerLayout.setPullLabel(pullLabel);
        }
    }

    /**
     * Set Text to show when the Widget is being pulled, and will refresh when released
     *
     * @param releaseLabel String to display
     */
    public void setReleaseLabel(final String releaseLabel) {
        if (this.headerLayout != null) {
            this.headerLayout.setReleaseLabel(releaseLabel);
        }
    }

    /**
     * Set Text to show when the Widget is refreshing
     *
     * @param refreshingLabel String to display
     */
    public void setRefreshingLabel(final String refreshingLabel) {
        if (this.headerLayout != null) {
            this.headerLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setLongClickable(final boolean longClickable) {
        this.getRefreshableView().setLongClickable(longClickable);
    }

    public void setMaxPullDistance(final int distance) {
        this.maxPullDistance = distance;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    protected final void setHeaderScroll(final int value) {
        // A value past maxPullDistance is dropped rather than clamped, so the layout stays at the
        // last accepted offset. With a limit of 200, -180 is applied but -230 leaves the layout at
        // -180.
        if (this.maxPullDistance != 0) {
            if (Math.abs(value) <= this.maxPullDistance) {
                this.scrollTo(0, value);
            }
        } else {
            this.scrollTo(0, value);
        }

    }


    /**
     * 设置头部显示的刷新时间
     *
     * @param lastUpdatedTime the lastUpdatedTime
     */
    public void setRefreshTime(final String lastUpdatedTime) {
        // A null time is ignored.
        if (lastUpdatedTime != null) {
            this.headerLayout.setRefreshTime(lastUpdatedTime);
        }
    }

    /**
     * 进入刷新状态
     */
    protected void setRefreshingInternal(final boolean doScroll) {
        this.state = REFRESHING;

        if (this.headerLayout != null) {
            this.headerLayout.refreshing();
        }

        if (doScroll) {

            // Scrolling to -headerHeight keeps exactly the header visible above the content while
            // refreshing.
            this.smoothScrollTo(this.currentMode == LIFECYCLE_PULL_DOWN_TO_REFRESH ? -this.headerHeight
                    : this.headerHeight);
        }
    }

    private boolean updateHeaderScroll() {
        final int newScrollValue;
        final int itemDimension;
        final float initialMotionValue;
        final float lastMotionValue;

        // Returns whether the pull changed anything: a state switch or a different scroll offset.
        final int oldScrollValue = this.getScrollY();
        initialMotionValue = this.initialMotionY;
        lastMotionValue = this.lastMotionY;
        final int myMode = this.currentMode;

        // Half the finger distance, and only downward pulls count. Pressing at 100 and moving to
        // 400 gives min(-300, 0) / 2 = -150, while moving upward gives 0.
        newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / 2);
        itemDimension = this.headerHeight;

        this.setHeaderScroll(newScrollValue);

        if (newScrollValue != 0) {
            // The state flips in both directions as the offset crosses headerHeight. With a 120 px
            // header, -150 switches to release-to-refresh, and a later -100 switches back to
            // pull-to-refresh; the header labels change only in pull-down mode.
            if (this.state == PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                this.state = RELEASE_TO_REFRESH;

                switch (myMode) {
                    case LIFECYCLE_PULL_DOWN_TO_REFRESH:
                        this.headerLayout.releaseToRefresh();
                        break;
                    default:
                        break;
                }
                return true;

            } else if (this.state == RELEASE_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                this.state = PULL_TO_REFRESH;

                switch (myMode) {
                    case LIFECYCLE_PULL_DOWN_TO_REFRESH:
                        this.headerLayout.pullToRefresh();
                        break;
                    default:
                        break;
                }
                return true;
            }
        }

        // With no state change, report a change only if the scroll offset moved.
        return oldScrollValue != newScrollValue;

    }

    /**
     * 读取XML属性，创建刷新View和头部
     *
     * @param attrs attributes from the XML tag, may be null
     */
    private void init(final Context context, final AttributeSet attrs) {
        // Runs from every constructor. The orientation, touch slop and refreshable view must be
        // set up before the header is added at index 0 above it.
        this.setOrientation(LinearLayout.VERTICAL);
        //可以理解为能识别是一个单击还是拖动的最小距离
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // attrs may be null, in which case no hasValue check below passes. Index 3 holds the mode,
        // 2 the header text color, 1 this layout's background and 0 the refreshable view's
        // background.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        //把xml文件设置的mode赋值
        if (a.hasValue(3)) {
            this.mode = a.getInteger(3, LIFECYCLE_PULL_DOWN_TO_REFRESH);
        }

        //设置内容View
        this.refreshableView = this.createRefreshableView(context, attrs);
        // createRefreshableView, just above, runs inside the superclass constructor, before any
        // subclass field initializer or constructor body, so implementations must not depend on
        // subclass state.
        this.addRefreshableView(context, this.refreshableView);

        // 下拉时显示的文本
        final String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);

        // 刷新时显示的文本
        final String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);

        // 松开刷新时显示的文本
        final String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

        if (this.mode == LIFECYCLE_PULL_DOWN_TO_REFRESH
                || this.mode == LIFECYCLE_BOTH) {
            this.headerLayout = new PullToRefreshHeadLayout(context, LIFECYCLE_PULL_DOWN_TO_REFRESH,
                    releaseLabel, pullLabel, refreshingLabel);
            this.addView(this.headerLayout, 0, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The header is measured by hand because no layout pass has happened yet, and its
            // height is needed now for the padding and the pull threshold.
            measureView(this.headerLayout);
            this.headerHeight = this.headerLayout.getMeasuredHeight();
        }

        if (a.hasValue(2)) {
            final int color = a.getColor(2, Color.BLACK);
            if (this.headerLayout != null) {
                this.headerLayout.setTextColor(color);
            }
        }

        if (a.hasValue(1)) {
            this.setBackgroundResource(a.getResourceId(1, -1));
        }

        if (a.hasValue(0)) {
            this.refreshableView.setBackgroundResource(a.getResourceId(0, -1));
        }

        // Must come after the last read from the TypedArray.
        a.recycle();

        /** 用负的内边距把头部隐藏起来 */
        switch (this.mode) {
            case LIFECYCLE_BOTH:
                // Negative top padding equal to headerHeight moves the header above the visible
                // area. With a 120 px header the padding is -120, and scrollY -120 shows the
                // header fully; without a header, headerHeight is 0 and so is the padding.
                this.setPadding(0, -this.headerHeight, 0, 0);
                break;
            case LIFECYCLE_PULL_DOWN_TO_REFRESH:
            default:
                this.setPadding(0, -this.headerHeight, 0, 0);
                break;
        }

        // For LIFECYCLE_BOTH, currentMode stays 0 until onInterceptTouchEvent sets it when a pull
        // starts.
        if (this.mode != LIFECYCLE_BOTH) {
            this.currentMode = this.mode;
        }
    }

    /**
     * Mode 1 needs the view at its start, and mode 3 accepts its start or its end; any other mode
     * never allows a pull.
     */
    private boolean isReadyToPull() {
        boolean returnValue = false;

        switch (this.mode) {
            case LIFECYCLE_PULL_DOWN_TO_REFRESH:
                returnValue = this.isReadyForPullStart();
                break;
            case LIFECYCLE_BOTH:
                returnValue = this.isReadyForPullEnd() || this.isReadyForPullStart();
                break;
            default:
                break;
        }
        return returnValue;
    }

    /**
     * Stops the running animation first so two scrollers never fight over the offset; nothing is
     * posted if the layout is already at the target.
     */
    private final void smoothScrollTo(final int scrollValue) {
        if (this.scroller != null) {
            this.scroller.stop();
        }

        if (this.getScrollY() != scrollValue) {
            this.scroller = new SmoothScroller(this.handler, this.getScrollY(), scrollValue);
            this.handler.post(this.scroller);
        }
    }

    // ===========================================================
    // Inner, Anonymous Classes, and Enumerations
    // ===========================================================

    private final class SmoothScroller implements Runnable {

        /**
         * Cleared by stop so that a run already under way posts no further frame.
         */
        private boolean running = true;

        private final Interpolator interpolator;

        private final int from;
        private final int to;

        /**
         * -1 marks "not started"; the first run only records the time.
         */
        private long startTime = -1;
        private int currentY = -1;

        private final Handler handler;

        public SmoothScroller(final Handler handler, final int fromY, final int toY) {
            this.handler = handler;
            this.from = fromY;
            this.to = toY;
            this.interpolator = new AccelerateDecelerateInterpolator();
        }

        public void stop() {
            this.running = false;
            this.handler.removeCallbacks(this);
        }

        @Override
        public void run() {

            /**
             * Only set startTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (this.startTime == -1) {
                this.startTime = System.currentTimeMillis();
            } else {

                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = 1000 * (System.currentTimeMillis() - this.startTime) / 190L;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math.round((this.from - this.to)
                        * this.interpolator.getInterpolation(normalizedTime / 1000f));
                this.currentY = this.from - deltaY;
                PullToRefreshBase.this.setHeaderScroll(this.currentY);
            }

            // If we're not at the target Y, keep going...
            if (this.running && this.to != this.currentY) {
                // Frames repeat every 16 ms until currentY equals the target; at the clamped end
                // the curve gives 1, so currentY lands exactly on it.
                this.handler.postDelayed(this, 16);
            }
        }
    }

    /**
     * Width is measured unconstrained. Height is exact for a positive fixed height and unspecified
     * otherwise, so the header reports its natural height.
     */
    private void measureView(View child) {
        android.view.ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 , p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    // ===========================================================
    // Overridden Methods
    // ===========================================================

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event) {

        // Decides whether this layout takes the gesture away from the refreshable view; returning
        // true sends the remaining events to onTouchEvent.
        if (!this.pullToRefreshEnabled) {
            return false;
        }

        // While refreshing with scrolling disabled, every event is intercepted, so the child gets
        // none.
        if (this.isRefreshing() && this.disableScrollingWhileRefreshing) {
            return true;
        }

        final int action = event.getAction();

        // The end of a gesture clears the pull so the next press starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.isPulling = false;
            return false;
        }

        // Once pulling, every later move is intercepted without checking again.
        if (action != MotionEvent.ACTION_DOWN && this.isPulling) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {

                if (this.isReadyToPull()) {

                    final float y = event.getY();
                    final float dy = y - this.lastMotionY;
                    final float yDiff = Math.abs(dy);
                    final float xDiff = Math.abs(event.getX() - this.initialMotionX);

                    // The move must exceed the touch slop and be more vertical than horizontal. dy
                    // is measured from lastMotionY, which still holds the press position until a
                    // pull starts.
                    if (yDiff > this.touchSlop && yDiff > xDiff) {
                        if ((this.mode == LIFECYCLE_PULL_DOWN_TO_REFRESH || this.mode == LIFECYCLE_BOTH)) {

                            // Only a downward move at the top starts a pull. lastMotionY moves to
                            // this point while initialMotionY keeps the press position, so the
                            // header starts out offset by half the distance moved so far.
                            if (dy >= 0.0001f && this.isReadyForPullStart()) {
                                this.lastMotionY = y;
                                this.isPulling = true;
                                if (this.mode == LIFECYCLE_BOTH) {
                                    this.currentMode = LIFECYCLE_PULL_DOWN_TO_REFRESH;
                                }
                            }
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                if (this.isReadyToPull()) {
                    // Records the press origin only when the view is at a pullable position, and
                    // notifies the listener's onFinish on each such press.
                    this.lastMotionY = this.initialMotionY = event.getY();
                    this.initialMotionX = event.getX();
                    this.isPulling = false;

                    if (this.listener != null) {
                        this.listener.onFinish();
                    }
                }
                break;
            }

            default: {
                // Do Nothing
                break;
            }
        }

        return this.isPulling;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Moves the header while pulling and, on release, either starts a refresh or scrolls back.
        if (!this.pullToRefreshEnabled) {
            return false;
        }

        // If we're refreshing, and the flag is set. Eat the event
        if (this.isRefreshing() && this.disableScrollingWhileRefreshing) {
            return true;
        }

        // Presses that start on a screen edge are left alone.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (this.isPulling) {
                    this.isPulling = false;

                    // A release past the threshold starts a refresh only if a listener is set;
                    // otherwise the header scrolls back and the state returns to idle.
                    if (this.state == RELEASE_TO_REFRESH && this.listener != null) {
                        this.setRefreshingInternal(true);
                        this.listener.onRefresh();

                    } else {
                        this.smoothScrollTo(0);
                        this.state = PULL_TO_REFRESH;
                    }

                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_DOWN: {
                // Returning true for a press at a pullable position keeps the following events of
                // the gesture coming to this view.
                if (this.isReadyToPull()) {
                    if (this.listener != null) {
                        this.listener.onFinish();

                    }
                    this.lastMotionY = this.initialMotionY = event.getY();
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (this.isPulling) {
                    // Each move updates lastMotionY; updateHeaderScroll derives the offset and
                    // state from it.
                    this.lastMotionY = event.getY();
                    this.updateHeaderScroll();

                    return true;

                }
                return false;
            }

            default:
                break;
        }

        return false;
    }

    /**
     * The last two state values, used by isRefreshing and updateHeaderScroll above.
     */
    private static final int MANUAL_REFRESHING = 0x3;
    private static final int RELEASE_TO_REFRESH = 0x1;
}
