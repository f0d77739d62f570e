package com.privilor.passapp.ui.view.navigation;

import android.content.Intent;
import android.net.Uri;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.ui.view.navigation.home.clubs.ClubDetailActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @Test
    public void sessionAndClubLinksOpenTheirDetail() {
        Intent session = opened("passapp://session/58a1c00000000000000000c1", SessionDetailActivity.class);
        assertEquals("58a1c00000000000000000c1", session.getStringExtra(SessionDetailActivity.EXTRA_SESSION_ID));

        Intent club = opened("http://127.0.0.1:8080/club/58a1c00000000000000000b2", ClubDetailActivity.class);
        assertEquals("58a1c00000000000000000b2", club.getStringExtra(ClubDetailActivity.EXTRA_CLUB_ID));
    }

    private static Intent opened(String link, Class<?> detail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && detail.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not opened: " + detail.getSimpleName());
    }
}
