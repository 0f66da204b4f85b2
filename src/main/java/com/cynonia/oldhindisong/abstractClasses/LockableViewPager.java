/*
 * A ViewPager with a switch that turns touch paging off, so the page changes only when code calls
 * setCurrentItem.
 */
package com.cynonia.oldhindisong.abstractClasses;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipes can be turned off, leaving setCurrentItem as the only way to change
 * pages.
 */
public class LockableViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves as a plain ViewPager until setSwipeable(false) is called.
     */
    private boolean swipeable = true;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With swiping off, the pager consumes no touches, so no drag can begin.
        return swipeable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting also leaves the child views of the pages with all their touch events
        // while swiping is off.
        return swipeable && super.onInterceptTouchEvent(event);
    }
}
