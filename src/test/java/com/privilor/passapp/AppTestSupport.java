package com.privilor.passapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.backend.BackendStandIn;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.SignUpRequest;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.util.SecurityUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend stand-in for the whole run, with the app's setting pointed at
 * it; a fresh logged-out start; a registered, signed-in user; waiting on the main looper for
 * Retrofit's callbacks; tapping, reading and following screens.
 */
public final class AppTestSupport {

    public static final String PASSWORD = "secret1";
    private static BackendStandIn backend;
    private static int users;

    private AppTestSupport() {}

    public static synchronized BackendStandIn startBackend() throws Exception {
        if (backend == null) {
            backend = BackendStandIn.start(0);
            System.setProperty("passapp.api.url", "http://127.0.0.1:" + backend.getPort() + "/api/");
        }
        // The login cache is static in the app and outlives Robolectric's per-test application.
        PassappApplication.Session.getCache().setLoginResponse(null);
        // ButterKnife's listeners take no tap until the main looper has run after the last one;
        // the flag is static, so a test that ended right after a tap would leave it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return backend;
    }

    /** Registers a new user through the app's own REST client and caches its login, as sign-in does. */
    public static LoginResponse signIn() throws Exception {
        startBackend();
        SignUpRequest request = new SignUpRequest();
        request.setEmail("user" + (++users) + "." + System.nanoTime() + "@example.com");
        request.setPassword(SecurityUtils.SHA1(PASSWORD));
        request.setFirstName("Ana");
        request.setLastName("Test");
        request.setBirthDate("1990-01-01T00:00:00.000Z");
        request.setGender("female");
        request.setCityId("589de6b14b92ff606c97ab5d");
        LoginResponse login = PassappRestClient.getInstance().getApi().register(false, request).execute().body();
        PassappApplication.Session.getCache().setLoginResponse(login);
        return login;
    }

    /** Points the app at another address: the REST client reads its URL once, so a new one is made. */
    public static void pointAppAt(String url) throws Exception {
        System.setProperty("passapp.api.url", url);
        Field instance = PassappRestClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts a local server that answers every call with status and body (none if null) and points
     * the app at it; the caller points the app back and stops the server.
     */
    public static HttpServer pointAppAtServerAnswering(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes();
            exchange.sendResponseHeaders(status, body == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        pointAppAt("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        return server;
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Taps, then runs the main looper (ButterKnife's clicks are debounced until it runs). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    public static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Measures and lays the view out at that size, so that a list binds its rows. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The next activity started of the given class, skipping others (such as permission requests). */
    public static Intent nextStarted(Activity from, Class<?> activity) {
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(activity.getSimpleName() + " not started");
    }
}
