/*
 * Lets the user pick a certification, team and state from server catalogs and lists the people who
 * match them. onCreate wires the views and starts three independent catalog loads. Choosing a
 * category in the first spinner loads that category's certifications into the second. Each spinner
 * listener maps its displayed name back to a JSON id and stores it in a field, and obtenerPersona
 * reads certificationId, teamId and stateId when the search button is pressed. Results are copied
 * into personSearchList, the list given to PersonAdapter, and one non-cancelable loading dialog is
 * shared by the requests.
 */
package com.ralbetra.dpw.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.PersonService;
import com.ralbetra.dpw.app.api.interfaces.SearchService;
import com.ralbetra.dpw.app.models.Person;
import com.ralbetra.dpw.app.ui.adapters.PersonAdapter;
import com.ralbetra.dpw.app.utils.SpUtil;
import com.ralbetra.dpw.app.utils.network.MyCallback;
import com.ralbetra.dpw.app.widget.IOSDialog;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * Passes itself to PersonAdapter as the adapter's listener, which is why onPersonSelected is
 * declared here.
 */
public class SearchCatalogActivity extends AppCompatActivity implements PersonAdapter.PersonSearchAdapterListener {

    /**
     * Log tag used by the error, session and failure branches of every request callback; the state
     * loader logs kept names under a separate tag.
     */
    static final String TAG = "SearchCatalogActivity";

    Button buttonVer;
    EditText editTextSearch;

    /**
     * Set by the category spinner's listener and passed to getCertification. It is not sent with
     * the person search, so the category matters only through the certification it leads to.
     */
    private String categoryId;
    /**
     * These three stay null until their spinner first reports a selection, and obtenerPersona
     * sends nothing while any of them is null. They keep their last value when a catalog is
     * reloaded, until the new spinner fires its own selection; a category without certifications
     * clears certificationId.
     */
    private String certificationId;
    private String teamId;
    private String stateId;

    private TextView infoResponse;
    /**
     * Shows the no-results text from obtenerPersona and is hidden again at the start of each
     * search.
     */
    private TextView mensajeResponse;
    private RecyclerView mList;

    private PersonAdapter adapter;
    /**
     * Backing list handed to PersonAdapter in onCreate. It is cleared and refilled in place and
     * never reassigned, so the object given to the adapter is the one that gets updated.
     */
    private List<Person> personSearchList;

    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;

    /**
     * Shown by getCategory, getCertification and obtenerPersona before their requests. The error
     * branches of getTeam and getState also dismiss it, even though those two methods never show
     * it, so a failure there can close the dialog while another load is still running.
     */
    private IOSDialog dialog;
    /**
     * Category, certification, team and state pickers. Each one gets a fresh ArrayAdapter and
     * selection listener every time its catalog loads.
     */
    private Spinner spinner;
    private Spinner spinnerCerti;
    private Spinner spinnerTeam;
    private Spinner spinnerState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look views up in it.
        setContentView(R.layout.activity_search_catalog);

        buttonVer = findViewById(R.id.buttonVer);
        mList = findViewById(R.id.recyclerview);
        mensajeResponse = findViewById(R.id.mensajeResponse);
        // Both message views start hidden. Only the no-results path in obtenerPersona makes
        // mensajeResponse visible again.
        mensajeResponse.setVisibility(View.GONE);

        spinner = findViewById(R.id.spinner);
        spinnerCerti = findViewById(R.id.spinnerCerti);
        spinnerTeam = findViewById(R.id.spinnerTeam);
        spinnerState = findViewById(R.id.spinnerState);

        infoResponse = findViewById(R.id.infoResponse);
        infoResponse.setVisibility(View.GONE);

        // setCancelable(false) keeps back presses and outside taps from closing it, so it
        // disappears only when a callback dismisses it.
        dialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("cargando")
                .setCancelable(false)
                .build();

        // The list must exist before the adapter, which receives it together with this activity as
        // the row listener.
        personSearchList = new ArrayList<>();
        adapter = new PersonAdapter(this, personSearchList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider takes the same vertical orientation as the layout manager, so lines are
        // drawn between rows.
        dividerItemDecoration = new DividerItemDecoration(mList.getContext(), linearLayoutManager.getOrientation());
        // Tells RecyclerView that adapter changes do not alter its own size, so refilling the list
        // does not resize the view.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);

        // Each press resets the screen and then searches. The list is emptied even when
        // obtenerPersona then refuses for a missing id, so a refused press leaves an empty list
        // behind the toast.
        buttonVer.setOnClickListener(v -> {
            mensajeResponse.setVisibility(View.GONE);
            infoResponse.setVisibility(View.GONE);
            // Drops the previous results from the shared list and the screen before the new search.
            if (adapter != null) {
                personSearchList.clear();
                adapter.notifyDataSetChanged();
            }
            obtenerPersona();
        });

        // The three catalog requests are enqueued back to back and may finish in any order.
        // Certifications are fetched later, once the category spinner reports a selection.
        getCategory();
        getTeam();
        getState();
    }

    /**
     * Loads the category catalog, fills the first spinner with display names and, on each
     * selection, resolves the id and requests that category's certifications. An empty array
     * leaves the spinner as it was and shows a toast.
     */
    public void getCategory() {
        dialog.show();
        // Builds an authenticated client from the stored user_tkn value. The three string
        // arguments are forwarded to SearchService unchanged.
        API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(SearchService.class).searchCategory("0", "100", "")
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {
                        // Spinner, toast and dialog calls have to run on the main thread, so the
                        // parsing and UI work is posted there with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissed before parsing, so the dialog closes even when the
                                // body turns out to be unusable.
                                dialog.dismiss();
                                try {
                                    // The body string can be read only once, so the parsed array
                                    // is kept and reused by the selection listener below. A
                                    // missing body, a non-array value or an entry without a name
                                    // throws here and lands in the catch.
                                    JsonArray respondeJson = JsonParser.parseString(response.body().string()).getAsJsonArray();
                                    if (respondeJson.size() > 0) {
                                        ArrayList<String> names = new ArrayList<>();
                                        for (JsonElement json : respondeJson) {
                                            JsonObject jObj = json.getAsJsonObject();
                                            // The display form is the name lowercased, then its
                                            // first letter uppercased: "FIRST AID" becomes "First
                                            // aid". The listener relies on equalsIgnoreCase to
                                            // match it back to the raw name.
                                            names.add(StringUtils.capitalize(jObj.get("name").getAsString().toLowerCase()));

                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchCatalogActivity.this, R.layout.row_spinner, names);
                                        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                                        spinner.setAdapter(adapter);
                                        // Spinners report their initial selection after an adapter
                                        // is set. This listener therefore fires without user input
                                        // and loads certifications for the first category.
                                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // Scans the whole array without breaking. If two
                                                // entries share a name ignoring case, the last one
                                                // sets categoryId, and getCertification is called
                                                // once per match.
                                                for (JsonElement json : respondeJson) {
                                                    JsonObject jObj = json.getAsJsonObject();
                                                    if (spinner.getSelectedItem().toString().equalsIgnoreCase(jObj.get("name").getAsString())) {
                                                        categoryId = jObj.get("id").getAsString();
                                                        getCertification(categoryId);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    } else {
                                        Toast.makeText(SearchCatalogActivity.this, "No se encontraron equipos", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    // Parse failures are printed and swallowed. The spinner keeps
                                    // its previous contents and no message is shown.
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    // Clears the login flag and stored user info, then opens LoginActivity.
                    // CLEAR_TOP removes activities above an existing login screen in the task, and
                    // finish closes this one.
                    @Override
                    public void unauthenticated(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "UNAUTHENTICATED");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                                SpUtil.getInstance().remove("is_login");
                                SpUtil.getInstance().remove("user_info");
                                Intent home = new Intent(SearchCatalogActivity.this, LoginActivity.class);
                                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(home);
                                finish();
                            }
                        });
                    }

                    // The remaining branches dismiss the dialog, log the status or message under
                    // TAG and show a fixed toast. No retry is made, and the category spinner keeps
                    // whatever it held.
                    @Override
                    public void clientError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Parámetro enviado de forma incorrecta.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Servidor no disponible", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        dialog.dismiss();
                        Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        dialog.dismiss();
                        Log.e(TAG, "FATAL ERROR " + t.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    /**
     * Requests the certifications of the given category and rebuilds the second spinner. It runs
     * on every category selection, including the automatic first one, and each call replaces the
     * spinner's adapter and listener.
     */
    public void getCertification(String categoryId) {
        dialog.show();
        // The category id travels as the fourth argument, after the same three strings the
        // category catalog uses.
        API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(SearchService.class).searchCertificationForCategory("0", "100", "", categoryId)
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                try {
                                    // The parsed array is captured by this call's listener, so
                                    // selections always match against the latest category's
                                    // certifications.
                                    JsonArray respondeJson = JsonParser.parseString(response.body().string()).getAsJsonArray();
                                    if (respondeJson.size() > 0) {
                                        ArrayList<String> names = new ArrayList<>();
                                        for (JsonElement json : respondeJson) {
                                            JsonObject jObj = json.getAsJsonObject();
                                            names.add(StringUtils.capitalize(jObj.get("name").getAsString().toLowerCase()));

                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchCatalogActivity.this, R.layout.row_spinner, names);
                                        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                                        spinnerCerti.setAdapter(adapter);
                                        spinnerCerti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                for (JsonElement json : respondeJson) {
                                                    JsonObject jObj = json.getAsJsonObject();
                                                    // Same no-break name match as the category listener:
                                                    // with duplicate names ignoring case, the last
                                                    // entry's id is kept.
                                                    if (spinnerCerti.getSelectedItem().toString().equalsIgnoreCase(jObj.get("name").getAsString())) {
                                                        certificationId = jObj.get("id").getAsString();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    } else {
                                        // setAdapter(null) removes the old category's
                                        // certifications from view, so the empty spinner and the
                                        // cleared id agree.
                                        spinnerCerti.setAdapter(null);
                                        certificationId = null;
                                        Toast.makeText(SearchCatalogActivity.this, "No se encontraron equipos", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    // On a parse error the spinner and certificationId keep the
                                    // values from the previously loaded category.
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    // Same session-expiry path as in getCategory: stored login data is removed and
                    // the user is sent to LoginActivity.
                    @Override
                    public void unauthenticated(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "UNAUTHENTICATED");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                                SpUtil.getInstance().remove("is_login");
                                SpUtil.getInstance().remove("user_info");
                                Intent home = new Intent(SearchCatalogActivity.this, LoginActivity.class);
                                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(home);
                                finish();
                            }
                        });
                    }

                    // These branches match getCategory's error handling. A failure leaves the old
                    // certification list and id in place.
                    @Override
                    public void clientError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Parámetro enviado de forma incorrecta.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Servidor no disponible", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        dialog.dismiss();
                        Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        dialog.dismiss();
                        Log.e(TAG, "FATAL ERROR " + t.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    /**
     * Loads the team catalog into the third spinner and records teamId on selection. Unlike
     * getCategory, it never shows the loading dialog, and its success branch does not dismiss it.
     */
    public void getTeam() {
        API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(SearchService.class).searchTeam("0", "500", "")
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Same parse-and-catch pattern as the category load. Any
                                    // exception here leaves the team spinner empty and teamId
                                    // unset.
                                    JsonArray respondeJson = JsonParser.parseString(response.body().string()).getAsJsonArray();
                                    if (respondeJson.size() > 0) {
                                        ArrayList<String> names = new ArrayList<>();
                                        for (JsonElement json : respondeJson) {
                                            JsonObject jObj = json.getAsJsonObject();
                                            names.add(StringUtils.capitalize(jObj.get("name").getAsString().toLowerCase()));

                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchCatalogActivity.this, R.layout.row_spinner, names);
                                        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                                        spinnerTeam.setAdapter(adapter);
                                        spinnerTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // The last entry whose name matches the selection
                                                // ignoring case supplies teamId.
                                                for (JsonElement json : respondeJson) {
                                                    JsonObject jObj = json.getAsJsonObject();
                                                    if (spinnerTeam.getSelectedItem().toString().equalsIgnoreCase(jObj.get("name").getAsString())) {
                                                        teamId = jObj.get("id").getAsString();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    } else {
                                        // getTeam runs only from onCreate, so an empty catalog
                                        // leaves teamId null for the life of the screen and every
                                        // search stops at the missing-parameter toast.
                                        Toast.makeText(SearchCatalogActivity.this, "No se encontraron equipos", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    // Same session-expiry handling as the other loads.
                    @Override
                    public void unauthenticated(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "UNAUTHENTICATED");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                                SpUtil.getInstance().remove("is_login");
                                SpUtil.getInstance().remove("user_info");
                                Intent home = new Intent(SearchCatalogActivity.this, LoginActivity.class);
                                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(home);
                                finish();
                            }
                        });
                    }

                    // The error branches dismiss the shared dialog, log, and toast. teamId stays
                    // null after any of them, blocking searches.
                    @Override
                    public void clientError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Parámetro enviado de forma incorrecta.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Servidor no disponible", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        dialog.dismiss();
                        Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        dialog.dismiss();
                        Log.e(TAG, "FATAL ERROR " + t.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    /**
     * Loads the state catalog into the fourth spinner, stopping the displayed names at the first
     * of three listed names. It never shows the dialog, and its success branch does not dismiss
     * it.
     */
    public void getState() {
        API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(SearchService.class).searchState("0", "4", "")
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JsonArray respondeJson = JsonParser.parseString(response.body().string()).getAsJsonArray();
                                    if (respondeJson.size() > 0) {
                                        ArrayList<String> names = new ArrayList<>();
                                        for (JsonElement json : respondeJson) {
                                            JsonObject jObj = json.getAsJsonObject();
                                            // break ends the whole loop, so the matched entry and
                                            // every entry after it are left out, not just the
                                            // match. Names A, B, POR VENCER, C produce a spinner
                                            // of A and B.
                                            if (jObj.get("name").getAsString().equalsIgnoreCase("REEVALIDADO")
                                                    || jObj.get("name").getAsString().equalsIgnoreCase("REPROGRAMADO")
                                                    || jObj.get("name").getAsString().equalsIgnoreCase("POR VENCER")){
                                                break;
                                            }else{
                                                // Each kept name is logged at error level under the
                                                // tag "NAME ".
                                                Log.e("NAME ", "--> "+ jObj.get("name").getAsString());
                                                names.add(StringUtils.capitalize(jObj.get("name").getAsString().toLowerCase()));
                                            }
                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchCatalogActivity.this, R.layout.row_spinner, names);
                                        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                                        spinnerState.setAdapter(adapter);
                                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // The match runs over the full array, not only the
                                                // kept names. A cut entry whose name equals a shown
                                                // one ignoring case would win, because the last
                                                // match is kept.
                                                for (JsonElement json : respondeJson) {
                                                    JsonObject jObj = json.getAsJsonObject();
                                                    if (spinnerState.getSelectedItem().toString().equalsIgnoreCase(jObj.get("name").getAsString())) {
                                                        stateId = jObj.get("id").getAsString();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    } else {
                                        // An empty catalog leaves stateId null, since getState
                                        // runs only from onCreate, so every later search is
                                        // refused.
                                        Toast.makeText(SearchCatalogActivity.this, "No se encontraron equipos", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    // Same session-expiry handling as the other loads.
                    @Override
                    public void unauthenticated(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "UNAUTHENTICATED");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                                SpUtil.getInstance().remove("is_login");
                                SpUtil.getInstance().remove("user_info");
                                Intent home = new Intent(SearchCatalogActivity.this, LoginActivity.class);
                                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(home);
                                finish();
                            }
                        });
                    }

                    // Errors leave stateId null and show the shared toasts, so searching is
                    // blocked until the screen is reopened.
                    @Override
                    public void clientError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Parámetro enviado de forma incorrecta.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        dialog.dismiss();
                        Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Servidor no disponible", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    @Override
                    public void networkError(IOException e) {
                        dialog.dismiss();
                        Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        dialog.dismiss();
                        Log.e(TAG, "FATAL ERROR " + t.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SearchCatalogActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    /**
     * Searches for people with the selected certification, team and state and passes the result to
     * updateRecyclerView. When an id is missing, the toast in the else branch is the only
     * feedback, and the dialog is never shown.
     */
    public void obtenerPersona() {
        if (certificationId != null && teamId != null && stateId != null) {
            dialog.show();
            // The three selected ids go last, after fixed leading arguments that are passed
            // unchanged.
            API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(PersonService.class).getForCertification("0", "500", 1, "fullName", certificationId, teamId, stateId)
                    .enqueue(new MyCallback<ResponseBody>() {
                        @Override
                        public void success(Response<ResponseBody> response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A new mapper is built per response. With
                                        // FAIL_ON_UNKNOWN_PROPERTIES disabled, JSON fields that
                                        // Person does not declare are ignored instead of failing
                                        // the read.
                                        ObjectMapper mapper = new ObjectMapper();
                                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                                        // Arrays.asList gives a fixed-size view of the array.
                                        // updateRecyclerView copies its items into
                                        // personSearchList, so the adapter's list stays growable.
                                        List<Person> persons = Arrays.asList(mapper.readValue(response.body().string(), Person[].class));

                                        // For zero people the list stays as the button handler
                                        // left it, empty, and only the count message is shown.
                                        if (persons.size() == 0) {
                                            mensajeResponse.setText("0 registros encontradas.");
                                            mensajeResponse.setVisibility(View.VISIBLE);
                                        } else {
                                            updateRecyclerView(persons);
                                        }
                                    } catch (Exception ex) {
                                        // A body that is not a JSON array of persons is printed
                                        // and swallowed. The list stays empty and no message
                                        // appears.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            // Called right after the parsing runnable is posted rather than inside
                            // it, unlike the catalog loads, which dismiss on the main thread
                            // before parsing.
                            dialog.dismiss();
                        }

                        // Same session-expiry handling as the catalog loads.
                        @Override
                        public void unauthenticated(Response<?> response) {
                            dialog.dismiss();
                            Log.e(TAG, "UNAUTHENTICATED");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchCatalogActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance().remove("is_login");
                                    SpUtil.getInstance().remove("user_info");
                                    Intent home = new Intent(SearchCatalogActivity.this, LoginActivity.class);
                                    home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(home);
                                    finish();
                                }
                            });
                        }

                        // Client and server errors here show search-specific toasts. This branch
                        // logs response.toString() rather than the status message.
                        @Override
                        public void clientError(Response<?> response) {
                            Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.toString());
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchCatalogActivity.this, "Doc. de identidad  incorrecto.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void serverError(Response<?> response) {
                            Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchCatalogActivity.this, "Usuario incorrecto", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        // Network and unexpected failures reuse the catalog loads' messages. The
                        // list stays empty from the button press.
                        @Override
                        public void networkError(IOException e) {
                            Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchCatalogActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                            Log.e(TAG, "FATAL ERROR " + t.getMessage());
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchCatalogActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        } else Toast.makeText(this, "Falta un parámetro!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties the shared list, copies in the new people and tells the adapter everything changed,
     * so all rows are rebound rather than updated one by one.
     */
    private void updateRecyclerView(List<Person> persons) {
        if (adapter != null) {
            personSearchList.clear();
            personSearchList.addAll(persons);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPersonSelected(Person p) {

    }

}
