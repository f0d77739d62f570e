// A small stand-in for HashtagView from the HashtagView library (com.greenfrvr.hashtagview), written
// for this project. It holds only the members the app calls.
package com.greenfrvr.hashtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items as tags, laid out in rows that wrap at the view's width. A click on a tag
 * selects or unselects it and tells the select listeners.
 */
public class HashtagView extends ViewGroup {

    /**
     * Gives the text of a tag for its item.
     */
    public interface DataTransform<T> {
        CharSequence prepare(T item);
    }

    /**
     * Gives the text of a tag for its item, with a different text while it is selected.
     */
    public interface DataStateTransform<T> extends DataTransform<T> {
        CharSequence prepareSelected(T item);
    }

    /**
     * Tells which items start selected.
     */
    public interface DataSelector<T> {
        boolean preselect(T item);
    }

    public interface TagsSelectListener {
        void onItemSelected(Object item, boolean selected);
    }

    private final List<TagsSelectListener> selectListeners = new ArrayList<>();
    private final int spacing;
    private final int tagPadding;

    public HashtagView(Context context) {
        this(context, null);
    }

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = (int) (8 * density);
        tagPadding = (int) (8 * density);
    }

    /**
     * Replaces the tags with one for each item of the list, in its order.
     */
    public <T> void setData(List<T> list, final DataTransform<T> transform, DataSelector<T> selector) {
        removeAllViews();

        for (final T item : list) {
            final TextView tag = new TextView(getContext());
            tag.setPadding(2 * tagPadding, tagPadding, 2 * tagPadding, tagPadding);
            showTag(tag, item, transform, selector.preselect(item));

            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !tag.isSelected();
                    showTag(tag, item, transform, selected);
                    for (TagsSelectListener listener : selectListeners) {
                        listener.onItemSelected(item, selected);
                    }
                }
            });

            addView(tag);
        }
    }

    public void addOnTagSelectListener(TagsSelectListener listener) {
        selectListeners.add(listener);
    }

    private <T> void showTag(TextView tag, T item, DataTransform<T> transform, boolean selected) {
        tag.setSelected(selected);
        if (selected && transform instanceof DataStateTransform) {
            tag.setText(((DataStateTransform<T>) transform).prepareSelected(item));
        } else {
            tag.setText(transform.prepare(item));
        }
        tag.setBackgroundColor(selected ? Color.DKGRAY : Color.LTGRAY);
        tag.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // A tag that does not fit in the rest of the row starts the next row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            widest = Math.max(widest, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }

        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
