/*
 * Drives the certifications tab against the seeded backend, signed in as the worker unless noted.
 * It covers the list for each status chosen in the spinner, the empty cases, leaving the tab
 * mid-request, the group schedule in the detail screen, confirming attendance with the birth date,
 * and the reprogramming notice.
 */
package com.ralbetra.dpw.app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.ui.CertificationDetailActivity;
import com.ralbetra.dpw.app.ui.MainActivity;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class CertificationsTest extends AppTestSupport {

    private static MainActivity certificationsTab(MainActivity main) {
        tab(main, R.id.navigationMaq);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    @Test
    public void listsCertificationsInProgressWithTheBanner() {
        MainActivity main = certificationsTab(signInAsWorker());
        // Spinner position 0 is the in-progress status, and the worker has two such certifications
        // in the seed.
        List<View> rows = show(main, 0, 2);
        assertEquals("Operador de grúa STS", text(rows.get(0), R.id.name));
        assertEquals("Equipos portuarios", text(rows.get(0), R.id.category));
        assertEquals("Por Confirmar", text(rows.get(0), R.id.stateTextView));
        // The in-progress row shows "-" where a valid row shows its start and end dates.
        assertEquals("-", text(rows.get(0), R.id.date));
        assertEquals("Trabajo en altura", text(rows.get(1), R.id.name));
        assertEquals("Confirmado", text(rows.get(1), R.id.stateTextView));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.confirmar).getVisibility());
        assertEquals("Recuerde confirmar su asistencia a cada programación.", text(main, R.id.mjsGeneral));
    }

    @Test
    public void statusSpinnerAsksForEachStateCode() {
        MainActivity main = certificationsTab(signInAsWorker());
        // Positions 1, 2 and 3 give VIGENTE, VENCIDO and INVALIDADO, and switching back to 0 gives
        // EN PROGRESO again, so each position asks for its own state.
        List<View> valid = show(main, 1, 2);
        assertEquals("VIGENTE", text(valid.get(0), R.id.fase));
        assertEquals("Operador de reach stacker", text(valid.get(0), R.id.name));
        assertEquals("Inicio: 01 jun 2025 | Fin: 01 jun 2027", text(valid.get(0), R.id.date));
        assertEquals(View.GONE, valid.get(0).findViewById(R.id.lyOptions).getVisibility());
        assertEquals("Operador de grúa STS", text(valid.get(1), R.id.name));
        assertEquals("VENCIDO", text(show(main, 2, 1).get(0), R.id.fase));
        assertEquals("INVALIDADO", text(show(main, 3, 1).get(0), R.id.fase));
        assertEquals("EN PROGRESO", text(show(main, 0, 2).get(0), R.id.fase));
    }

    @Test
    public void noCertificationsShowsZeroRecords() {
        // The supervisor has no certifications in the seed, so pressing "Ver" with the spinner
        // left at its first position ends in the empty message.
        MainActivity main = certificationsTab(signInAsSupervisor());
        main.findViewById(R.id.buttonVer).performClick();
        assertEquals("0 registros encontrados.", message(main));
    }

    @Test
    public void anEmptyReloadClearsTheShownRows() throws IOException {
        MainActivity main = certificationsTab(signInAsWorker());
        show(main, 0, 2);
        reloadEmpty(main, "certifications");
    }

    @Test
    public void leavingTheTabBeforeTheListArrives() {
        MainActivity main = certificationsTab(signInAsWorker());
        // Passes when the late answer closes the loading dialog after the profile tab has replaced
        // this one.
        leaveBeforeTheAnswer(main, main.findViewById(R.id.buttonVer), R.id.navigationProfile);
    }

    @Test
    public void detailShowsTheGroupSchedule() {
        MainActivity main = certificationsTab(signInAsWorker());
        show(main, 0, 2).get(0).findViewById(R.id.detalle).performClick();
        CertificationDetailActivity detail = next(main, CertificationDetailActivity.class);
        assertEquals("Grupo STS 2026-I", text(detail, R.id.detailTitle));
        List<View> rows = rows(detail.findViewById(R.id.recyclerview), 2);
        assertEquals("TEORÍA", text(rows.get(0), R.id.itemHorarioType));
        assertEquals("Aula 101", text(rows.get(0), R.id.itemHorarioClassRoom));
        assertEquals("Ing. Ramos", text(rows.get(0), R.id.itemHorarioInstructor));
        assertEquals("Lunes 21 dic", text(rows.get(0), R.id.itemHorarioDateDay));
        // \h matches any horizontal whitespace, so a non-breaking space that the time formatter
        // puts before "p. m." still compares equal to a plain space.
        assertEquals("INICIO : 01:00 p. m.", text(rows.get(0), R.id.itemHorarioDateStart).replaceAll("\\h", " "));
        assertEquals("FIN    : 05:00 p. m.", text(rows.get(0), R.id.itemHorarioDateEnd).replaceAll("\\h", " "));
        assertEquals("Muelle 2", text(rows.get(1), R.id.itemHorarioClassRoom));
    }

    @Test
    public void expiredCertificationWithoutScheduleShowsZeroRecords() {
        MainActivity main = certificationsTab(signInAsWorker());
        // The expired certification at position 2 has no schedule, so its detail screen shows the
        // empty message instead of rows.
        show(main, 2, 1).get(0).findViewById(R.id.detalle).performClick();
        assertEquals("0 registros encontrados.", message(next(main, CertificationDetailActivity.class)));
    }

    @Test
    public void confirmAttendanceWithTheBirthDate() {
        MainActivity main = certificationsTab(signInAsWorker());
        // An empty date is refused with its own toast, and that sheet is closed before the next
        // confirm opens another one from a freshly loaded list.
        assertEquals("Ingrese fecha válida", confirm(main, "Operador de grúa STS", ""));
        sheet().findViewById(R.id.btnCerrar).performClick();
        // Each confirm reloads the list and opens a new sheet, which sheet() finds as the latest
        // dialog; of the two dates, only 05031990 is accepted.
        assertEquals("Fecha incorrecta!", confirm(main, "Operador de grúa STS", "01011990"));
        assertEquals("Confirmado!", confirm(main, "Operador de grúa STS", "05031990"));
        // The state changes asynchronously, so the first row is polled until it reads Confirmado.
        waitUntil(() -> text(list(main).getChildAt(0), R.id.stateTextView).equals("Confirmado"));
    }

    @Test
    public void reprogrammingNoticeOnBothTabs() {
        MainActivity main = certificationsTab(signInAsWorker());
        // The notice is the same on the certifications and courses tabs, and titleTextC carries
        // the name of the row that was chosen.
        show(main, 0, 2).get(0).findViewById(R.id.reprogramar).performClick();
        assertEquals("Su reprogramación será coordinada por su supervisor.", text(sheet(), R.id.titleText));
        assertEquals("Operador de grúa STS", text(sheet(), R.id.titleTextC));
        sheet().findViewById(R.id.btnCerrar).performClick();

        tab(main, R.id.navigationTest);
        show(main, 0, 2).get(0).findViewById(R.id.reprogramar).performClick();
        assertEquals("Su reprogramación será coordinada por su supervisor.", text(sheet(), R.id.titleText));
        assertEquals("Inducción general", text(sheet(), R.id.titleTextC));
    }
}
