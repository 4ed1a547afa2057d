/*
 * Starts the backend stub on a free port and points API.BASE_URL at it before any activity is
 * built, so the app's requests reach the stub. It then builds the launcher activity and lets 4 s
 * of looper time pass for the splash to hand off. Next it builds the activity the splash asked
 * for, prints the visible text of that screen and stops the server.
 */
package com.ralbetra.dpw.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetra.dpw.app.api.API;

import java.time.Duration;

import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, not a test: starts the backend replacement, launches the manifest's launcher
 * activity as Android does, lets the splash run out and prints the screen it lands on.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start(0);
        API.BASE_URL = backend.baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the activity the manifest marks as launcher.
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Robolectric only records the intent the splash started, so the next activity is built
        // here from that intent.
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        backend.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component; a missing class throws
        // ClassNotFoundException, and a class that is not an Activity throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // EditText is tested before TextView because it is a subclass; a field prints as its hint
        // in brackets followed by its text, and a TextView with no text prints nothing.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
