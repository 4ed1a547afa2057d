/*
 * Robolectric tests of the app's helpers without any screen: the amount and date input watchers,
 * the Spanish date formats, how MyCallback sorts responses and failures into six hooks, and the
 * binding and clicks of two RecyclerView adapters. Views are built straight on the application
 * context, and the adapters' holders are created and bound by hand.
 */
package com.ralbetra.dpw.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbetra.dpw.app.models.CertificationGroupPerson;
import com.ralbetra.dpw.app.models.Document;
import com.ralbetra.dpw.app.ui.adapters.DocumentAdapter;
import com.ralbetra.dpw.app.ui.adapters.GenericAdapter;
import com.ralbetra.dpw.app.utils.DateTimeUtils;
import com.ralbetra.dpw.app.utils.NumberTextViewWatcher;
import com.ralbetra.dpw.app.utils.NumberTextWatcher;
import com.ralbetra.dpw.app.utils.network.MyCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void amountWatcherGroupsThousandsAndKeepsTwoDecimals() {
        TextView amount = new TextView(context);
        amount.addTextChangedListener(new NumberTextViewWatcher(amount));
        // Digits are read as cents, so 1234567 becomes 12 345,67, with a space between thousand
        // groups and a comma before two decimals.
        amount.setText("1234567");
        assertEquals("12 345,67", amount.getText().toString());
        // Fewer than three digits are padded with zeros, so 5 becomes 0,05.
        amount.setText("5");
        assertEquals("0,05", amount.getText().toString());
        amount.setText("0");
        assertEquals("0,00", amount.getText().toString());
        // Setting formatted text plus one digit strips the separators and shifts the eight digits
        // 12345678, giving 123 456,78.
        amount.setText("12 345,678");
        assertEquals("123 456,78", amount.getText().toString());
    }

    /**
     * Clears the field so each case starts empty, then sends the keys through
     * AppTestSupport.typeKeys and returns the resulting text.
     */
    private static String typed(EditText field, String keys) {
        field.setText("");
        AppTestSupport.typeKeys(field, keys);
        return field.getText().toString();
    }

    @Test
    public void dateMaskFillsSlashesAndCorrectsTheDate() {
        EditText date = new EditText(context);
        date.addTextChangedListener(new NumberTextWatcher(date));
        // Four digits fill the day and month, the year keeps its YYYY placeholder, and the cursor
        // sits at index 6, just after the second slash.
        assertEquals("05/03/YYYY", typed(date, "0503"));
        assertEquals(6, date.getSelectionStart());
        assertEquals("05/03/1990", typed(date, "05031990"));
        // A day past the month's end is lowered to the last day: 31 in April becomes 30, and 30 in
        // February of a leap year becomes 29.
        assertEquals("30/04/1990", typed(date, "31041990"));
        assertEquals("29/02/2000", typed(date, "30022000"));
        // Month 13 becomes 12, and a year below 1900 becomes 1900 with the day and month set to
        // 01.
        assertEquals("15/12/1990", typed(date, "15131990"));
        assertEquals("01/01/1900", typed(date, "01011850"));
    }

    @Test
    public void dateFormatsForTheScreensAndTheServer() {
        Date date = Date.from(Instant.parse("2026-12-21T13:05:00Z"));
        // The server format separates year, month and day with commas.
        assertEquals("2026,12,21", DateTimeUtils.saveDateTime(Date.from(Instant.parse("2026-12-21T12:00:00Z"))));
        assertEquals("21 dic 2026", DateTimeUtils.onlyDateYearSpanish(date));
        assertEquals("lunes 21 dic", DateTimeUtils.onlyDateSpanish(date));
        // Replacing every horizontal whitespace turns any non-breaking or narrow space that the
        // locale data puts in the time into a plain space, so the comparison does not depend on
        // that data.
        assertEquals("01:05 p. m.", DateTimeUtils.onlyHourSpanish(date).replaceAll("\\h", " "));
        assertEquals("lun 21 dic, 01:05 p. m.", DateTimeUtils.dateSpanish(date).replaceAll("\\h", " "));
    }

    @Test
    public void callbackSortsEachOutcome() {
        List<String> calls = new ArrayList<>();
        MyCallback<ResponseBody> callback = new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody> response) {
                calls.add("success");
            }

            @Override
            public void unauthenticated(Response<?> response) {
                calls.add("unauthenticated");
            }

            @Override
            public void clientError(Response<?> response) {
                calls.add("clientError");
            }

            @Override
            public void serverError(Response<?> response) {
                calls.add("serverError");
            }

            @Override
            public void networkError(IOException e) {
                calls.add("networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                calls.add("unexpectedError");
            }
        };
        // One body serves every response, and the status picks the hook: 204 goes to success, 401
        // to unauthenticated, 404 to clientError and 503 to serverError.
        ResponseBody body = ResponseBody.create("{}", MediaType.get("application/json"));
        callback.onResponse(null, Response.success(204, body));
        callback.onResponse(null, Response.error(401, body));
        callback.onResponse(null, Response.error(404, body));
        callback.onResponse(null, Response.error(503, body));
        // ConnectException is an IOException and goes to networkError; IllegalStateException is
        // not, and goes to unexpectedError.
        callback.onFailure(null, new ConnectException("refused"));
        callback.onFailure(null, new IllegalStateException("bad json"));
        // The order of the list shows that each outcome reached exactly one hook.
        assertEquals(Arrays.asList("success", "unauthenticated", "clientError", "serverError", "networkError", "unexpectedError"), calls);
    }

    @Test
    public void documentAndGenericRowsBindAndReportTheirPosition() {
        Gson gson = new Gson();
        FrameLayout parent = new FrameLayout(context);
        List<Integer> clicked = new ArrayList<>();

        // The documents come from JSON through Gson, and binding position 1 has to show the second
        // one.
        List<Document> documents = Arrays.asList(gson.fromJson("[{\"title\":\"Reglamento\",\"description\":\"Normas\",\"documentCategory\":\"Seguridad\"},"
                + "{\"title\":\"Manual STS\",\"description\":\"Operación\",\"documentCategory\":\"Equipos\"}]", Document[].class));
        DocumentAdapter documentAdapter = new DocumentAdapter(context, documents, clicked::add);
        DocumentAdapter.ViewHolder document = documentAdapter.onCreateViewHolder(parent, 0);
        documentAdapter.onBindViewHolder(document, 1);
        assertEquals("Manual STS", document.documentName.getText().toString());
        assertEquals("Equipos", document.documentCategory.getText().toString());
        // Each adapter passes the clicked row's position to its listener, and both adapters add to
        // the same list.
        document.lyEvent.performClick();

        // The first group has no category or created value; binding position 1 checks the second
        // group and the "INICIO " prefix placed before its created value.
        List<CertificationGroupPerson> groups = Arrays.asList(gson.fromJson("[{\"certification\":\"Altura\",\"isConfirmation\":\"false\"},"
                + "{\"certification\":\"Grúa STS\",\"certificationCategory\":\"Equipos\",\"created\":\"2026-11-02\",\"isConfirmation\":\"true\"}]",
                CertificationGroupPerson[].class));
        GenericAdapter genericAdapter = new GenericAdapter(context, groups, clicked::add);
        GenericAdapter.ViewHolder generic = genericAdapter.onCreateViewHolder(parent, 0);
        genericAdapter.onBindViewHolder(generic, 1);
        assertEquals("Grúa STS", generic.titleTextView.getText().toString());
        assertEquals("INICIO 2026-11-02", generic.descriptionTextView.getText().toString());
        generic.lyEvent.performClick();
        // Both clicks report position 1, the position each holder was bound to.
        assertEquals(Arrays.asList(1, 1), clicked);
    }
}
