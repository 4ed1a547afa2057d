/*
 * Drives the courses tab for the signed-in worker: the list for each chosen state, an empty
 * reload, leaving the tab mid-request, the detail screen with its class rooms, and confirming
 * attendance with the birth date.
 */
package com.ralbetra.dpw.app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralbetra.dpw.app.ui.CourseDetailActivity;
import com.ralbetra.dpw.app.ui.MainActivity;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class CoursesTest extends AppTestSupport {

    private static MainActivity coursesTab() {
        MainActivity main = signInAsWorker();
        tab(main, R.id.navigationTest);
        return main;
    }

    @Test
    public void listsCoursesFilteredByTheChosenState() {
        MainActivity main = coursesTab();
        // The banner can be checked straight after the tab opens because tab() already waits for
        // it to become visible.
        assertEquals("Recuerde confirmar su asistencia a cada programación.", text(main, R.id.mjsGeneral));
        List<View> inProgress = show(main, 0, 2);
        assertEquals("Inducción 2026", text(inProgress.get(0), R.id.testTitleTextView));
        // The trailing space is part of the text the row shows.
        assertEquals("OBLIGATORIO ", text(inProgress.get(0), R.id.requerido));
        assertEquals("Traer equipo de protección personal.", text(inProgress.get(0), R.id.description));
        assertEquals("Por Confirmar", text(inProgress.get(0), R.id.stateTextView));
        assertEquals("Primeros auxilios 2026", text(inProgress.get(1), R.id.testTitleTextView));
        // The second course has no description, so its field is hidden rather than left empty.
        assertEquals(View.GONE, inProgress.get(1).findViewById(R.id.description).getVisibility());

        // Here position 1 is the failed state and position 2 the valid one, unlike the
        // certifications spinner, where position 1 is valid.
        List<View> failed = show(main, 1, 1);
        assertEquals("Manejo defensivo 2026", text(failed.get(0), R.id.testTitleTextView));
        assertEquals("DESAPROBADO", text(failed.get(0), R.id.fase));
        List<View> valid = show(main, 2, 1);
        assertEquals("VIGENTE", text(valid.get(0), R.id.fase));
        assertEquals(View.GONE, valid.get(0).findViewById(R.id.lyOptions).getVisibility());
    }

    @Test
    public void anEmptyReloadClearsTheShownRows() throws IOException {
        MainActivity main = coursesTab();
        show(main, 0, 2);
        reloadEmpty(main, "courses");
    }

    @Test
    public void leavingTheTabBeforeTheListArrives() {
        MainActivity main = coursesTab();
        leaveBeforeTheAnswer(main, main.findViewById(R.id.buttonVer), R.id.navigationProfile);
    }

    @Test
    public void courseDetailShowsItsClassRooms() {
        MainActivity main = coursesTab();
        show(main, 0, 2).get(0).findViewById(R.id.detalle).performClick();
        CourseDetailActivity detail = next(main, CourseDetailActivity.class);
        assertEquals("Inducción 2026", text(detail, R.id.detailTitle));
        List<View> rows = rows(detail.findViewById(R.id.recyclerview), 2);
        assertEquals("Aula 201", text(rows.get(0), R.id.itemHorarioClassRoom));
        assertEquals("Viernes 18 dic", text(rows.get(0), R.id.itemHorarioDateDay));
        assertEquals("Aula 202", text(rows.get(1), R.id.itemHorarioClassRoom));
        assertEquals("Sábado 19 dic", text(rows.get(1), R.id.itemHorarioDateDay));
    }

    @Test
    public void confirmCourseAttendanceWithTheBirthDate() {
        MainActivity main = coursesTab();
        // The sheet's title is "Inducción general" even though the row reads "Inducción 2026";
        // 05031991 is refused and 05031990 is accepted.
        assertEquals("Fecha incorrecta!", confirm(main, "Inducción general", "05031991"));
        assertEquals("Confirmado!", confirm(main, "Inducción general", "05031990"));
        // findViewById on the list returns the first matching view in depth-first order, which is
        // the state label of the first row.
        waitUntil(() -> text(main.findViewById(R.id.recyclerview), R.id.stateTextView).equals("Confirmado"));
    }
}
