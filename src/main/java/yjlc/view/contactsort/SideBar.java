/*
 * Draws 27 index entries, A to Z and then #, stacked in equal cells down the view's height, and
 * turns touch positions into cell indexes. chosen holds the entry under the finger, drawn red, or
 * -1 when there is none. dispatchTouchEvent updates chosen, notifies the listener only when the
 * entry changes, and shows or hides the overlay text view. Every touch event is consumed.
 */
package yjlc.view.contactsort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index bar beside a contact list. Touching or sliding over a letter reports it to the
 * listener and shows it in the overlay text view; lifting the finger hides the overlay.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * The index into LETTERS of the entry under the finger, or -1 when there is none.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The overlay that shows the letter being touched. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Before the first layout there are no cells to draw.
        if (height == 0) {
            return;
        }
        // Example: a height of 540 gives 27 cells of 20 px.
        float cell = height / (float) LETTERS.length;
        // The text is 80% of the cell or of the width, whichever is smaller, so a letter fits both
        // ways.
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.DKGRAY);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits a fifth of a cell above each cell's bottom, e.g. 36 for the second
            // of 20-px cells.
            canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Scales y to an index. With height 540, y 100 gives 100 / 540 * 27 = 5, the letter F.
        // Below the bottom, the index reaches 27 or more and is ignored.
        int index = height == 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
        // Lifting or cancelling clears the choice and hides the overlay without calling the
        // listener.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index >= 0 && index < LETTERS.length && index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        // Redraws on every event to move the red highlight.
        invalidate();
        return true;
    }
}
