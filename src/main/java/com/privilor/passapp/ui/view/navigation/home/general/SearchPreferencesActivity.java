/*
 * Lets the user pick music styles as tags, a maximum distance on a seek bar and a free search
 * text, then save them. onCreate binds the views, registers with the shared presenter and starts a
 * chain of calls. setUpView requests music styles, loadMusicStyles stores them and requests the
 * saved preferences, and loadSearchPreferences builds the tag view and positions the seek bar.
 * Selected style ids are kept in musicStyleHashSet and the distance in maxDistance, and saving
 * stores the text locally before sending the distance and ids to the presenter.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.greenfrvr.hashtagview.HashtagView;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.GetMusicStylesResponse;
import com.privilor.passapp.model.response.GetSearchPreferencesResponse;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.model.util.PreferredTime;
import com.privilor.passapp.ui.adapter.SingleChoiceListAdapter;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.misc.ISingleListView;
import com.privilor.passapp.util.CustomTypefaceSpan;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;
import com.pixplicity.fontview.FontEditText;
import com.pixplicity.fontview.FontTextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class SearchPreferencesActivity extends BaseActivity implements HomeContract.SearchPreferencesView, ISingleListView {

    /**
     * A caller passes the request code to startForResult and checks the returned result code
     * against RESULT_CODE_SEARCH_PREFS.
     */
    public static final int REQUEST_CODE_SEARCH_PREFS = 0x335;
    public static final int RESULT_CODE_SEARCH_PREFS = 0x345;

    private ArrayList<MusicStyle> musicStyles;
    /**
     * Ids of the selected styles, in insertion order, with duplicates ignored. It stays null until
     * setUpHashtagView runs, so saving before then sends an empty list.
     */
    private LinkedHashSet<String> musicStyleHashSet;

    private ArrayList<PreferredTime> preferredTimes;
    private SingleChoiceListAdapter adapter;

    @Bind(R.id.activity_search_preferences_layout)
    View mainLayout;
    @Bind(R.id.activity_search_preferences_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_search_preferences_hashtag_view)
    HashtagView hashtagView;
    @Bind(R.id.activity_search_preferences_seek_bar_min_value)
    FontTextView seekBarMinValue;
    @Bind(R.id.activity_search_preferences_seek_bar_max_value)
    FontTextView seekBarMaxValue;
    @Bind(R.id.item_layout_personality_row_seekbar)
    SeekBar seekBar;
    @Bind(R.id.activity_search_preferences_search_edit_text)
    FontEditText searchEditText;

    private HomeContract.UserActionsListener mActionsListener;
    /**
     * Stays 0 until the seek bar reports a change, and becomes Integer.MAX_VALUE when the bar is
     * at its maximum.
     */
    private int maxDistance;

    private PreferredTime selectedPreferredTime;

    /**
     * The activity is started from the fragment, so the result comes back to that fragment with
     * the given requestCode.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SearchPreferencesActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_preferences);
        // Binding must come before completeView, which uses the toolbar field.
        ButterKnife.bind(this);
        completeView();
        // The listener must be set before setUpView, which calls it straight away.
        mActionsListener = HomePresenter.getInstance().setSearchPreferencesView(this);
        setUpView();
        Utils.trackScreen("Search");
    }

    @Override
    protected void completeView() {
        super.completeView();

        UIUtils.setStatusBarColor(this, R.color.darkest);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default title is hidden; the activity title is put into the toolbar's own title view
        // below instead.
        getSupportActionBar().setTitle(null);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_search_preferences, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save and home are handled here and return true; any other item is passed to the
        // superclass.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.menu_activity_search_preferences_save_item:
                attemptSearch();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    private void attemptSearch() {

        // If the field has no text, null is stored as the preference.
        String prefsText = null;
        if(searchEditText.getText() != null){
            prefsText = searchEditText.getText().toString().trim();
        }

        // Logged-in and logged-out users keep their text under separate keys, chosen by whether
        // the cache holds a login response.
        if(PassappApplication.Session.getCache().getLoginResponse() != null){
            PassappApplication.Settings.getPreferences(this).putString(
                    SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT, prefsText);
        }else{
            PassappApplication.Settings.getPreferences(this).putString(
                    SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT, prefsText);
        }


        // The set is copied into a list of strings in its insertion order; a null set gives an
        // empty list.
        Object[] values = null;
        if(musicStyleHashSet != null){
            values = musicStyleHashSet.toArray();
        }

        ArrayList<String> musicStylesIds = new ArrayList<>();
        if (values != null) {
            for(Object msId:values){
                musicStylesIds.add((String) msId);
            }
        }
        // On success the presenter calls finishSearchPrefsSetting, which closes this screen with
        // RESULT_CODE_SEARCH_PREFS.
        mActionsListener.setSearchPreferences(maxDistance, musicStylesIds, true);
    }

    /**
     * Music styles are requested first, so the tag view is built only after both styles and saved
     * preferences have arrived.
     */
    private void setUpView() {
        mActionsListener.getMusicStyles();

        // The text is restored from the same login-dependent key that attemptSearch writes.
        if(PassappApplication.Session.getCache().getLoginResponse() != null){
            searchEditText.setText(PassappApplication.Settings.getPreferences(this)
                    .getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT));
        }else{
            searchEditText.setText(PassappApplication.Settings.getPreferences(this)
                    .getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT));
        }

        setUpSeekBar();
    }

    private void setUpHashtagView(final ArrayList<String> musicStylesIds) {

        // A new set is made on each call, so earlier selections are dropped before preselection
        // fills it again.
        musicStyleHashSet = new LinkedHashSet<>();

        // The font is loaded once and shared by both label builders.
        final Typeface font = Typeface.createFromAsset(this.getAssets(), getString(R.string.font_gothamrounded_book));

        HashtagView.DataTransform<MusicStyle> stateTransform = new HashtagView.DataStateTransform<MusicStyle>() {
            @Override
            public CharSequence prepare(MusicStyle item) {

                SpannableString itemSpannable = null;

                // A null or empty name yields a null label.
                if (item.getName() != null && !item.getName().isEmpty()) {
                    itemSpannable = new SpannableString(item.getName());
                    itemSpannable.setSpan(new CustomTypefaceSpan(font),
                                0, itemSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                return itemSpannable;
            }

            @Override
            public CharSequence prepareSelected(MusicStyle item) {
                SpannableString itemSpannable = null;

                // Builds the same label as prepare, with the same font.
                if (item.getName() != null && !item.getName().isEmpty()) {
                    itemSpannable = new SpannableString(item.getName());
                    itemSpannable.setSpan(new CustomTypefaceSpan(font),
                            0, itemSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return itemSpannable;
            }
        };

        hashtagView.setData(musicStyles, stateTransform, new HashtagView.DataSelector<MusicStyle>() {
            @Override
            public boolean preselect(MusicStyle item) {
                // Marks a style as preselected when its id is in the saved list, and records it in
                // the set so that saving without any taps keeps it. Example: saved ids ["a"] with
                // styles a and b gives a preselected, b not, and the set {a}.
                boolean preSelected = musicStylesIds != null && musicStylesIds.contains(item.getId());

                if (preSelected) {
                    musicStyleHashSet.add(item.getId());
                } else {
                    musicStyleHashSet.remove(item.getId());
                }

                return preSelected;
            }
        });

        hashtagView.addOnTagSelectListener(new HashtagView.TagsSelectListener() {
            @Override
            public void onItemSelected(Object item, boolean selected) {

                MusicStyle musicStyle = (MusicStyle) item;
                // Each tap adds or removes that style's id, keeping the set in step with the tags
                // shown.
                if (selected) {
                    musicStyleHashSet.add(musicStyle.getId());
                } else {
                    musicStyleHashSet.remove(musicStyle.getId());
                }
            }
        });
        hashtagView.invalidate();
    }

    private void setUpSeekBar() {

        // The left label shows the current progress; the right label shows the maximum with a "+"
        // appended.
        seekBarMinValue.setText(getString(R.string.view_searchprefs_km, seekBar.getProgress()));
        seekBarMaxValue.setText(getString(R.string.view_searchprefs_km, seekBar.getMax() + "+"));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The left label follows the thumb, so it always shows the distance currently
                // chosen.
                seekBarMinValue.setText(getString(R.string.view_searchprefs_km, progress));
                maxDistance = progress;
                // Example: with a maximum of 100, progress 40 gives maxDistance 40, while progress
                // 100 gives Integer.MAX_VALUE. This also runs when loadSearchPreferences sets the
                // progress from code, so the saved distance reaches maxDistance.
                if (progress == seekBar.getMax()) {
                    maxDistance = Integer.MAX_VALUE;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void setSelectedItem() {

    }


    @Override
    public void loadMusicStyles(GetMusicStylesResponse getMusicStylesResponse) {
        // musicStyles must be set before setUpHashtagView reads it, which is why preferences are
        // requested only after this point.
        musicStyles = getMusicStylesResponse.getMusicStyles();
        mActionsListener.getSearchPreferences(this);
    }

    @Override
    public void loadSearchPreferences(GetSearchPreferencesResponse getSearchPreferencesResponse, boolean manually) {
        // Rebuilds the tag view and the selected id set from the saved ids.
        setUpHashtagView(getSearchPreferencesResponse.getMusicStylesIds());
        seekBar.setProgress(getSearchPreferencesResponse.getMaxDistance());
        // When manually is true, the screen closes at once with RESULT_CODE_SEARCH_PREFS.
        if (manually) {
            setResult(RESULT_CODE_SEARCH_PREFS);
            finish();
        }

        // Asks for the soft keyboard on the search field once the preferences are shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void finishSearchPrefsSetting() {
        // The caller receives RESULT_CODE_SEARCH_PREFS, the same code used in
        // loadSearchPreferences.
        setResult(RESULT_CODE_SEARCH_PREFS);
        finish();
    }
}
