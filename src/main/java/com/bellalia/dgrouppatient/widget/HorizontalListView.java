/*
 * Shows every adapter item as a child in one row, left to right, shifted left by a scroll offset
 * that drags and flings change. The data observer and setAdapter set a dirty flag. The next
 * measure or layout then rebuilds all children from the adapter. onLayout adds up their widths to
 * get the greatest offset, clamps the offset and places each child. Touches go to the children
 * first and then to the gesture detector. Its scroll and fling move the offset through scrollTo,
 * which asks for a new layout, and computeScroll steps a running fling once per frame.
 */
package com.bellalia.dgrouppatient.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that the user drags or flings sideways. Every item of the adapter
 * is a child; a tap on an item goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;

    /** How far the row is scrolled, in pixels from its left end. */
    private int mOffsetX;

    /** The greatest offset: the row's width less the view's width. */
    private int mMaxOffsetX;

    /**
     * Starts true so that the first measure or layout builds the children. Data changes and a new
     * adapter set it again, and only fillChildren clears it.
     */
    private boolean mDataChanged = true;

    private final Scroller mScroller;

    private final GestureDetector mGestureDetector;

    /**
     * Registered on the current adapter only. onChanged keeps the offset, which the next layout
     * clamps to the new row width; onInvalidated returns to the left end.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            mOffsetX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a finger catches the row. Returning true lets the
                // detector go on to report scroll and fling for this gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag starts, parents may no longer take the touch stream, so an enclosing
                // scroll view or list cannot steal a sideways drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x less the new x. Moving the finger 10 px left gives
                // +10, so the offset grows and items further right come into view.
                scrollTo(mOffsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must raise the
                // offset. The fling's range is 0 to mMaxOffsetX, and the invalidate leads to
                // computeScroll on the next frame.
                mScroller.fling(mOffsetX, 0, (int) -velocityX, 0, 0, mMaxOffsetX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect frame = new Rect();
                // Children are in adapter order, so child index i is adapter position i. Hit rects
                // are in this view's coordinates and already shifted by the offset, so the event's
                // x and y compare directly.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(frame);
                    if (frame.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the observer from the old adapter so that its changes no longer relayout this
        // view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left end, with any fling stopped.
        mOffsetX = 0;
        mScroller.forceFinished(true);
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are rebuilt before measuring so that the heights below come from the
        // current items.
        if (mDataChanged) {
            fillChildren();
        }
        // Each child takes its natural width (unspecified). Its height is capped by this view's
        // height, or left free when that height is unspecified.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // Example: the tallest child is 80 and the padding is 8+8, giving 96. An AT_MOST of 90
        // cuts this to 90, and EXACTLY 120 gives 120.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : tallest + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Width comes from the spec alone, because the row may be wider than the view.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    /** Replaces the children by one view for each item of the adapter. */
    private void fillChildren() {
        // The in-layout variants avoid requesting another layout while one runs. Every item gets a
        // fresh view (convertView null), so no views are reused.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        mDataChanged = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A data change after the last measure means the new children have no measured size yet.
        // They are built and measured here at the current size before being placed.
        if (mDataChanged) {
            fillChildren();
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: three children of 120 give 360, plus padding 10+10, in a view 300 wide: max is
        // 80. A row that fits gives 0.
        mMaxOffsetX = Math.max(0, rowWidth + getPaddingLeft() + getPaddingRight() - (right - left));
        // Clamps an offset kept across data or size changes, so the row never scrolls past either
        // end.
        mOffsetX = Math.max(0, Math.min(mOffsetX, mMaxOffsetX));
        // The first child starts at the left padding shifted by the offset, and each next child
        // starts where the previous one ends, without gaps.
        int x = getPaddingLeft() - mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /** Moves the row so that it is scrolled by offset pixels, within its ends. */
    private void scrollTo(int offset) {
        // A one-argument overload, separate from View's scrollTo: it moves children through
        // layout, not the view's own scroll position. Example: max 80 and offset 95 give 80. The
        // layout is skipped when nothing moves.
        int clamped = Math.max(0, Math.min(offset, mMaxOffsetX));
        if (clamped != mOffsetX) {
            mOffsetX = clamped;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // True while the fling runs. Each frame moves to the scroller's x and posts another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see each event first, so their own presses work. The detector then sees every
        // event regardless, and the view reports handled if either did.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
