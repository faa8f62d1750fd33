/*
 * Draws adapter rows around currentItem, shifted by offset. Touch events change offset,
 * moveByOffset turns whole rows of it into setCurrentItem calls, and settleToItem animates what is
 * left back to zero. offset, currentItem and scrolling are shared by the touch handler, the settle
 * animation and onDraw, so a new touch first cancels any running settle. currentItem is assigned
 * only in setCurrentItem, so listeners hear only wrapped or clamped indexes, and setting the
 * current item again tells no one.
 */
package com.solrotec.rzgt.rzgt.widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the current item sits in the middle row between two lines, with
 * visibleItems rows in all. Dragging moves the items; on release the wheel settles on the item
 * nearest the middle. Each change of the current item, by dragging or by setCurrentItem, is
 * reported to the changing listeners; the scrolling listeners hear when a drag starts and when the
 * wheel has settled again.
 */
public class AbstractWheel extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    /**
     * Kept at one or more by setVisibleItems; it sets the measured height and how many rows are
     * drawn.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private Interpolator interpolator = new DecelerateInterpolator();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** How far the items are dragged from their rest position, in pixels (down is positive). */
    private float offset;
    private float lastY;
    private boolean scrolling;
    private ValueAnimator settle;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    /**
     * Makes index the current item (wrapped when cyclic, else kept inside the list) and tells the
     * changing listeners when it differs from the old one.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps negative indexes too: with 10 items, -1 gives 9 and 12 gives 2.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners while it is being told.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The interpolator of the settling movement after a drag. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // A row is twice the adapter's text size; with no adapter, an 18sp size is assumed. A 16
        // px text gives 32 px rows.
        float size = adapter == null ? 18 * getResources().getDisplayMetrics().scaledDensity : adapter.getTextSizePx();
        return Math.max(1, (int) (size * 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for all visible rows plus padding: five 32 px rows ask for 160 px, which the
        // parent's spec may then reduce.
        int height = resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines sit half a row above and below the centre, so they frame the middle row.
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(adapter.getTextSizePx());
        textPaint.setTypeface(adapter.getTypeface());
        // Draws one extra row past each edge, so rows are already there as they slide in; 5
        // visible rows give i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * h + offset;
            textPaint.setColor(adapter.getTextColor());
            textPaint.setAlpha(i == 0 ? 255 : 128);
            // Subtracting half of ascent plus descent centres the text's height on y, not its
            // baseline.
            canvas.drawText(adapter.getItemText(index), centerX, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    // Listeners are removed before cancel, because cancel would run the end
                    // listener, zeroing offset and reporting the end of scrolling in the middle of
                    // a new drag.
                    settle.removeAllListeners();
                    settle.cancel();
                }
                lastY = event.getY();
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Stops a parent such as a ScrollView from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                moveByOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleToItem();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Turns whole rows of drag into item changes; a drag past an end of a non-cyclic list stops there. */
    private void moveByOffset() {
        int h = itemHeight();
        // Truncates toward zero, so only full rows move the item. With h 32, an offset of 70 gives
        // 2 rows: the item moves back by 2 and 6 px remain. An offset of -40 moves it forward by 1
        // and leaves -8.
        int rows = (int) (offset / h);
        if (rows != 0) {
            int target = currentItem - rows;
            if (!cyclic) {
                target = Math.max(0, Math.min(itemsCount() - 1, target));
            }
            int moved = currentItem - target;
            setCurrentItem(target);
            offset -= moved * h;
            // When the clamp stopped the move at an end, the drag is dropped, so the wheel cannot
            // be pulled past its first or last item.
            if (!cyclic && moved != rows) {
                offset = 0;
            }
        }
    }

    private void settleToItem() {
        int h = itemHeight();
        // More than half a row commits one more step: with h 32, an offset of 20 moves the item
        // back by one and leaves -12 px, which then eases to 0.
        if (Math.abs(offset) > h / 2f) {
            int step = offset > 0 ? 1 : -1;
            int before = currentItem;
            setCurrentItem(currentItem - step);
            // At an end of a non-cyclic list the item cannot change, so the offset is kept and the
            // wheel springs back instead.
            if (currentItem != before) {
                offset -= step * h;
            }
        }
        // The settle animation runs for 200 ms from the remaining offset to 0.
        settle = ValueAnimator.ofFloat(offset, 0);
        settle.setInterpolator(interpolator);
        settle.setDuration(200);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settle.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Sets offset to exactly 0 at the end, then reports the end of scrolling once per
                // drag, matching the start reported in ACTION_DOWN.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingFinished(AbstractWheel.this);
                    }
                }
            }
        });
        settle.start();
    }
}
