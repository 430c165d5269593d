/*
 * A ViewPager that sizes its height to the current page. It measures that page's view with
 * unbounded height, then measures itself with exactly that height, so pages of different heights
 * make the pager grow or shrink.
 */
package cn.talvinex.signcalendar.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class MeasuringViewPager extends ViewPager {

    private List<View> childViews;

    public MeasuringViewPager(Context context) {
        super(context);
    }

    public MeasuringViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setChildViews(List<View> childViews) {
        this.childViews = childViews;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        try {
            int current = this.getCurrentItem();
            // childViews must be set and line up with the pager items. A null list or a missing
            // index throws, which is caught, and the pager falls back to the given height spec.
            View child = childViews.get(current);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
