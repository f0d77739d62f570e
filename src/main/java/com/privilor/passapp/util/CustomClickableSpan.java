/*
 * A clickable span whose click does nothing and which leaves the text paint untouched, so no link
 * colour or underline is drawn.
 */
package com.privilor.passapp.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CustomClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
    }

    @Override
    public void onClick(View widget) {

    }

}
