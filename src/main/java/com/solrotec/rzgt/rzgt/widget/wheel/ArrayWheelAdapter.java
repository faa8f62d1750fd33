/*
 * Holds the wheel's items and the text style they are drawn with. The public setters change the
 * style, and the wheel reads the item count, each item's text and the style through the
 * package-private getters. A null array counts as empty.
 */
package com.solrotec.rzgt.rzgt.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * The items of an AbstractWheel, shown with each item's toString(), and how their text looks.
 */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int textSize = 18;
    private int textColor = Color.BLACK;
    private Typeface typeface = Typeface.DEFAULT;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** The text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    String getItemText(int index) {
        // Out-of-range indexes and null items give an empty string instead of throwing, so asking
        // for a slot past either end yields blank text.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }

    /**
     * Converts the sp size to pixels using the display's scaledDensity, so 18 sp at a
     * scaledDensity of 2.0 gives 36 px.
     */
    float getTextSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
    }

    int getTextColor() {
        return textColor;
    }

    Typeface getTypeface() {
        return typeface;
    }
}
