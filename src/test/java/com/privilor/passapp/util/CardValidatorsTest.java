/*
 * Drives each card-form validator the way an edit text would. typed feeds a whole string through
 * afterTextChanged before the test reads isValid or the parsed fields. typing calls filter as if
 * input were appended to the current text, where a null result keeps the input and an empty string
 * drops it.
 */
package com.privilor.passapp.util;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The card form's validators: each one's full length, validity and typing filter.
 */
@RunWith(RobolectricTestRunner.class)
public class CardValidatorsTest {

    /**
     * The generic return type keeps the concrete validator, so a test can read subclass members
     * such as hasFullLength, month or year straight from the call.
     */
    private static <V extends Validator> V typed(V validator, String text) {
        validator.afterTextChanged(new SpannableStringBuilder(text));
        return validator;
    }

    /** What the filter does to input typed at the end of the current text. */
    private static CharSequence typing(Validator validator, String current, String input) {
        // The destination start and end both equal current.length(), so nothing is replaced and
        // the input lands after the last character.
        return validator.filter(input, 0, input.length(), new SpannableStringBuilder(current),
                current.length(), current.length());
    }

    @Test
    public void cardNumberLengthByTypeAndLuhnCheck() {
        assertTrue(typed(new CardNumberValidator(), "4242424242424242").isValid());   // Visa, 16
        assertTrue(typed(new CardNumberValidator(), "378282246310005").isValid());    // Amex, 15
        assertTrue(typed(new CardNumberValidator(), "30569309025904").isValid());     // Diners, 14
        assertFalse(typed(new CardNumberValidator(), "4242424242424241").isValid());  // Luhn fails
        CardNumberValidator partial = typed(new CardNumberValidator(), "424242424242");
        assertFalse(partial.hasFullLength());
        assertFalse(partial.isValid());

        // The 16th digit of a Visa number passes unchanged, while a 17th is refused on the next
        // line.
        assertNull(typing(new CardNumberValidator(), "424242424242424", "2"));
        assertEquals("", typing(new CardNumberValidator(), "4242424242424242", "4"));
        // An Amex number is refused at 16 digits, because its full length is 15.
        assertEquals("", typing(new CardNumberValidator(), "378282246310005", "1"));
    }

    @Test
    public void expiryIsAFutureRealMonth() {
        Calendar now = Calendar.getInstance();
        // Builds MM/YY for the present month; Calendar.MONTH counts from 0, so month index 2 gives
        // "03".
        String thisMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);
        ExpiracyValidator current = typed(new ExpiracyValidator(), thisMonth);
        // The current month still counts as unexpired.
        assertTrue(current.isValid());
        assertEquals(now.get(Calendar.YEAR), current.year);

        ExpiracyValidator future = typed(new ExpiracyValidator(), "01/99");
        assertTrue(future.isValid());
        assertEquals(1, future.month);
        // A two-digit year is read in the current century, so "99" gives 2099.
        assertEquals(2099, future.year);
        assertFalse(typed(new ExpiracyValidator(), "13/99").isValid());
        assertFalse(typed(new ExpiracyValidator(), "00/99").isValid());
        assertFalse(typed(new ExpiracyValidator(), String.format("12/%02d", now.get(Calendar.YEAR) % 100 - 1)).isValid());
        ExpiracyValidator partial = typed(new ExpiracyValidator(), "12/3");
        assertFalse(partial.isValid());
        // An incomplete date leaves month at 0.
        assertEquals(0, partial.month);

        // After "12", the third digit comes back as "/3", so the filter inserts the separator
        // itself.
        assertEquals("/3", typing(new ExpiracyValidator(), "12", "3").toString());
        assertNull(typing(new ExpiracyValidator(), "1", "2"));
        assertEquals("", typing(new ExpiracyValidator(), "12/30", "1"));
    }

    @Test
    public void fixedLengthTakesExactlyItsLength() {
        assertTrue(typed(new FixedLengthValidator(3), "123").isValid());
        assertFalse(typed(new FixedLengthValidator(3), "12").isValid());
        assertNull(typing(new FixedLengthValidator(3), "12", "3"));
        assertEquals("", typing(new FixedLengthValidator(3), "123", "4"));
    }
}
