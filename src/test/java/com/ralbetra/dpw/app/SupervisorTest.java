/*
 * Robolectric tests of the supervisor-only screens: person search by document, catalog search,
 * team search, and a session that ends when the token is rejected. Each test signs in as a
 * supervisor, opens a search activity, types a term or picks spinner positions, taps buttonVer and
 * checks the rows in the recycler view. Several tests stop the inherited backend partway through
 * to check the network-error toast and that the list ends up empty.
 */
package com.ralbetra.dpw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.ralbetra.dpw.app.ui.LoginActivity;
import com.ralbetra.dpw.app.ui.MainActivity;
import com.ralbetra.dpw.app.ui.SearchActivity;
import com.ralbetra.dpw.app.ui.SearchCatalogActivity;
import com.ralbetra.dpw.app.ui.SearchCertificationActivity;
import com.ralbetra.dpw.app.ui.SearchTeamActivity;
import com.ralbetra.dpw.app.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SupervisorTest extends AppTestSupport {

    /**
     * Signs in as a supervisor and follows the profile's person-search link into SearchActivity.
     */
    private static SearchActivity personSearch() {
        MainActivity main = signInAsSupervisor();
        main.findViewById(R.id.txtSearchPerson).performClick();
        return next(main, SearchActivity.class);
    }

    /**
     * Types the term, taps search and returns the toast shown after the click.
     */
    private static String search(SearchActivity screen, String term) {
        type(screen.findViewById(R.id.editTextDoi), term);
        return toastAfter(() -> screen.findViewById(R.id.buttonVer).performClick());
    }

    @Test
    public void findPersonByDocumentAndOpenTheirCertifications() {
        SearchActivity screen = personSearch();
        // A three-character term is treated as no input, while the four characters on the next
        // line are enough to search.
        assertEquals("Ingrese dato a buscar", search(screen, "456"));
        type(screen.findViewById(R.id.editTextDoi), "4567");
        screen.findViewById(R.id.buttonVer).performClick();
        // The partial document matches two people, and both rows are expected.
        List<View> rows = rows(screen.findViewById(R.id.recyclerview), 2);
        assertEquals("Juan Carlos Pérez Gómez", text(rows.get(0), R.id.name));
        // The row adds a "PUESTO: " prefix to the stall, while the person screen below shows the
        // bare value.
        assertEquals("PUESTO: Operador de grúa", text(rows.get(0), R.id.stall));
        assertEquals("María Rojas Salas", text(rows.get(1), R.id.name));
        rows.get(0).performClick();
        SearchCertificationActivity person = next(screen, SearchCertificationActivity.class);
        assertEquals("Juan Carlos Pérez Gómez", text(person, R.id.txtName));
        assertEquals("Operador de grúa", text(person, R.id.txtStall));

        // With the server stopped, the same search reports a network error and the list has no
        // rows, so earlier results do not stay on screen.
        backend.stop();
        assertEquals("Error de Red. Por favor revise su conexión.", search(screen, "45678912"));
        rows(screen.findViewById(R.id.recyclerview), 0);
    }

    @Test
    public void personCertificationsByStatus() {
        SearchActivity screen = personSearch();
        type(screen.findViewById(R.id.editTextDoi), "45678912");
        screen.findViewById(R.id.buttonVer).performClick();
        rows(screen.findViewById(R.id.recyclerview), 1).get(0).performClick();
        SearchCertificationActivity person = next(screen, SearchCertificationActivity.class);
        // Status position 0 is in progress, whose rows hide the validity start; position 1 lists
        // valid certifications with their dates; position 2 gives this person no rows.
        List<View> inProgress = show(person, 0, 2);
        assertEquals("EN PROGRESO", text(inProgress.get(0), R.id.fase));
        assertEquals(View.GONE, inProgress.get(0).findViewById(R.id.vigenciaStart).getVisibility());
        List<View> valid = show(person, 1, 2);
        assertEquals("Operador de reach stacker", text(valid.get(0), R.id.name));
        assertEquals("Inicio: 01 jun 2025", text(valid.get(0), R.id.vigenciaStart));
        // The end-date view carries its own " | Fin: " prefix with a leading space, so the two
        // date views read as one line.
        assertEquals(" | Fin: 01 jun 2027", text(valid.get(0), R.id.vigenciaEnd));

        choose(person.findViewById(R.id.spinnerTypeCerti), 2);
        rows(person.findViewById(R.id.recyclerview), 0);
    }

    /**
     * Waits until the spinner has an adapter holding exactly count items, then returns their
     * toString values in order.
     */
    private static List<String> items(Spinner spinner, int count) {
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void searchByCatalogListsHoldersOfTheCertification() {
        MainActivity main = signInAsSupervisor();
        main.findViewById(R.id.txtSearchCerti).performClick();
        SearchCatalogActivity screen = next(main, SearchCatalogActivity.class);
        assertEquals(List.of("Equipos portuarios", "Seguridad"), items(screen.findViewById(R.id.spinner), 2));
        assertEquals(List.of("Operador de grua sts", "Operador de reach stacker"), items(screen.findViewById(R.id.spinnerCerti), 2));
        assertEquals(List.of("Equipo norte", "Equipo sur", "Equipo central"), items(screen.findViewById(R.id.spinnerTeam), 3));
        assertEquals(List.of("En progreso", "Vigente", "Vencido"), items(screen.findViewById(R.id.spinnerState), 3));
        // State position 1 is "Vigente"; with the other spinners at their default choices, the
        // search returns two holders.
        choose(screen.findViewById(R.id.spinnerState), 1);
        screen.findViewById(R.id.buttonVer).performClick();
        List<View> rows = rows(screen.findViewById(R.id.recyclerview), 2);
        assertEquals("Juan Carlos Pérez Gómez", text(rows.get(0), R.id.name));
        // Unlike the person screen, this row shows the start and the end in a single date view.
        assertEquals("Inicio: 01 feb 2024 | Fin: 31 dic 2026", text(rows.get(0), R.id.date));
        assertEquals("María Rojas Salas", text(rows.get(1), R.id.name));

        backend.stop();
        assertEquals("Error de Red. Por favor revise su conexión.", toastAfter(() -> screen.findViewById(R.id.buttonVer).performClick()));
        rows(screen.findViewById(R.id.recyclerview), 0);
    }

    @Test
    public void catalogSearchWithoutChoicesAsksForThem() {
        MainActivity main = signInAsSupervisor();
        backend.stop();
        // Taking the toast count before opening the screen makes the wait below count only the
        // three error toasts shown while the screen loads.
        int shown = ShadowToast.shownToastCount();
        main.findViewById(R.id.txtSearchCerti).performClick();
        SearchCatalogActivity screen = next(main, SearchCatalogActivity.class);
        waitUntil(() -> ShadowToast.shownToastCount() == shown + 3);
        assertEquals("Error de Red. Por favor revise su conexión.", ShadowToast.getTextOfLatestToast());
        // With the spinners left empty, the search asks for the missing parameter instead of
        // reporting a network error.
        assertEquals("Falta un parámetro!", toastAfter(() -> screen.findViewById(R.id.buttonVer).performClick()));
    }

    @Test
    public void teamMembersOpenTheirCertifications() {
        signInAsSupervisor();
        // The team screen is built directly rather than reached by navigation, and it uses the
        // session stored by signInAsSupervisor.
        SearchTeamActivity screen = Robolectric.buildActivity(SearchTeamActivity.class).setup().get();
        Spinner teams = screen.findViewById(R.id.spinner);
        assertEquals(List.of("Equipo norte", "Equipo sur", "Equipo central"), items(teams, 3));
        choose(teams, 1);
        screen.findViewById(R.id.buttonVer).performClick();
        List<View> rows = rows(screen.findViewById(R.id.recyclerview), 2);
        assertEquals("Luis Quispe Mamani", text(rows.get(0), R.id.name));
        assertEquals("PUESTO: Estibador", text(rows.get(0), R.id.stall));
        assertEquals("Carla Vega Ríos", text(rows.get(1), R.id.name));
        rows.get(0).performClick();
        assertEquals("Luis Quispe Mamani", text(next(screen, SearchCertificationActivity.class), R.id.txtName));
    }

    @Test
    public void rejectedTokenEndsTheSession() {
        SearchActivity screen = personSearch();
        // Appending a character spoils the token's signature, so the backend rejects it; the app
        // then shows the expired-session toast, starts login and clears is_login and user_info.
        SpUtil.getInstance().putString("user_tkn", SpUtil.getInstance().getString("user_tkn") + "x");
        assertEquals("Su sesión a expirado", search(screen, "45678912"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(SpUtil.getInstance().getBoolean("is_login"));
        assertEquals("", SpUtil.getInstance().getString("user_info"));
    }
}
