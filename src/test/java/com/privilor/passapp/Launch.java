/*
 * Builds whatever activity the manifest marks as the launcher, follows the first activity that one
 * starts (if any), then lets the main looper run for three seconds so network answers can arrive.
 * It then lays the window out at a fixed phone size, renders it into a bitmap written as a PNG,
 * and walks the view tree printing each visible non-empty text. The backend is started first, so
 * the app talks to the local server and starts logged out.
 */
package com.privilor.passapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as the README says: the launcher activity that the manifest names,
 * then the screen it opens, drawn to target/launch.png with the texts it shows printed.
 * Not a test (its name matches no test pattern); run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The backend address must be set before any screen makes its first call, and the login
        // cache is cleared here, so the app opens as a new, logged-out user.
        AppTestSupport.startBackend();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the launch intent's component; asSubclass throws if that class
        // is not an Activity, and setup() takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Only one hop is followed, and the new screen is built with the exact intent the launcher
        // sent, so it gets the same extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The condition is never true, so this always idles for the full 3000 ms, running the
        // looper about every 20 ms so Retrofit callbacks and their UI updates land before drawing.
        AppTestSupport.idleUntil(() -> false, 3000);
        View root = activity.getWindow().getDecorView();
        // The decor view has not been laid out at the bitmap's size yet; measuring it at exactly
        // 1080 by 1920 makes the drawing fill the bitmap.
        AppTestSupport.layOut(root, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
    }

    /**
     * Depth-first, in child order; a view that is not VISIBLE (INVISIBLE or GONE) is skipped along
     * with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
