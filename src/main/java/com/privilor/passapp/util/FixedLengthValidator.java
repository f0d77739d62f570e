/*
 * Implements both the text watcher and the input filter methods. The filter works out the length
 * after each edit and blocks edits that overshoot. afterTextChanged stores the text that isValid
 * and hasFullLength then read.
 */
package com.privilor.passapp.util;

import android.text.Editable;
import android.text.Spanned;

/**
 * Accepts text of exactly the given length and refuses input that would make it longer.
 */
public class FixedLengthValidator implements Validator {

    private final int length;
    private String value = "";

    public FixedLengthValidator(int length) {
        this.length = length;
    }

    @Override
    public boolean isValid() {
        return hasFullLength();
    }

    @Override
    public boolean hasFullLength() {
        return value.length() == length;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        value = editable.toString();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length after dest[dstart, dend) is replaced by source[start, end). E.g. for length 4
        // with 3 chars held, pasting 2 chars over 1 gives 3 - 1 + 2 = 4, which is accepted.
        int newLength = dest.length() - (dend - dstart) + (end - start);
        if (newLength > length) {
            // An empty result drops the whole edit, while null keeps the source as typed.
            return "";
        }
        return null;
    }
}
