/*
 * Inflates one tab view per adapter page into an inner LinearLayout strip and keeps it in step
 * with the pager through a page-change listener. Scroll callbacks store the page position and
 * offset in the strip for drawing, and also scroll this view so the row follows the pager.
 * Selection callbacks move the selected state to the chosen tab. The strip paints the indicator in
 * its own onDraw and slides it between neighbouring tabs by the scroll offset.
 */
package com.privilor.passapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page title, with a coloured bar under the selected tab
 * that follows the pager as it scrolls. Tabs are built from the layout given to setCustomTabView,
 * which must be set before setViewPager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the bar under the tab at a position.
     */
    public interface TabColorizer {

        int getIndicatorColor(int position);
    }

    /**
     * Converted to pixels with the screen density in TabStrip, e.g. 3 dp at density 2.0 gives 6
     * px.
     */
    private static final int INDICATOR_THICKNESS_DP = 3;

    /**
     * The only child of this scroll view; it holds the tab views and the indicator state.
     */
    private final TabStrip tabStrip;
    /**
     * Both ids stay 0 until setCustomTabView is called.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * Read only while tabs are built, so changing it after setViewPager leaves the existing tabs
     * as they are.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs share it evenly.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * When true each tab takes an equal share of the width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // Without a colorizer the strip draws no indicator; invalidate applies the new colours on
        // the next frame.
        tabStrip.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears the tabs from any earlier call before new ones are built.
        tabStrip.removeAllViews();
        viewPager.addOnPageChangeListener(new PageListener());
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Reads getCount and getPageTitle from the adapter, so the pager needs its adapter set
        // before this runs.
        for (int i = 0; i < adapter.getCount(); i++) {
            // With attachToRoot false, the view gets the strip's LinearLayout.LayoutParams without
            // being added yet, which the cast below relies on.
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView tabTitleView = tabView.findViewById(tabViewTextViewId);
            tabTitleView.setText(adapter.getPageTitle(i));

            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 makes the LinearLayout share the width equally, e.g. 4
                // tabs in 1080 px get 270 px each.
                params.width = 0;
                params.weight = 1;
            }

            // A final copy of the loop index, for the anonymous click listener to capture.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Marks the current page's tab before any page change, so state-based tab styling
            // starts out right.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // Places the indicator under the current tab with no offset before the first scroll
        // callback arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the 0 to 1 fraction scrolled toward page position + 1.
            tabStrip.onPageScrolled(position, positionOffset);
            View tab = tabStrip.getChildAt(position);
            // Scrolls in proportion to the offset, e.g. a tab at left 200 that is 100 wide, at
            // offset 0.5, scrolls the row to 250.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Only the tab at the selected position keeps the selected state.
                tabStrip.getChildAt(i).setSelected(i == position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Holds the tab views and draws the bar under the selected one.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private TabColorizer tabColorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; clearing this flag lets the strip paint the
            // indicator.
            setWillNotDraw(false);
            // The int cast truncates rather than rounds.
            indicatorThickness = (int) (INDICATOR_THICKNESS_DP * getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn without a colorizer or before any tabs exist.
            if (tabColorizer == null || getChildCount() == 0) {
                return;
            }
            View selectedTab = getChildAt(selectedPosition);
            int left = selectedTab.getLeft();
            int right = selectedTab.getRight();
            // While the pager is between two pages the bar sits between their tabs.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                // The bounds check above skips this for the last tab, which has no next tab.
                View nextTab = getChildAt(selectedPosition + 1);
                // Linear interpolation, e.g. offset 0.25, current left 0 and next left 200 give
                // 50.
                left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
            }
            // The colour follows the starting tab's position, so it changes in one step when the
            // position changes, not gradually.
            indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
            // Fills the bottom indicatorThickness pixels of the strip, from the computed left edge
            // to the computed right edge.
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
