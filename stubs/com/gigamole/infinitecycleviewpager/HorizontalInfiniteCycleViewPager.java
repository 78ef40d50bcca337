/*
 * Stand-in for the infinite cycle view pager library, which no registry here serves: a ViewPager
 * that, once startAutoScroll is called, moves one page on a timer and wraps from the last page to
 * the first, with setScrollDuration setting how long a page change takes.
 */
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    private static final int AUTO_SCROLL_INTERVAL = 3000;
    private boolean isAutoScrollPositive;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 0) {
                int step = isAutoScrollPositive ? 1 : count - 1;
                setCurrentItem((getCurrentItem() + step) % count, true);
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(boolean isAutoScrollPositive) {
        this.isAutoScrollPositive = isAutoScrollPositive;
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, AUTO_SCROLL_INTERVAL);
    }

    /**
     * ViewPager keeps its page-change animation in a private Scroller; this one takes the given
     * duration for every page change.
     */
    public void setScrollDuration(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
