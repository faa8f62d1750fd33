package com.solrotec.rzgt.rzgt.widget.wheel;

/**
 * Told when the user starts dragging the wheel and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
