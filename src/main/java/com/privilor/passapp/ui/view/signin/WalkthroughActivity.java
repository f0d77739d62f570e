/*
 * Shows a four-page introduction in a ViewPager with a dot indicator, and swaps the screen
 * background as each page is selected. An inner FragmentStatePagerAdapter builds the pages on
 * demand by asking showFragment for a WalkthroughFragment that carries its title, image and text
 * as arguments. Leaving by the sign-in button or by back marks the introduction as seen in the
 * preferences. The button then opens the main screen when a login response is cached, or the login
 * screen otherwise, while back opens the main screen in both cases.
 */
package com.privilor.passapp.ui.view.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.UIUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class WalkthroughActivity extends BaseActivity implements WalkthroughContract.View {

    @Bind(R.id.activity_walkthrough_main) View mainLayout;
    @Bind(R.id.activity_walkthrough_toolbar) Toolbar toolbar;
    @Bind(R.id.activity_walkthrough_view_pager) public ViewPager viewPager;
    @Bind(R.id.activity_walkthrough_indicator) CirclePageIndicator pagerIndicator;

    public static void start(Context context) {
        Intent intent = new Intent(context, WalkthroughActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before completeView and setUpView because both work on views from it.
        setContentView(R.layout.activity_walkthrough);

        completeView();
        setUpView();
    }

    @Override
    protected void completeView() {
        super.completeView();

        UIUtils.setTranslucentStatusBar(this);
        UIUtils.setStatusBarPadding(this, mainLayout);

        // The toolbar serves as the action bar with no title and the close drawable as its home
        // icon; tapping the icon arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Home goes through onBackPressed, so the close icon also marks the walkthrough as
            // seen and opens the main screen.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    private void setUpView() {
        setUpPager();
    }

    @OnClick(R.id.activity_walkthrough_signin_button)
    void signInButtonOnClick() {
        // The seen flag is stored before navigating, so it is set whichever screen opens next;
        // this activity itself is not finished here.
        PassappApplication.Settings.getPreferences(this).putBoolean(SettingsConstants.KEY_WALKTHROUGH_SEEN, true);

        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        if(loginResponse != null) {
            MainActivity.start(this);
        } else {
            LoginActivity.start(this);
        }
    }

    private void setUpPager() {
        viewPager.setAdapter(new WalkthroughPagerAdapter(getSupportFragmentManager()));
        // An offscreen limit of 4 keeps every page of the four-page adapter alive beside the shown
        // one, so pages are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions 1 to 3 each get their own background; 0 and any other position fall to
                // the default, which is the first background.
                switch(position) {
                    case 1: {
                        mainLayout.setBackgroundResource(R.drawable.bg_w_t_02);
                        break;
                    }
                    case 2: {
                        mainLayout.setBackgroundResource(R.drawable.bg_w_t_03);
                        break;
                    }
                    case 3: {
                        mainLayout.setBackgroundResource(R.drawable.bg_w_t_04);
                        break;
                    }
                    default: {
                        mainLayout.setBackgroundResource(R.drawable.bg_w_t_01);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter is set first because the indicator reads the pager's adapter when it is
        // attached.
        pagerIndicator.setViewPager(viewPager);
    }

    /**
     * Builds a new fragment on each call. Positions 1 to 3 get an icon, a title and a description
     * with an empty main title, while 0 and any other position get the main title and the symbol
     * drawable. For example, position 2 yields an empty main title, w_t_icon_entrada and the
     * title2 and desc2 strings.
     */
    private Fragment showFragment(int position) {
        Fragment fragment = new WalkthroughFragment();

        String mainTitle = "";
        int drawableResId = 0;
        String title = "";
        String description = "";

         switch(position) {
             case 1: {
                 mainTitle = "";
                 drawableResId = R.drawable.w_t_icon_freepass;
                 title = getString(R.string.activity_walkthrough_title1);
                 description = getString(R.string.activity_walkthrough_desc1);
                 break;
             }
             case 2: {
                 mainTitle = "";
                 drawableResId = R.drawable.w_t_icon_entrada;
                 title = getString(R.string.activity_walkthrough_title2);
                 description = getString(R.string.activity_walkthrough_desc2);
                 break;
             }
             case 3: {
                 mainTitle = "";
                 drawableResId = R.drawable.w_t_icon_copa;
                 title = getString(R.string.activity_walkthrough_title3);
                 description = getString(R.string.activity_walkthrough_desc3);
                 break;
             }
             default: {
                 mainTitle = getString(R.string.activity_walkthrough_main_title_0);
                 drawableResId = R.drawable.w_t_simbol_passap;
                 title = getString(R.string.activity_walkthrough_title0);
                 description = getString(R.string.activity_walkthrough_desc0);
                 break;
             }
        }

        // The content goes in the fragment's arguments, which Android keeps when
        // FragmentStatePagerAdapter recreates the fragment from saved state.
        Bundle args = new Bundle();
        args.putString(WalkthroughFragment.ARG_MAIN_TITLE, mainTitle);
        args.putInt(WalkthroughFragment.ARG_DRAWABLE_RES_ID, drawableResId);
        args.putString(WalkthroughFragment.ARG_TITLE, title);
        args.putString(WalkthroughFragment.ARG_DESCRIPTION, description);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The walkthrough is then marked seen and
        // MainActivity starts whether or not a login response is cached.
        super.onBackPressed();

        PassappApplication.Settings.getPreferences(this).putBoolean(SettingsConstants.KEY_WALKTHROUGH_SEEN, true);
        MainActivity.start(this);
    }

    /**
     * Creates every page through showFragment; the fixed count of 4 matches the positions that
     * showFragment and the background switch handle.
     */
    private class WalkthroughPagerAdapter extends FragmentStatePagerAdapter {

        public WalkthroughPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position, including unknown ones, gets a null page title.
            switch(position) {
                default: {
                    return null;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return showFragment(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
