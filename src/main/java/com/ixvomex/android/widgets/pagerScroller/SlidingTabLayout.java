/*
 * Builds a horizontally scrolling row of tabs, one per page of a ViewPager's adapter, and keeps
 * the row and its underline in step with the pager. setViewPager clears the old tabs and listener,
 * then builds a TextView per page whose click selects that page. It also registers a listener that
 * feeds each scroll position and offset to onPageMoved. onPageMoved writes that state into the
 * inner TabStrip, whose onDraw slides the underline between the selected tab and the next, and
 * scrolls the row to follow.
 */
package com.ixvomex.android.widgets.pagerScroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a {@link ViewPager}: one tab a page, titled by the adapter's page title.
 * A tap on a tab selects its page; the selected tab is underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Sizes in dp and sp; the dp values go through dip at use, and the text size is passed with
     * COMPLEX_UNIT_SP so it follows the user's font scale.
     */
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TAB_TEXT_SIZE_SP = 14;
    private static final int INDICATOR_HEIGHT_DIPS = 3;

    private final TabStrip tabStrip;
    private boolean distributeEvenly = false;
    private ViewPager pager;
    /**
     * Kept so that the next setViewPager can detach it from the old pager; otherwise the old pager
     * would keep moving this strip.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // With fillViewport set, MATCH_PARENT makes the strip at least as wide as the view, which
        // gives weighted tabs a width to share.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Colours of the underline of the selected tab, used in turn from the first tab on. */
    public void setSelectedIndicatorColors(int... colors) {
        // An empty array, the default, means the underline is not drawn; invalidate shows the new
        // colours without waiting for a page move.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    /** Whether the tabs share the width equally (to call before {@link #setViewPager(ViewPager)}). */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // Read only while setViewPager builds tabs, so changing it later leaves existing tabs as
        // they are.
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Tabs are removed even when the new pager is null or has no adapter, leaving an empty
        // strip.
        tabStrip.removeAllViews();
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // onPageScrolled passes the fraction of the way to the next page; onPageSelected passes 0
        // so the underline snaps to the chosen tab.
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPageMoved(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                onPageMoved(position, 0f);
            }
        };
        viewPager.addOnPageChangeListener(pageListener);

        PagerAdapter adapter = viewPager.getAdapter();
        // Converted once for all tabs; at density 2, 16 dp gives 32 px, and the cast drops any
        // fraction.
        int padding = (int) dip(TAB_PADDING_DIPS);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            // A final copy of the index for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the width equally, three tabs in 360 px each getting
            // 120 px; otherwise each tab is as wide as its title and padding, and the row may
            // scroll.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        // Places the underline under the current page at once, since no page event arrives until
        // the pager moves.
        onPageMoved(viewPager.getCurrentItem(), 0f);
    }

    private void onPageMoved(int position, float offset) {
        tabStrip.selectedPosition = position;
        tabStrip.selectionOffset = offset;
        tabStrip.invalidate();
        // Null when position has no tab; the state is still stored, and onDraw checks again.
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Tab left 200, width 120, offset 0.5 scrolls to x = 260.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
        }
    }

    private float dip(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The row of tabs, drawing the underline under the selected one. */
    private class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private int[] colors = new int[0];
        private int selectedPosition = 0;
        private float selectionOffset = 0f;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default when it has no background; without this the
            // underline is never drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null || colors.length == 0) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            // Null for the last tab, where the underline stays put.
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                // Selected 0 to 100, next 100 to 260, offset 0.25 gives an underline from 25 to
                // 140.
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // Colours cycle by position: with two colours, tab 3 uses colors[1].
            paint.setColor(colors[selectedPosition % colors.length]);
            canvas.drawRect(left, getHeight() - dip(INDICATOR_HEIGHT_DIPS), right, getHeight(), paint);
        }
    }
}
