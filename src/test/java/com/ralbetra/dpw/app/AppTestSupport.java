package com.ralbetra.dpw.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.ui.LoginActivity;
import com.ralbetra.dpw.app.ui.MainActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a fresh backend replacement with the seed data, and drives the app's screens as a
 * user does: typing, clicking, waiting for the answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class AppTestSupport {

    protected BackendStub backend;

    @Before
    public void startBackend() throws IOException {
        backend = BackendStub.start(0);
        API.BASE_URL = backend.baseUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Restarts the backend with that table of the seed data emptied, as if its records were withdrawn. */
    protected void withdraw(String table) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs", "seed.json"))).getAsJsonObject();
        seed.add(table, new JsonArray());
        backend.stop();
        backend = new BackendStub(Files.writeString(Files.createTempFile("seed", ".json"), seed.toString()), 0);
        API.BASE_URL = backend.baseUrl();
    }

    /** Runs the main looper, frames included, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("the screen did not get there in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the action and returns the text of the toast it leads to. */
    protected static String toastAfter(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the activity that the given one started, checking its type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static LoginActivity typeLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.userText), user);
        type(login.findViewById(R.id.passTextUser), password);
        return login;
    }

    /** Signs in through the login screen and opens the main screen it leads to. */
    protected static MainActivity signIn(String user, String password) {
        LoginActivity login = typeLogin(user, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return next(login, MainActivity.class);
    }

    protected static MainActivity signInAsWorker() {
        return signIn("jperez", "Clave123");
    }

    protected static MainActivity signInAsSupervisor() {
        return signIn("mrojas", "Super2024");
    }

    /** Opens a tab; a list tab is ready once its first answers are in and the banner shows. */
    protected static void tab(MainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        waitUntil(() -> !main.getSupportFragmentManager().executePendingTransactions());
        View banner = main.findViewById(R.id.mjsGeneral);
        waitUntil(() -> banner == null || banner.getVisibility() == View.VISIBLE);
    }

    /** Withdraws the table's records on the server and presses "Ver": the list shows none and says so. */
    protected void reloadEmpty(MainActivity main, String table) throws IOException {
        withdraw(table);
        main.findViewById(R.id.buttonVer).performClick();
        assertEquals("0 registros encontrados.", message(main));
        rows(main.findViewById(R.id.recyclerview), 0);
    }

    /** Sends with that button, opens another tab before the answer comes and waits for the answer to close the loading dialog. */
    protected static void leaveBeforeTheAnswer(MainActivity main, View send, int otherTab) {
        send.performClick();
        Dialog loading = sheet();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(otherTab);
        main.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> !loading.isShowing());
    }

    /** Chooses a status in the list's spinner and presses "Ver". */
    protected static List<View> show(Activity screen, int status, int count) {
        choose(screen.findViewById(R.id.spinnerTypeCerti), status);
        screen.findViewById(R.id.buttonVer).performClick();
        return rows(screen.findViewById(R.id.recyclerview), count);
    }

    protected static void type(EditText field, String text) {
        field.setText(text);
    }

    /** Types digits one by one at the cursor, as a keyboard does. */
    protected static void typeKeys(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().insert(field.getSelectionStart(), String.valueOf(key));
        }
    }

    protected static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        waitUntil(() -> !spinner.isLayoutRequested());
    }

    /** The view with that id in an activity, a dialog or a view. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(Object root, int id) {
        if (root instanceof Activity) {
            return (T) ((Activity) root).findViewById(id);
        }
        return (T) (root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id));
    }

    protected static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The bottom sheet or dialog shown last. */
    protected static Dialog sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The rows the list shows, once it shows that many, laid out. */
    protected static List<View> rows(RecyclerView list, int count) {
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count
                && !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Fills the three fields of a password form (screen or sheet). */
    protected static void fillPassword(Object form, String oldPassword, String password, String repeat) {
        type(find(form, R.id.OldPassword), oldPassword);
        type(find(form, R.id.Password), password);
        type(find(form, R.id.RepeatPassword), repeat);
    }

    /** Fills a password form, presses "Continuar" and returns the toast. */
    protected static String changePassword(Object form, String oldPassword, String password, String repeat) {
        fillPassword(form, oldPassword, password, repeat);
        return toastAfter(() -> find(form, R.id.btnContinuar).performClick());
    }

    /** Opens the confirmation sheet of the list's first row, types the birth date and sends it. */
    protected static String confirm(MainActivity main, String title, String digits) {
        show(main, 0, 2).get(0).findViewById(R.id.confirmar).performClick();
        Dialog sheet = sheet();
        assertEquals(title, text(sheet, R.id.titleText));
        typeKeys(sheet.findViewById(R.id.dateOfBirthET), digits);
        return toastAfter(() -> sheet.findViewById(R.id.btnContinuar).performClick());
    }

    /** Waits for the message under the list and returns it. */
    protected static String message(Object root) {
        TextView message = find(root, R.id.mensajeResponse);
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        return message.getText().toString();
    }
}
