/*
 * Both constructors only pass through to ViewPager, so inflating from XML or creating it in code
 * gives the stock pager.
 */
package com.elvitro.lrzm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The launcher's pager. Its pages still swipe, so it behaves as a plain ViewPager.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
