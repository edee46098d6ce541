/*
 * Maps each wheel index to the number minValue + index, so index 0 shows the minimum and the last
 * index shows the maximum; the base class turns that text into a styled row.
 */
package com.bellalia.dgrouppatient.widget.wheel.adapter;

import android.content.Context;

/**
 * A wheel adapter over the whole numbers from a minimum to a maximum, both included, optionally
 * formatted (for example "%02d").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;

    private final int maxValue;

    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // For example, with minValue 1 and maxValue 12 there are 12 items: index 0 gives 1 and
            // index 11 gives 12.
            int value = minValue + index;
            // The format receives the int value, so "%02d" turns 5 into "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // When maxValue is below minValue the count is zero or less, so every index falls outside
        // the range above and gets null.
        return maxValue - minValue + 1;
    }
}
