/*
 * A ViewPager that adds only the two-argument constructor, which XML inflation calls.
 */
package com.elreza.credit.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 列表中的轮播ViewPager
 */
public class ListPaper extends ViewPager {

    public ListPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
