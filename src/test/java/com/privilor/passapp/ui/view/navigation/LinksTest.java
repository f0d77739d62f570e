/*
 * Checks that two deep-link forms, a custom-scheme session link and an http club link, resolve
 * through the manifest to MainActivity. It then checks that main forwards each link to the
 * matching detail screen. That screen is expected to load from the backend and show the item's
 * name. The helper that opens a link drains main's queue of started activities and fails if the
 * detail screen never appears. The text check polls because the detail data arrives through
 * asynchronous callbacks on the main looper.
 */
package com.privilor.passapp.ui.view.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.ui.view.navigation.home.clubs.ClubDetailActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Before
    public void setUp() throws Exception {
        // Points the app at the local backend and clears the cached login, so the links are opened
        // while logged out.
        AppTestSupport.startBackend();
    }

    @Test
    public void sessionAndClubLinksOpenTheirDetail() {
        // The detail screen fetches its data after it starts, so the test polls up to 5000 ms
        // until the name appears anywhere in the window.
        final Activity session = opened("passapp://session/58a1c00000000000000000c1", SessionDetailActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> shows(session.getWindow().getDecorView(), "Techno Night"), 5000));

        // The same flow with the http form of a link, which must land on the club detail rather
        // than the session one.
        final Activity club = opened("http://127.0.0.1:8080/club/58a1c00000000000000000b2", ClubDetailActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> shows(club.getWindow().getDecorView(), "Club Marítim"), 5000));
    }

    /** Starts main with the link and then the detail screen that main opened for it. */
    private static <T extends Activity> T opened(String link, Class<T> detail) {
        // BROWSABLE is added as a browser would add it, so only intent filters that declare that
        // category can match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest hands the link to main.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // setup() runs main through resume; the forwarding to the detail screen has to happen by
        // then, because the queue is read straight after.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next;
        // Other activities main starts are skipped; once the queue is empty the loop ends and the
        // AssertionError below reports which screen was missing.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && detail.getName().equals(next.getComponent().getClassName())) {
                // The detail is built with main's own intent, so it receives whatever id main put
                // into it.
                return Robolectric.buildActivity(detail, next).setup().get();
            }
        }
        throw new AssertionError("not opened: " + detail.getSimpleName());
    }

    /**
     * The text must equal the whole string exactly, and visibility is not checked, so hidden views
     * also count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
