/*
 * Claims every touch sequence it receives by asking its parent not to intercept, then handles the
 * event as a normal ViewPager.
 */
package com.dorratix.tyd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager inside the category pager that keeps its own horizontal drags.
 */
public class ChildViewPager extends ViewPager {
    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated on each event because a parent ViewGroup clears this request when a new gesture
        // starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
