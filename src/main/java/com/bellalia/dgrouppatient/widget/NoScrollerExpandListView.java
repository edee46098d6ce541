package com.bellalia.dgrouppatient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list that is as tall as all its shown rows and does not scroll itself, for use
 * inside a scroll view.
 */
public class NoScrollerExpandListView extends ExpandableListView {

    public NoScrollerExpandListView(Context context) {
        super(context);
    }

    public NoScrollerExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
