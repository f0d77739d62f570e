/*
 * Paints a divider drawable below each row that is currently laid out in a RecyclerView. Because
 * it draws in onDrawOver, the line sits on top of the rows. It spans the list inside its left and
 * right padding, and it starts at the row's bottom plus the row's bottom margin.
 */
package com.privilor.passapp.ui.view.navigation.settings.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privilor.passapp.R;

/**
 * Draws a one pixel line under every row, across the padded width of the list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        // Loaded once here and reused for every row by changing its bounds.
        mDivider = ContextCompat.getDrawable(context, R.drawable.simple_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children count, which means the rows on screen, not every item of the
        // adapter.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            // For example, a row with bottom 200 and bottom margin 8 under a drawable 1 pixel high
            // gives bounds from 208 to 209.
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
