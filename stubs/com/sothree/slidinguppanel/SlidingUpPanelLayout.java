// A small stand-in for SlidingUpPanelLayout of the sliding up panel library
// (com.sothree.slidinguppanel), written for this project; it is not the real library. The served
// versions lack the form the app calls, so this holds only the members the app calls.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout of two children: the first fills it, the second is a panel at the bottom. Collapsed,
 * the panel shows its top panelHeight px; expanded, it covers the whole layout. A tap on the
 * panel switches between the two.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Told when the panel has been expanded or collapsed. */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private int panelHeight;
    private boolean expanded;
    private PanelSlideListener panelSlideListener;
    private View scrollableView;
    private boolean enableDragViewTouchEvents;

    private final GestureDetector tapDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    togglePanel();
                    return true;
                }
            });

    // Set on the panel rather than a click listener: the panel's own onTouchEvent may refuse
    // touches (a locked scroll view), which would keep a click from ever firing. Touches that the
    // panel's children take (rows, buttons) never reach it, so they keep working.
    private final OnTouchListener panelTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View panel, MotionEvent event) {
            // While collapsed the panel takes the whole gesture, so it also sees the lift that
            // ends a tap; while expanded the panel's own handling (scrolling) still runs.
            boolean consumed = !expanded;
            tapDetector.onTouchEvent(event);
            return consumed;
        }
    };

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public void setScrollableView(View view, int position) {
        scrollableView = view;
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        enableDragViewTouchEvents = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Both children take the whole layout; the panel is only moved down while collapsed.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        View panel = getChildAt(1);
        int panelTop = expanded ? 0 : height - panelHeight;
        panel.layout(0, panelTop, width, panelTop + height);
        panel.setOnTouchListener(panelTouchListener);
    }

    private void togglePanel() {
        View panel = getChildAt(1);
        expanded = !expanded;
        requestLayout();
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(panel, expanded ? 1f : 0f);
            if (expanded) {
                panelSlideListener.onPanelExpanded(panel);
            } else {
                panelSlideListener.onPanelCollapsed(panel);
            }
        }
    }
}
