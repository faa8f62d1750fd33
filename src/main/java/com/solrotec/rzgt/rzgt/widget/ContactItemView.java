package com.solrotec.rzgt.rzgt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solrotec.rzgt.R;

/**
 * A header row of the contacts list with an unread-message dot: its child with id
 * unread_msg_dot is shown or hidden.
 */
public class ContactItemView extends LinearLayout {

    public ContactItemView(Context context) {
        super(context);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showUnreadIndicator() {
        setDotVisibility(View.VISIBLE);
    }

    public void hideUnreadIndicator() {
        setDotVisibility(View.INVISIBLE);
    }

    private void setDotVisibility(int visibility) {
        View dot = findViewById(R.id.unread_msg_dot);
        if (dot != null) {
            dot.setVisibility(visibility);
        }
    }
}
