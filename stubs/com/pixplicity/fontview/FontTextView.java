// A small stand-in for FontTextView from the FontView library (com.pixplicity.fontview), written
// for this project. It holds only the members the app calls: the app calls none of its own, so it
// is a plain text view that layouts can name.
package com.pixplicity.fontview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
