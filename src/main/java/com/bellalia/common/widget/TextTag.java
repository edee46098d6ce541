/*
 * A single-line, centered label that keeps its name and also shows it as text; getName returns the
 * kept name, which FlowLayout1 compares to tell tags apart.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tag in a FlowLayout1: a short label that shows its name.
 */
public class TextTag extends TextView {

    private String mName;

    public TextTag(Context context) {
        this(context, null);
    }

    public TextTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // This converts dp to pixels, rounded to the nearest pixel: 10dp at density 1.75 gives
        // 17.5 + 0.5, which becomes 18.
        int horizontal = (int) (10 * density + 0.5f);
        int vertical = (int) (5 * density + 0.5f);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setName(String name) {
        mName = name;
        setText(name);
    }

    public String getName() {
        return mName;
    }
}
