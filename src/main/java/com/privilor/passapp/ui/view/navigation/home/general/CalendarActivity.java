/*
 * Lets the user pick one date from a calendar that runs from today, or from yesterday up to 8:00,
 * to one year ahead, and returns it to the caller. Callers start it with startForResult from an
 * activity or a fragment. onCreate inflates the layout, binds the views, styles the toolbar and
 * then configures the picker. The save menu item packs the selection as yyyy-MM-dd strings under
 * EXTRA_SELECTED_DATES with RESULT_CODE_SELECT_DATES; an empty selection just leaves through back
 * navigation.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.UIUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseActivity {

    // Constants
    public static final int REQUEST_CODE_SELECT_DATES = 244;
    /**
     * chooseDates sets this custom code rather than RESULT_OK, so an onActivityResult handler has
     * to match against this value to read the dates.
     */
    public static final int RESULT_CODE_SELECT_DATES = 164;
    public static final String EXTRA_SELECTED_DATES = "CalendarActivity.EXTRA_SELECTED_DATES";
    // Binding
    @Bind(R.id.activity_calendar_main_layout)
    View mainLayout;
    @Bind(R.id.activity_calendar_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_calendar_calendar_picker_view)
    CalendarPickerView calendarPickerView;
    private ArrayList<String> selectedDates;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment routes the result to the fragment's own onActivityResult
     * rather than only to the host activity's.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CalendarActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Binding has to follow setContentView and come before completeView and setUpView, because
        // both of them use the bound toolbar and picker.
        ButterKnife.bind(this);
        completeView();
        setUpView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                toReturn = true;
                break;
            // Saving is the only path that returns dates; the home button only goes back.
            case R.id.menu_activity_calendar_save_items:
                chooseDates();
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }
        return toReturn;
    }

    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setStatusBarColor(this, R.color.darkest);
        // The toolbar has to be installed as the action bar before the getSupportActionBar calls
        // that follow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Title is shown in the toolbar's own TextView instead of the action bar
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        // getTitle supplies the activity's title, which goes into the toolbar's own title view.
        titleTextView.setText(getTitle());
    }

    private void setUpView() {
        // The end of the selectable range is one year from the current moment.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Date today = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);
        int hour = todayCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = todayCalendar.get(Calendar.MINUTE);

        // Up to 8:00 AM the selectable range still starts on the previous day
        if (hour < 8 || hour == 8 && minute == 0) {
            todayCalendar.add(Calendar.DATE, -1);
        }

        // SINGLE mode lets the user select one date at a time between the computed start and the
        // one-year end.
        calendarPickerView.init(todayCalendar.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE);
        Typeface calendarTypeFace = Typeface.createFromAsset(getAssets(), getString(R.string.font_gothamrounded_book));
        calendarPickerView.setTypeface(calendarTypeFace);
    }

    private void chooseDates() {
        // With no selection, no result is set here and the activity just goes back.
        if (calendarPickerView.getSelectedDates() == null || calendarPickerView.getSelectedDates().isEmpty()) {
            onBackPressed();
        } else {
            selectedDates = new ArrayList<>();
            for (Date date : calendarPickerView.getSelectedDates()) {
                // Each selected date is formatted as a yyyy-MM-dd string, the only form the caller
                // receives.
                selectedDates.add(DateUtils.getDateString(date, "yyyy-MM-dd"));
            }
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_SELECTED_DATES, selectedDates);
            setResult(RESULT_CODE_SELECT_DATES, data);
            finish();
        }
    }

}
