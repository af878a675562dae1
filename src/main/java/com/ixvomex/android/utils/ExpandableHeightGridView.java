package com.ixvomex.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, measures itself tall enough to show all its items
 * (to be used inside a scrolling view).
 */
public class ExpandableHeightGridView extends GridView {

    /**
     * Off by default: the grid scrolls inside the height it is given.
     */
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Takes effect on the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // the largest height a measure spec can hold: every row gets measured
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            // AT_MOST lets the grid measure every row instead of only the visible ones.
            super.onMeasure(widthMeasureSpec, expandSpec);
            if (getLayoutParams() != null) {
                // Stores the full height in the layout params, so the parent lays it out at that
                // height.
                getLayoutParams().height = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
