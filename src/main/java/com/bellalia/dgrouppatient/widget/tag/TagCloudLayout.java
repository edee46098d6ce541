/*
 * Rebuilds its children from a BaseAdapter and wraps them into rows. setAdapter registers an
 * observer, so each data change removes every child and asks the adapter for fresh views, with
 * click handlers bound to their positions. onMeasure and onLayout walk the children with the same
 * wrapping rule: a row breaks when the next child would pass the inner width, unless the row is
 * still empty. mSpacing separates tags on a row and also separates rows.
 */
package com.bellalia.dgrouppatient.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays its adapter's tags out left to right, going on to the next line when a line is full. A
 * tap on a tag goes to the TagItemClickListener with the tag's position.
 */
public class TagCloudLayout extends ViewGroup {

    /** Hears a tap on a tag. */
    public interface TagItemClickListener {
        void itemClick(int position);
    }

    private BaseAdapter mAdapter;

    private TagItemClickListener mListener;

    /**
     * 8 dp in pixels, used both as the gap between tags and as the gap between rows.
     */
    private final int mSpacing;

    /**
     * Both callbacks rebuild every tag; there is no partial update.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillTags();
        }

        @Override
        public void onInvalidated() {
            fillTags();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering keeps a replaced adapter from rebuilding this layout later.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Runs even for a null adapter, so the old tags are cleared.
        fillTags();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    /** Replaces the tags by one view for each item of the adapter. */
    private void fillTags() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so no views are reused across rebuilds.
            View tag = mAdapter.getView(i, null, this);
            // Replaces any click listener the adapter set on the view; each handler keeps its own
            // position.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width available for tags inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, and every tag stays on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag wraps only if the row already holds one, so a tag wider than the row still
            // gets a row of its own. With maxWidth 300, spacing 8 and tags 120 wide, lineWidth
            // reaches 256 after two tags; 256 + 120 > 300, so the third tag starts a new row.
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
            // lineWidth carries one trailing spacing, which is taken off here when tracking the
            // widest row.
            widest = Math.max(widest, lineWidth - mSpacing);
        }
        // The last row's height is added after the loop, since no wrap added it.
        height += lineHeight;
        // A bounded width takes the whole offered size; an unbounded width takes the widest row
        // plus padding.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Matches onMeasure's test: x is the left padding plus lineWidth, and maxRight is the
            // width minus the right padding. Checking x + w > maxRight therefore equals checking
            // lineWidth + w > maxWidth when the width is the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
