/*
 * Robolectric tests of the entry flow: the splash's timed routing, the login form checks, the
 * session stored after sign-in, refused sign-ins and the password change that a first sign-in
 * requires. The splash tests drive the main looper by hand. The session assertions read the SpUtil
 * keys is_login, is_supervisor, user_tkn and user_info. firstSignIn leads to UserActivity, and the
 * last two tests use that screen for its password rules.
 */
package com.ralbetra.dpw.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;

import com.auth0.android.jwt.JWT;
import com.google.gson.JsonParser;
import com.ralbetra.dpw.app.ui.LoginActivity;
import com.ralbetra.dpw.app.ui.MainActivity;
import com.ralbetra.dpw.app.ui.SplashActivity;
import com.ralbetra.dpw.app.ui.UserActivity;
import com.ralbetra.dpw.app.utils.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestSupport {

    /** Where the splash goes; the looper runs its animation frames, so the fade's 3 s pass. */
    private static String splashTarget() {
        // With Robolectric's paused looper, idling advances the uptime clock, so taking the time
        // before and after shows that the splash waited at least 3000 ms before it left.
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call of
        // this helper reads only its own splash.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesToLoginOrMainWhenTheFadeEnds() {
        assertEquals(LoginActivity.class.getName(), splashTarget());
        // With is_login set, the same splash sends the user to MainActivity instead of the login
        // screen.
        SpUtil.getInstance().putBoolean("is_login", true);
        assertEquals(MainActivity.class.getName(), splashTarget());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // Back is pressed and the activity destroyed before the fade ends; idling 4 s, past the 3
        // s fade, shows that no delayed navigation fires afterwards.
        splash.get().onBackPressed();
        splash.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheSessionAndOpensMain() {
        signInAsWorker();
        SpUtil store = SpUtil.getInstance();
        assertTrue(store.getBoolean("is_login"));
        assertFalse(store.getBoolean("is_supervisor"));
        // user_tkn holds a JWT whose subject is the username, and the auth0 JWT class reads it
        // without checking the signature.
        assertEquals("jperez", new JWT(store.getString("user_tkn")).getSubject());
        // user_info holds JSON whose personId names the signed-in person.
        assertEquals("p-1", JsonParser.parseString(store.getString("user_info")).getAsJsonObject().get("personId").getAsString());
    }

    @Test
    public void signInChecksTheFieldsBeforeSending() {
        // A one-letter username gets the same prompt as an empty one, so a username that short
        // counts as missing.
        LoginActivity login = typeLogin("j", "Clave123");
        assertEquals("Ingrese usuario", toastAfter(() -> login.findViewById(R.id.buttonLogin).performClick()));
        type(login.findViewById(R.id.userText), "jperez");
        type(login.findViewById(R.id.passTextUser), "");
        assertEquals("Ingrese contraseña", toastAfter(() -> login.findViewById(R.id.buttonLogin).performClick()));
        // Neither refused click started another activity.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void supervisorRoleIsReadAsTextOrAsList() {
        // The two supervisor accounts send their role in different shapes, as the test name says,
        // and both set is_supervisor.
        signIn("aflores", "Turno2024");
        assertTrue(SpUtil.getInstance().getBoolean("is_supervisor"));
        // Removing the flag between the sign-ins keeps the second assertion from passing on the
        // first account's value.
        SpUtil.getInstance().remove("is_supervisor");
        signIn("mrojas", "Super2024");
        assertTrue(SpUtil.getInstance().getBoolean("is_supervisor"));
    }

    @Test
    public void wrongPasswordOrRefusedPersonKeepsTheLoginScreen() {
        LoginActivity login = typeLogin("jperez", "Otra999");
        login.findViewById(R.id.buttonLogin).performClick();
        // A wrong password leaves no toast to read here, so the test waits for the latest dialog
        // to close before checking that no activity started.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());

        LoginActivity refused = typeLogin("cvega", "Clave456");
        // This refusal is shown as a toast, and is_login stays false afterwards.
        assertEquals("Usuario no permitido.", toastAfter(() -> refused.findViewById(R.id.buttonLogin).performClick()));
        assertNull(shadowOf(refused).peekNextStartedActivity());
        assertFalse(SpUtil.getInstance().getBoolean("is_login"));
    }

    private static UserActivity firstSignIn() {
        // A first sign-in goes to UserActivity instead of the main screen.
        LoginActivity login = typeLogin("lquispe", "lquispe");
        login.findViewById(R.id.buttonLogin).performClick();
        return next(login, UserActivity.class);
    }

    @Test
    public void firstSignInChangesThePasswordAndReturnsToLogin() {
        UserActivity screen = firstSignIn();
        // This success text ends with a period, unlike the profile sheet's text.
        assertEquals("Contraseña actualizada!.", changePassword(screen, "lquispe", "nueva123", "nueva123"));
        // After the change the screen returns to login, and signing in with the new password has
        // to succeed.
        next(screen, LoginActivity.class);
        signIn("lquispe", "nueva123");
    }

    @Test
    public void newPasswordRulesOnFirstSignIn() {
        UserActivity screen = firstSignIn();
        assertEquals("Longitud no permitida. Min 6 caráteres", changePassword(screen, "lqu", "nueva123", "nueva123"));
        assertEquals("La nueva contraseña no es iguales", changePassword(screen, "lquispe", "nueva123", "nueva12"));
        assertEquals("La nueva contraseña no es iguales.", changePassword(screen, "lquispe", "nueva123", "nueva124"));
        // New passwords without digits, or with a space, fail the minimum requirements.
        assertEquals("Contraseña no cumple con requisitos mínimos", changePassword(screen, "lquispe", "nuevaabc", "nuevaabc"));
        assertEquals("Contraseña no cumple con requisitos mínimos", changePassword(screen, "lquispe", "nue va12", "nue va12"));
        // The wrong current password is tested last, with a new password that passes every rule
        // before it.
        assertEquals("La contraseña actual no es correcta.", changePassword(screen, "otra", "nueva123", "nueva123"));
        // None of the rejected attempts leaves this screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
