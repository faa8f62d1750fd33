package yjlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that reports each change of its size, e.g. when the soft keyboard opens.
 */
public class ResizeLayout extends LinearLayout {
    private OnLayoutListener listener;

    public interface OnLayoutListener {
        void onLayoutChanged();
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0) {
            listener.onLayoutChanged();
        }
    }
}
