// A small stand-in for FontEditText from the FontView library (com.pixplicity.fontview), written
// for this project. It holds only the members the app calls: the app calls none of its own, so it
// is a plain edit text that layouts can name.
package com.pixplicity.fontview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
