package com.privilor.passapp.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Font, size, colour and underline helpers for text views. Fonts are asset paths, as held by the
 * R.string.font_* strings. The range methods add a span over [start, end) of the text already set
 * and keep the spans it had.
 */
public class TextViewUtils {

    public static void applyFontToTextView(Context context, String font, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }

    public static void applyFontToTextView(Context context, String font, TextView textView, int start, int end) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
        applySpanToTextView(new CustomTypefaceSpan(typeface), textView, start, end);
    }

    /**
     * The size is in dp.
     */
    public static void applySizeToTextView(int size, TextView textView, int start, int end) {
        applySpanToTextView(new AbsoluteSizeSpan(size, true), textView, start, end);
    }

    /**
     * The colour is a colour value, not a resource id.
     */
    public static void applyColorToTextView(int color, TextView textView, int start, int end) {
        applySpanToTextView(new ForegroundColorSpan(color), textView, start, end);
    }

    public static void applyUnderlineToTextView(TextView textView, int start, int end) {
        applySpanToTextView(new UnderlineSpan(), textView, start, end);
    }

    private static void applySpanToTextView(Object span, TextView textView, int start, int end) {
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /**
     * Shows the off icon while the text view is empty and the on icon once it has text.
     */
    public static void watchTextToChangeIcon(Context context, TextView textView, final ImageView icon,
                                             final int offIconResId, final int onIconResId) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                icon.setImageResource(s.length() > 0 ? onIconResId : offIconResId);
            }
        });
    }

    /**
     * Suggests the e-mail addresses of the accounts on the device.
     */
    public static ArrayAdapter<String> getEmailAutoCompleteAdapter(Context context) {
        Set<String> emails = new LinkedHashSet<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (ValidationUtils.EMAIL_PATTERN.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(emails));
    }

    /**
     * Sets the font on the titles of every item of the navigation menu, submenus included.
     */
    public static void overrideNavigationViewFonts(Context context, NavigationView navigationView, String font) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
        applyFontToMenu(navigationView.getMenu(), typeface);
    }

    private static void applyFontToMenu(Menu menu, Typeface typeface) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                applyFontToMenu(item.getSubMenu(), typeface);
            }
            SpannableString title = new SpannableString(item.getTitle());
            title.setSpan(new CustomTypefaceSpan(typeface), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(title);
        }
    }
}
