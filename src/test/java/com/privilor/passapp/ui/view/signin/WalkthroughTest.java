/*
 * Covers WalkthroughActivity: its four pages, a background that follows the current page, and two
 * exits, the sign-in button and back. Each exit sets the walkthrough-seen setting that
 * SplashActivity reads. The sign-in button opens LoginActivity while signed out and MainActivity
 * once a login is cached.
 */
package com.privilor.passapp.ui.view.signin;

import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.ui.view.navigation.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    /**
     * Reads the same settings flag SplashActivity checks to skip the walkthrough.
     */
    private boolean seen(WalkthroughActivity activity) {
        return PassappApplication.Settings.getPreferences(activity).getBoolean("SettingsConstants.KEY_WALKTHROUGH_SEEN");
    }

    @Test
    public void pagesThenSignInOpensLoginOrMain() throws Exception {
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        // There are four pages, and the first page shows title0.
        assertEquals(4, walkthrough.viewPager.getAdapter().getCount());
        TextView title = walkthrough.findViewById(R.id.fragment_walkthrough_title);
        assertEquals(walkthrough.getString(R.string.activity_walkthrough_title0), title.getText().toString());

        // Item 2 is the third page, whose background is bg_w_t_03. Constant states are compared
        // because each getDrawable call returns a new Drawable.
        walkthrough.viewPager.setCurrentItem(2);
        assertEquals(walkthrough.getDrawable(R.drawable.bg_w_t_03).getConstantState(),
                walkthrough.mainLayout.getBackground().getConstantState());

        // The flag stays unset while paging, so only an exit marks it.
        assertFalse(seen(walkthrough));
        AppTestSupport.click(walkthrough.findViewById(R.id.activity_walkthrough_signin_button));
        assertTrue(seen(walkthrough));
        assertEquals(LoginActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());

        // Once signIn has cached a login, the same button on a fresh walkthrough skips login and
        // opens MainActivity.
        AppTestSupport.signIn();
        walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        AppTestSupport.click(walkthrough.findViewById(R.id.activity_walkthrough_signin_button));
        assertEquals(MainActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backMarksSeenAndOpensMain() {
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        // Back needs no login: it sets the flag, finishes the activity and opens MainActivity.
        walkthrough.onBackPressed();
        assertTrue(seen(walkthrough));
        assertTrue(walkthrough.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());
    }
}
