/*
 * Runs LoginActivity flows after AppTestSupport.startBackend has run before each test. The flows
 * are an email sign-in that caches the login and forwards the navigation position, and a Facebook
 * sign-in that goes through city choice and then repeats without it. They also cover client-side
 * and server-side refusals, and a refused connection. Helpers fill the form and click, reuse an
 * account made by AppTestSupport.signIn with its cached login cleared, and read the class of the
 * next started activity. The process-wide session cache is what each flow checks afterwards.
 */
package com.privilor.passapp.ui.view.signin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginResult;
import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.SetSearchPreferencesRequest;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.view.misc.CityChoiceActivity;
import com.privilor.passapp.ui.view.navigation.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;

import static com.privilor.passapp.AppTestSupport.click;
import static com.privilor.passapp.AppTestSupport.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * This id is stored as the current-city setting, then compared with the city the server
     * returns; it is used only as an opaque id.
     */
    private static final String MADRID = "589de6b14b92ff606c97ab5e";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    /**
     * Types both fields and taps sign-in, returning the same activity so building and signing in
     * fit in one expression. Validation or the network call follows from the click, and callers
     * wait for the outcome themselves.
     */
    private static LoginActivity signInWith(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.activity_login_email_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_password_edit_text)).setText(password);
        click(login.findViewById(R.id.activity_login_sign_in_button));
        return login;
    }

    private static String registeredEmail() throws Exception {
        String email = AppTestSupport.signIn().getUser().getEmail();
        // AppTestSupport.signIn leaves its login cached. Clearing it makes a new LoginActivity
        // start signed out, while the email can still sign in.
        PassappApplication.Session.getCache().setLoginResponse(null);
        return email;
    }

    private static String startedClass(Activity activity) {
        // Consumes the next started intent, so a second call sees the one after it. If nothing was
        // started, it throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void emailSignInCachesLoginSendsPreferencesAndOpensGivenPosition() throws Exception {
        String email = registeredEmail();
        City madrid = new City();
        madrid.setId(MADRID);
        // The city goes into settings before the activity is built, so sign-in finds it as the
        // current city.
        PassappApplication.Settings.getPreferences(RuntimeEnvironment.getApplication()).putObject("SettingsConstants.KEY_CURRENT_CITY", madrid);
        // Position 1 must reach MainActivity unchanged. The check reads it with a default of 0, so
        // a dropped extra fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("MainActivity.EXTRA_NAV_POSITION", 1);
        LoginActivity login = signInWith(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(),
                email, AppTestSupport.PASSWORD);

        // Sign-in runs asynchronously; a finishing LoginActivity marks its end.
        assertTrue(AppTestSupport.idleUntil(login::isFinishing, 5000));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("MainActivity.EXTRA_NAV_POSITION", 0));
        LoginResponse cached = PassappApplication.Session.getCache().getLoginResponse();
        assertEquals(email, cached.getUser().getEmail());
        // An empty update answers the preferences the backend holds: the city sent on sign-in.
        SetSearchPreferencesRequest nothing = new SetSearchPreferencesRequest();
        // Polls for up to 5000 ms because the preferences are sent after sign-in and may land
        // later. Any exception, including a null body or city, counts as not yet.
        assertTrue(AppTestSupport.idleUntil(() -> {
            try {
                City city = PassappRestClient.getInstance().getApi()
                        .setSearchPreferences(false, cached.getSession().getId(), nothing).execute().body().getCity();
                return MADRID.equals(city.getId());
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }

    /** Facebook's own login screen can't answer here: its result enters at the SDK's callback. */
    @Test
    public void facebookUserChoosesCityIsRegisteredThenSignedIn() throws Exception {
        // Clicking the Facebook button must launch FacebookActivity for a result, and only that
        // launch is checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.activity_login_facebook_button));
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The nanoTime suffix makes the token and user id new on each run. That is why the first
        // success leads to city choice, and the repeat later does not.
        String token = "fb" + System.nanoTime();
        LoginResult result = new LoginResult(new AccessToken(token, "1234567890", "fb-user-" + token,
                Collections.singleton("email"), null, null, null, null, null),
                Collections.singleton("email"), Collections.<String>emptySet());
        // The presenter's callback is invoked directly with the built result.
        SignInPresenter.getInstance().onSuccess(result);
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CityChoiceActivity.class.getName(), request.intent.getComponent().getClassName());
        // The city screen is run for real, and its result is delivered to LoginActivity as the
        // answer to the request.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, Screens.chooseCity(request, "Madrid"));

        assertTrue(AppTestSupport.idleUntil(login::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), startedClass(login));
        LoginResponse registered = PassappApplication.Session.getCache().getLoginResponse();
        assertEquals("Madrid", registered.getUser().getCity().getName());

        // With the cache cleared, the same result is sent to a new LoginActivity. It must finish
        // without city choice and with the same user id, which shows the first pass registered the
        // account.
        PassappApplication.Session.getCache().setLoginResponse(null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignInPresenter.getInstance().onSuccess(result);
        assertTrue(AppTestSupport.idleUntil(again::isFinishing, 5000));
        assertEquals(MainActivity.class.getName(), startedClass(again));
        assertEquals(registered.getUser().getId(), PassappApplication.Session.getCache().getLoginResponse().getUser().getId());
    }

    @Test
    public void emptyFieldBadEmailAndWrongPasswordAreRefused() throws Exception {
        String email = registeredEmail();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // An empty password gives the incomplete-fields message, and a malformed email gives the
        // invalid-email message. Both are checked right after the click with no waiting.
        signInWith(login, email, "");
        assertEquals(login.getString(R.string.view_signin_validation_incompletefields), latestMessage());
        signInWith(login, "not-an-email", "x");
        assertEquals(login.getString(R.string.view_signin_validation_invalidemail), latestMessage());

        // A well-formed email with the wrong password reaches the server. The refusal arrives as a
        // toast, so the test polls for it, then checks that nothing was cached or started.
        signInWith(login, email, "wrong");
        String refused = login.getString(R.string.activity_login_invalid_user_or_password);
        assertTrue(AppTestSupport.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(PassappApplication.Session.getCache().getLoginResponse());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The REST client reads its URL once: a new one points at a closed port in this test only. */
    @Test
    public void failedConnectionIsReported() throws Exception {
        // The configured URL is kept so the finally block restores it and later tests reach the
        // server again.
        String url = System.getProperty("passapp.api.url");
        // Binding port 0 picks a free port. The socket closes before the request, so the port has
        // no listener and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            AppTestSupport.pointAppAt("http://127.0.0.1:" + socket.getLocalPort() + "/api/");
        }
        try {
            LoginActivity login = signInWith(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                    "nobody@example.com", "secret");
            String notConnected = login.getString(R.string.connection_error_not_connected);
            assertTrue(AppTestSupport.idleUntil(() -> notConnected.equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            AppTestSupport.pointAppAt(url);
        }
    }
}
