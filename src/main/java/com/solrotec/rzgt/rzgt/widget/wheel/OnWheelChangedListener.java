package com.solrotec.rzgt.rzgt.widget.wheel;

/**
 * Told when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
