/*
 * Picks the first real screen from a stored flag, starts it, and closes itself, so the splash
 * never stays on screen.
 */
package com.privilor.passapp.ui.view.signin;

import android.os.Bundle;

import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.util.SettingsConstants;

/**
 * Launcher. The first run opens the walkthrough, later runs the main screen.
 */
public class SplashActivity extends BaseActivity implements SplashContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PassappApplication.Settings.getPreferences(this).getBoolean(SettingsConstants.KEY_WALKTHROUGH_SEEN)) {
            MainActivity.start(this);
        } else {
            WalkthroughActivity.start(this);
        }
        // Finishing right after the start takes the splash off the back stack, so Back on the next
        // screen does not return here.
        finish();
    }
}
