package com.privilor.passapp.util;

import android.text.Editable;
import android.text.Spanned;

/**
 * Validates a card number typed as digits only. The full length depends on the card type given
 * by the first digits: 15 for American Express (34, 37), 14 for Diners Club (300 to 305, 36, 38)
 * and 16 for the rest. A full-length number is valid when it passes the Luhn check.
 */
public class CardNumberValidator implements Validator {

    private String value = "";

    @Override
    public boolean isValid() {
        return hasFullLength() && passesLuhnCheck(value);
    }

    @Override
    public boolean hasFullLength() {
        return value.length() == getFullLength(value);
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

    /**
     * Refuses input that would make the number longer than its card type allows.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() > getFullLength(result)) {
            return "";
        }
        return null;
    }

    private static int getFullLength(String number) {
        if (number.startsWith("34") || number.startsWith("37")) {
            return 15;
        }
        if (number.startsWith("36") || number.startsWith("38")
                || number.matches("30[0-5].*")) {
            return 14;
        }
        return 16;
    }

    /**
     * From the rightmost digit, every second digit is doubled (subtracting 9 when above 9); the
     * number passes when the sum of all digits is a multiple of 10.
     */
    private static boolean passesLuhnCheck(String number) {
        int sum = 0;
        boolean doubleDigit = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }
}
