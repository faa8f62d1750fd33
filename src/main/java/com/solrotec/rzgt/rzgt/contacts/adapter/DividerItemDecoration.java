/*
 * Draws a drawable divider after each visible child of a RecyclerView and reserves room for it. In
 * vertical mode getItemOffsets adds the divider's intrinsic height below each item; in horizontal
 * mode it adds the intrinsic width to the right. onDraw then paints into that gap, choosing the
 * drawing routine from the same orientation field.
 */
package com.solrotec.rzgt.rzgt.contacts.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrotec.rzgt.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    private Context context;
    private Drawable divider;
    /**
     * Holds 0 or 1, the values of LinearLayoutManager.HORIZONTAL and VERTICAL. setOrientation
     * rejects any other value.
     */
    private  int orientation;

    public DividerItemDecoration(Context context, int orientation, int dimen) {
        this.context = context;
        // Loaded once here. Its intrinsic height and width decide both the gap reserved per item
        // and the thickness drawn.
        divider = this.context.getResources().getDrawable(R.drawable.divider);
        setOrientation(orientation);
    }

    /**
     * 主要用来设置方向
     * @param orientation
     */
    public void setOrientation(int orientation) {
        if(orientation !=0 && orientation != 1){
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 水平方向绘制线条
     * @param c
     * @param parent
     */
    public void drawVertical(Canvas c, RecyclerView parent,RecyclerView.State state) {
        //获取到父容器的左右边、
        final int left = parent.getPaddingLeft();
        // Lines span the padded width, so they stop short of the parent's padding on both sides.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //这个布局子View的下边、距离父容器的下边有多远
            final int top = child.getBottom() + params.bottomMargin;

            final int bottom = top + divider.getIntrinsicHeight();
            //绘制线条
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     *
     * 竖直方向绘制线条
     * @param c
     * @param parent
     */
    public void drawHorizontal(Canvas c, RecyclerView parent,RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The same placement turned sideways. The line starts past the child's right edge plus
            // its right margin and is as wide as the divider's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 在Item的下方或右侧添加一个与线条大小相同的Offset
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The offset applies to every item, including the last, so the final item also gets room
        // below it or beside it.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }


    /**
     * 绘制线条
     * @param c
     * @param parent
     * @param state
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent,RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent,state);
        } else {
            drawVertical(c, parent,state);
        }
    }

}
