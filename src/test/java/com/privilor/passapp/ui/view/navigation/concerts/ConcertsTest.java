/*
 * Checks, under Robolectric with the test backend running, that choosing the concerts entry in the
 * navigation drawer puts ConcertsFragment in the main frame and sets the toolbar title to the
 * concerts string.
 */
package com.privilor.passapp.ui.view.navigation.concerts;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.ui.view.navigation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConcertsTest {

    @Test
    public void drawerItemShowsConcertsWithItsTitle() throws Exception {
        AppTestSupport.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_concerts, 0);
        // The condition never holds, so idleUntil runs out its whole budget of 100, giving the
        // fragment change time to settle; its result is ignored.
        AppTestSupport.idleUntil(() -> false, 100);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame) instanceof ConcertsFragment);
        assertEquals(main.getString(R.string.view_maindrawer_title_concerts),
                ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
