package com.privilor.passapp.util;

import android.text.Editable;
import android.text.Spanned;

import java.util.Calendar;

/**
 * Validates a card expiry typed as MM/YY. The slash is added after the month digits. Once the
 * text is complete, month (1 to 12) and year (four digits, e.g. 2027) hold the parsed values; they
 * are 0 while it is not. The expiry is valid when the month is real and not in the past.
 */
public class ExpiracyValidator implements Validator {

    private static final int FULL_LENGTH = 5;

    public int month;
    public int year;
    private String value = "";

    @Override
    public boolean isValid() {
        if (!hasFullLength() || month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > currentYear || (year == currentYear && month >= currentMonth);
    }

    @Override
    public boolean hasFullLength() {
        return value.length() == FULL_LENGTH;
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
        month = 0;
        year = 0;
        if (value.matches("\\d\\d/\\d\\d")) {
            month = Integer.parseInt(value.substring(0, 2));
            year = 2000 + Integer.parseInt(value.substring(3, 5));
        }
    }

    /**
     * A digit typed right after the two month digits gets the slash in front of it, and input that
     * would go past MM/YY is refused.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        boolean addSlash = dstart == 2 && dest.length() == 2
                && !input.isEmpty() && Character.isDigit(input.charAt(0));
        if (addSlash) {
            input = "/" + input;
        }
        int newLength = dest.length() - (dend - dstart) + input.length();
        if (newLength > FULL_LENGTH) {
            return "";
        }
        return addSlash ? input : null;
    }
}
