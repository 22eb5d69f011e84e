/*
 * Copies each scroll position of this view to a partner view, keeping two scrolling areas at the
 * same offset.
 */
package com.dorratix.tyd.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the view given to setScrollView along with itself.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private View scrollView;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollView != null) {
            // When two of these views name each other, the echoed scrollTo lands on the offset the
            // partner already has. View.scrollTo ignores an unchanged offset, so the pair does not
            // loop.
            scrollView.scrollTo(l, t);
        }
    }
}
