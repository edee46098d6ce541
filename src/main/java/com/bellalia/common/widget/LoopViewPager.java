package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages go round: after the last page comes the first again, both when swiping and when it
 * runs as a banner that turns the page by itself every few seconds (paused while touched). A row of dots
 * in a given parent shows which page is on. The pages come from an ordinary PagerAdapter; the pager puts
 * a copy of the last page before the first and of the first after the last, and jumps from a copy to its
 * original when the sliding stops.
 */
public class LoopViewPager extends ViewPager {

    private static final long BANNER_INTERVAL_MS = 4000;
    private static final int DOT_COLOR_ON = 0xffffffff;
    private static final int DOT_COLOR_OFF = 0x80ffffff;

    private PagerAdapter mRealAdapter;
    private ViewGroup mDotParent;
    private final List<View> mDots = new ArrayList<View>();
    private boolean mScanScroll = true;
    private boolean mBannerStarted;

    private final Runnable mBannerTask = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (count > 1) {
                int current = getCurrentItem();
                if (current == 0 || current == count + 1) {
                    current = current == 0 ? count : 1;
                    setCurrentItem(current, false);
                }
                setCurrentItem(current + 1, true);
            }
            postDelayed(this, BANNER_INTERVAL_MS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = getRealCount();
                if (state == SCROLL_STATE_IDLE && count > 1) {
                    int current = getCurrentItem();
                    if (current == 0) {
                        setCurrentItem(count, false);
                    } else if (current == count + 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /** Shows the adapter's pages in a loop, starting at its first page. */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        mRealAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (getRealCount() > 1) {
            setCurrentItem(1, false);
        }
        buildDots();
    }

    /** Puts one dot per page into the parent (none for a single page), replacing what it held. */
    public void setDotParent(ViewGroup parent) {
        mDotParent = parent;
        buildDots();
    }

    /** Whether the user may swipe the pages. */
    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    /** Starts turning the page by itself. */
    public void startBanner() {
        mBannerStarted = true;
        removeCallbacks(mBannerTask);
        postDelayed(mBannerTask, BANNER_INTERVAL_MS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBannerStarted) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mBannerTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mBannerTask);
                postDelayed(mBannerTask, BANNER_INTERVAL_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBannerStarted) {
            removeCallbacks(mBannerTask);
            postDelayed(mBannerTask, BANNER_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mBannerTask);
        super.onDetachedFromWindow();
    }

    private int getRealCount() {
        return mRealAdapter == null ? 0 : mRealAdapter.getCount();
    }

    /** The adapter's page shown at a pager position. */
    private int toRealPosition(int position) {
        return toRealPosition(position, getRealCount());
    }

    private static int toRealPosition(int position, int count) {
        if (count <= 1) {
            return position;
        }
        return (position - 1 + count) % count;
    }

    private void buildDots() {
        if (mDotParent == null) {
            return;
        }
        mDotParent.removeAllViews();
        mDots.clear();
        int count = getRealCount();
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density + 0.5f);
        int margin = (int) (3 * density + 0.5f);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackgroundDrawable(shape);
            MarginLayoutParams params = new MarginLayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            mDotParent.addView(dot, params);
            mDots.add(dot);
        }
        selectDot(toRealPosition(getCurrentItem()));
    }

    private void selectDot(int realPosition) {
        for (int i = 0; i < mDots.size(); i++) {
            ((GradientDrawable) mDots.get(i).getBackground()).setColor(i == realPosition ? DOT_COLOR_ON : DOT_COLOR_OFF);
        }
    }

    /** An adapter's pages with the two copies at the ends. */
    private static class LoopAdapter extends PagerAdapter {

        private final PagerAdapter mReal;

        LoopAdapter(PagerAdapter real) {
            mReal = real;
        }

        @Override
        public int getCount() {
            int count = mReal.getCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mReal.instantiateItem(container, toRealPosition(position, mReal.getCount()));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View && ((View) object).getParent() == container) {
                container.removeView((View) object);
            }
            mReal.destroyItem(container, toRealPosition(position, mReal.getCount()), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mReal.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mReal.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mReal.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
