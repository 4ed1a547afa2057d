/*
 * Robolectric tests of the signed-in main screen: bottom-navigation tabs, the profile's user
 * fields and role-dependent links, sign-out, the password sheet and the theme preference. Each
 * test signs in through the AppTestSupport helpers, then clicks views by id and inspects either
 * the fragment in the main container or the latest dialog. The password-rules test submits several
 * times on one sheet, so each rejected attempt has to leave the sheet open for the next one. The
 * theme test also restarts the application object to check that the saved choice is applied again.
 */
package com.ralbetra.dpw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.ralbetra.dpw.app.ui.CertificationFragment;
import com.ralbetra.dpw.app.ui.CourseFragment;
import com.ralbetra.dpw.app.ui.LoginActivity;
import com.ralbetra.dpw.app.ui.MainActivity;
import com.ralbetra.dpw.app.ui.ProfileFragment;
import com.ralbetra.dpw.app.ui.SettingsFragment;
import com.ralbetra.dpw.app.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AppTestSupport {

    /**
     * Reads the fragment that currently occupies fragment_layout, so tab assertions check what is
     * displayed rather than which tab was tapped.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    @Test
    public void bottomNavigationOpensEachTab() {
        MainActivity main = signInAsWorker();
        // The profile is the first tab shown, and waiting for it keeps the first tab switch from
        // racing the initial fragment transaction.
        waitUntil(() -> shown(main) instanceof ProfileFragment);
        tab(main, R.id.navigationTest);
        assertTrue(shown(main) instanceof CourseFragment);
        tab(main, R.id.navigationMaq);
        assertTrue(shown(main) instanceof CertificationFragment);
        tab(main, R.id.navigationSettings);
        assertTrue(shown(main) instanceof SettingsFragment);
        tab(main, R.id.navigationProfile);
        assertTrue(shown(main) instanceof ProfileFragment);
    }

    @Test
    public void profileShowsTheUserAndSupervisorLinksOnlyToSupervisors() {
        MainActivity worker = signInAsWorker();
        // The user fields are filled after sign-in and are not ready at once, so the test waits
        // until the name view has text before comparing any field.
        waitUntil(() -> !text(worker, R.id.usernameTextView).isEmpty());
        assertEquals("Juan Pérez", text(worker, R.id.usernameTextView));
        assertEquals("Operador de grúa", text(worker, R.id.stallTextView));
        assertEquals("Operaciones", text(worker, R.id.departmentTextView));
        assertEquals("45678912", text(worker, R.id.doiText));
        // A worker does not see the person-search link; the supervisor loop below requires the
        // same link, its label and the certification search to be visible.
        assertEquals(View.GONE, worker.findViewById(R.id.txtSearchPerson).getVisibility());

        MainActivity supervisor = signInAsSupervisor();
        for (int id : new int[]{R.id.txtLabelPerson, R.id.txtSearchPerson, R.id.txtSearchCerti}) {
            assertEquals(View.VISIBLE, supervisor.findViewById(id).getVisibility());
        }
    }

    @Test
    public void signOutClearsTheSessionAndOpensLogin() {
        MainActivity main = signInAsWorker();
        main.findViewById(R.id.txtExit).performClick();
        Dialog sheet = sheet();
        assertEquals("Cerrar sesión", text(sheet, R.id.dialogTitle));
        sheet.findViewById(R.id.buttonRegistrar).performClick();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        SpUtil store = SpUtil.getInstance();
        // Joining both stored values lets one assertion require that the token and the user info
        // are both empty strings.
        assertEquals("", store.getString("user_tkn") + store.getString("user_info"));
        assertFalse(store.getBoolean("is_login"));
    }

    /**
     * Signs in as a worker, taps the profile's password entry and returns the dialog that opens.
     */
    private static Dialog passwordSheet() {
        signInAsWorker().findViewById(R.id.txtContraseña).performClick();
        return sheet();
    }

    @Test
    public void changePasswordFromProfile() {
        Dialog sheet = passwordSheet();
        assertEquals("Contraseña actualizada!", changePassword(sheet, "Clave123", "Clave999", "Clave999"));
        // A successful change dismisses the sheet, and the sign-in with the new password that
        // follows checks that the change was kept.
        assertFalse(sheet.isShowing());
        signIn("jperez", "Clave999");
    }

    @Test
    public void leavingTheProfileBeforeThePasswordAnswer() {
        MainActivity main = signInAsWorker();
        main.findViewById(R.id.txtContraseña).performClick();
        Dialog sheet = sheet();
        fillPassword(sheet, "Clave123", "Clave999", "Clave999");
        leaveBeforeTheAnswer(main, sheet.findViewById(R.id.btnContinuar), R.id.navigationSettings);
    }

    @Test
    public void profilePasswordRules() {
        Dialog sheet = passwordSheet();
        // A current password that is too short is refused by length before anything else is
        // checked.
        assertEquals("Longitud no permitida. Min 6 caráteres", changePassword(sheet, "Cla", "Clave999", "Clave999"));
        // The two mismatch texts differ only by a final period: a repeat of different length gets
        // the first, and a repeat of equal length with different characters gets the second.
        assertEquals("La nueva contraseña no es iguales", changePassword(sheet, "Clave123", "Clave999", "Clave99"));
        assertEquals("La nueva contraseña no es iguales.", changePassword(sheet, "Clave123", "Clave999", "Clave998"));
        // This new password differs from the accepted one only in the case of its first letter,
        // and it fails the minimum requirements.
        assertEquals("Contraseña no cumple con requisitos mínimos", changePassword(sheet, "Clave123", "clave999", "clave999"));
        // None of the rejected attempts closed the sheet, so the last case below still runs on the
        // same dialog.
        assertTrue(sheet.isShowing());
        // This text is what the backend's password update returns when the old password does not
        // match.
        assertEquals("La contraseña actual no es correcta.", changePassword(sheet, "Otra1234", "Clave999", "Clave999"));
    }

    @Test
    public void themeChoiceIsAppliedAndAppliedAgainAtStart() {
        MainActivity main = signInAsWorker();
        tab(main, R.id.navigationSettings);
        ((SettingsFragment) shown(main)).findPreference(SettingsFragment.THEME_KEY).performClick();
        waitUntil(() -> sheet() instanceof AlertDialog);
        ListView choices = ((AlertDialog) sheet()).getListView();
        assertEquals("Oscuro", choices.getAdapter().getItem(1).toString());
        // Position 1 is the dark entry checked just above.
        choices.performItemClick(null, 1, 1);
        waitUntil(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);

        // Resetting the mode first means the assertion can pass only if the application's onCreate
        // reads the saved choice and applies it again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((DpwApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
