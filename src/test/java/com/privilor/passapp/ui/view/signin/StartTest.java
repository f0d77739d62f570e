/*
 * Checks start-up routing and login persistence. SplashActivity opens the walkthrough until the
 * walkthrough-seen setting is true, then opens MainActivity. A login made by AppTestSupport.signIn
 * is found again after the in-memory session cache is wiped, so it must come back from the
 * settings.
 */
package com.privilor.passapp.ui.view.signin;

import android.content.Intent;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.ui.view.navigation.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensWalkthroughThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());

        // Sets the flag and builds a fresh splash, so the new value is read on its start.
        PassappApplication.Settings.getPreferences(splash).putBoolean("SettingsConstants.KEY_WALKTHROUGH_SEEN", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cachedLoginSurvivesARestart() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        // A restarted process has no login in memory, only what the settings kept.
        Field cache = PassappApplication.Session.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        assertEquals(login.getSession().getId(),
                PassappApplication.Session.getCache().getLoginResponse().getSession().getId());
    }
}
