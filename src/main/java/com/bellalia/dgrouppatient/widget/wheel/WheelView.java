/*
 * Draws adapter item views straight onto its canvas instead of adding them as children. Each frame
 * it asks the adapter for the items near currentItem and paints them one item height apart,
 * shifted by scrollingOffset. Drags and flings reach doScroll through a GestureDetector and a
 * Scroller; doScroll moves the offset and steps currentItem each time the offset passes half an
 * item. When motion ends, justify runs a short Scroller animation that brings the offset back to
 * zero, and computeScroll drives both phases frame by frame. startScrolling and finishScrolling
 * bracket a scroll and each tell the scrolling listeners once.
 */
package com.bellalia.dgrouppatient.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.bellalia.dgrouppatient.widget.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel: it shows a few items of its adapter around the current item, which sits in
 * the middle band. The user drags or flings the wheel; when it stops, the nearest item snaps to
 * the middle. Changing listeners hear every change of the current item, scrolling listeners the
 * start and end of a scroll.
 */
public class WheelView extends View {

    /**
     * The number of rows shown at once; the desired height is this many item heights.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    /**
     * Milliseconds for the snap back and for an animated setCurrentItem.
     */
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;

    private int currentItem = 0;

    private final int visibleItems = DEFAULT_VISIBLE_ITEMS;

    /**
     * 0 means not yet measured: getItemHeight fills it lazily, and adapter changes reset it.
     */
    private int itemHeight = 0;

    /** How far the items are shifted down from their resting place, in pixels. */
    private int scrollingOffset = 0;

    /**
     * True between startScrolling and finishScrolling, so the scrolling listeners hear each start
     * and end only once.
     */
    private boolean isScrollingPerformed;

    /**
     * Set while the Scroller runs the snap back, so that when it finishes computeScroll ends the
     * scroll instead of starting another justify.
     */
    private boolean justifying;

    /**
     * The Scroller position at the previous frame; its positions count from 0, so each frame's
     * delta is taken against this.
     */
    private int lastScrollY;

    private final Scroller scroller;

    private final GestureDetector gestureDetector;

    private Drawable centerDrawable;

    private final GradientDrawable topShadow;

    private final GradientDrawable bottomShadow;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    /**
     * Any change to the adapter's data drops the cached item height and remeasures.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap, so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so negating it turns a
                // downward drag into a positive delta that moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // The fling starts at 0, and computeScroll turns its positions into deltas.
                lastScrollY = 0;
                // 0x7FFFFFFF is the largest int, so these bounds never stop the fling; doScroll
                // stops it at either end of the list.
                int maxY = 0x7FFFFFFF;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
                justifying = false;
                postInvalidateOnAnimation();
                return true;
            }
        });
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF});
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF});
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /** Shows the adapter's items; the current item stays as it is. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes the item at index current; animated, the wheel turns to it. */
    public void setCurrentItem(int index, boolean animated) {
        // With no items there is nothing to select, and currentItem is left as it is.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        // Animating needs a known item height; before the first measure the call jumps instead.
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            justifying = false;
            startScrolling();
            // The pixel distance that brings index to the middle, counting the offset already
            // present. From item 5 to item 2 with 60 px items and offset 0, it scrolls 180 px
            // down, and doScroll steps currentItem as each half item passes.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset, JUSTIFY_DURATION);
            postInvalidateOnAnimation();
        } else {
            // A jump drops any partial offset and tells the changing listeners right away; the
            // scrolling listeners hear nothing.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /** Draws the drawable of the resource over the middle band, instead of the two lines. */
    public void setWheelForeground(int resource) {
        centerDrawable = getResources().getDrawable(resource);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Moves the items by delta pixels, changing the current item each time it passes half an item. */
    private void doScroll(int delta) {
        // Before the first measure itemHeight is 0, and the movement is ignored.
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        int item = currentItem;
        // Half an item is the threshold: with 60 px items, an offset of 31 moves to the previous
        // item and leaves -29.
        while (scrollingOffset > itemHeight / 2 && item > 0) {
            item--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2 && item < count - 1) {
            item++;
            scrollingOffset += itemHeight;
        }
        // The wheel cannot move past the first or last item: the offset is zeroed there and any
        // fling stops.
        if ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /** Turns the wheel back so that the current item sits exactly in the middle band. */
    private void justify() {
        if (scrollingOffset != 0) {
            justifying = true;
            lastScrollY = 0;
            // Scrolls by minus the offset so it ends at exactly zero; an offset of 20 animates -20
            // px.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            postInvalidateOnAnimation();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The Scroller gives absolute positions from its start; the difference from the
            // previous frame is passed to doScroll.
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A finished fling or animated setCurrentItem leads into justify. A finished justify
            // zeroes the offset, in case rounding left some, and ends the scroll.
            if (scroller.isFinished()) {
                if (justifying) {
                    justifying = false;
                    scrollingOffset = 0;
                    finishScrolling();
                } else {
                    justify();
                }
            } else {
                // Requests frames for as long as the Scroller runs.
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or without an adapter, so touches are consumed without
        // effect.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        // Once the finger moves, parents are kept from taking over the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Lifting the finger after a drag snaps the wheel into place. After a fling the Scroller
        // is still running, and computeScroll justifies when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        // The wheel claims every event, so it keeps receiving the rest of the gesture.
        return handled || true;
    }

    /** The height of one item, measured from the first item the first time it is needed. */
    private int getItemHeight() {
        // Only the first item is measured, so every item is taken to have its height. With no
        // items, or a measured height of 0, 40 dp is used.
        if (itemHeight == 0) {
            View item = viewAdapter != null && viewAdapter.getItemsCount() > 0 ? viewAdapter.getItem(0, null, null) : null;
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
            if (itemHeight == 0) {
                itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widest = 0;
        if (viewAdapter != null) {
            // The width comes only from the items near the current one: with 5 visible items and
            // current item 10, items 8 to 12.
            int first = Math.max(0, currentItem - visibleItems / 2);
            int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + visibleItems / 2);
            for (int i = first; i <= last; i++) {
                View item = viewAdapter.getItem(i, null, null);
                if (item != null) {
                    item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    widest = Math.max(widest, item.getMeasuredWidth());
                }
            }
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The desired height is five item heights plus padding.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int center = getHeight() / 2;
        int height = getItemHeight();
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // half is 3, so items from currentItem - 3 to currentItem + 3 are drawn, one more on
            // each side than fit, so items sliding in during a scroll are painted.
            int half = visibleItems / 2 + 1;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                if (!isValidItemIndex(i)) {
                    continue;
                }
                View item = viewAdapter.getItem(i, null, null);
                if (item == null) {
                    continue;
                }
                // Each item is measured and laid out at the wheel's width and one item height,
                // then drawn through a translated canvas instead of being attached.
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, height);
                // Row i sits (i - currentItem) item heights from the middle band, shifted by the
                // offset. With a 300 px view, 60 px items and offset 10, the next item's top is
                // 150 - 30 + 60 + 10 = 190.
                int top = center - height / 2 + (i - currentItem) * height + scrollingOffset;
                canvas.save();
                canvas.translate(0, top);
                item.draw(canvas);
                canvas.restore();
            }
        }
        // The middle band is one item height centred in the view; the current item fills it when
        // the offset is 0.
        int bandTop = center - height / 2;
        int bandBottom = center + height / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, bandTop, width, bandBottom);
            centerDrawable.draw(canvas);
        } else {
            canvas.drawLine(0, bandTop, width, bandTop, linePaint);
            canvas.drawLine(0, bandBottom, width, bandBottom, linePaint);
        }
        // The fades cover everything above and below the band; the height is clamped at 0 for
        // views shorter than one item.
        int shadowHeight = Math.max(0, bandTop);
        topShadow.setBounds(0, 0, width, shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
        bottomShadow.draw(canvas);
    }
}
