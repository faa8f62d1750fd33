/*
 * A pull-to-refresh wrapper around a ListView that is created in code. It tells the base class
 * when the list is at its top or at its end by checking the adapter and the positions of the
 * visible child views.
 */
package yjlc.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    // ===========================================================
    // Fields
    // ===========================================================

    private ListView listView;

    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshListView(final Context context) {
        super(context);
    }

    public PullToRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(final Context context, final AttributeSet attrs) {
        return this.createListView(context, attrs);
    }

    protected ListView createListView(final Context context, final AttributeSet attrs) {
        // The field has no initializer, so this value, assigned while the superclass constructor
        // runs, is not cleared when this class's fields are initialized; adding an initializer
        // would reset it.
        this.listView = new ListView(context);

        // 设置渐隐边缘长度为0
        this.listView.setFadingEdgeLength(0);

        return this.listView;
    }

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected boolean isReadyForPullStart() {
        return this.isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return this.isLastItemVisible();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 滚动到第一个item是否可见
     *
     * @return 是否可见
     */
    private boolean isFirstItemVisible() {
        // A list with no adapter or an empty adapter counts as being at its top, so a pull is
        // allowed on an empty list; isLastItemVisible treats it the same way.
        final Adapter adapter = this.listView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;

        } else {
            // The first child's top must also be at or below the list's top edge, so a first item
            // that is partly scrolled out does not count. With no children, the top is taken as 0.
            final int firstChildTop = this.listView.getChildCount() > 0 ? this.listView.getChildAt(0).getTop() : 0;
            return this.listView.getFirstVisiblePosition() == 0 && firstChildTop >= 0;
        }
    }



    /**
     * 滚动到最后一个item是否可见
     *
     * @return 是否可见
     */
    private boolean isLastItemVisible() {
        final Adapter adapter = this.listView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;

        } else {
            final int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = this.listView.getLastVisiblePosition();

            // The last child is checked only when the last or second-to-last item is visible: with
            // 10 items, a last visible position of 8 or 9 passes, and anything lower returns
            // false.
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - this.listView.getFirstVisiblePosition();
                final int childCount = this.listView.getChildCount();
                // Maps the adapter position to a child index, capped at the last child: first
                // visible 5 and last visible 9 give child 4.
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = this.listView.getChildAt(index);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= this.listView.getBottom();
                }
            }
        }

        return false;
    }

}
