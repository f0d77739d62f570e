/*
 * A text watcher and input filter that also reports validity, completeness and current value.
 */
package com.privilor.passapp.util;

import android.text.InputFilter;
import android.text.TextWatcher;

public interface Validator extends TextWatcher, InputFilter {

  boolean isValid();

  boolean hasFullLength();

  String getValue();

}
