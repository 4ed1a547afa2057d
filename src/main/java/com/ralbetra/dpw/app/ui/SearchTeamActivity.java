/*
 * Lets the user pick a team from a spinner filled from the server, then lists that team's people;
 * tapping a person opens SearchCertificationActivity. onCreate wires the list and button and calls
 * getTeams, whose success branch fills the spinner and, through comboEquipos, installs the
 * listener that maps the chosen name back to teamId. Pressing buttonVer clears the list and calls
 * obtenerPersona with the current teamId, and its callback fills personSearchList through
 * updateRecyclerView. Both requests send the token stored under "user_tkn". Each failure dismisses
 * the dialog, logs and toasts, and an expired session returns to the login screen.
 */
package com.ralbetra.dpw.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
 * Receives row taps from PersonAdapter through onPersonSelected.
 */
public class SearchTeamActivity extends AppCompatActivity implements PersonAdapter.PersonSearchAdapterListener{
    /**
     * RecyclerView adapter over personSearchList, separate from the spinner's ArrayAdapter, which
     * is a local in getTeams.
     */
    private RecyclerView.Adapter adapter;
    private IOSDialog progressDialog;
    static final String TAG = "SearchTeamActivity";
    private RecyclerView mList;
    /**
     * Shared with PersonAdapter, so it is mutated in place and never reassigned after onCreate.
     */
    private List<Person> personSearchList;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    Button buttonVer;
    private Spinner spinner;
    private TextView mensajeResponse, infoResponse;
    /**
     * Id of the selected team: null until the listener from comboEquipos first runs, and left
     * unchanged when a selection matches no team.
     */
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_team);

        buttonVer = findViewById(R.id.buttonVer);
        mList=findViewById(R.id.recyclerview);
        mensajeResponse = findViewById(R.id.mensajeResponse);
        mensajeResponse.setVisibility(View.GONE);
        spinner=findViewById(R.id.spinner);
        infoResponse = findViewById(R.id.infoResponse);
        infoResponse.setVisibility(View.GONE);


        progressDialog = new IOSDialog.Builder(this)
                    .setTitleColorRes(R.color.colorTextPrimary)
                    .setMessageContent("cargando")
                    .setCancelable(false)
                    .build();

        personSearchList = new ArrayList<>();
        // The activity passes itself as the listener so row taps reach onPersonSelected.
        adapter = new PersonAdapter(this, personSearchList, this);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        dividerItemDecoration =
                new DividerItemDecoration(mList.getContext(),
                        linearLayoutManager.getOrientation());

        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);

        // Each press hides old messages and clears old rows before querying, so results for two
        // teams are never mixed.
        buttonVer.setOnClickListener(view -> {
            mensajeResponse.setVisibility(View.GONE);
            infoResponse.setVisibility(View.GONE);
            if (adapter != null) {
                this.personSearchList.clear();
                adapter.notifyDataSetChanged();
                Log.e("ENTRO ", "CHANGE BTN");
            }
            // Uses whatever teamId holds at this moment; a spinner selection alone makes no
            // request.
            obtenerPersona();
        });
        // Only teams are loaded at start; no people are fetched until buttonVer is pressed.
        getTeams();
    }

    public void getTeams(){
        progressDialog.show();
        // The token is read from SpUtil on each call, not kept in the activity.
        SearchService api = API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(SearchService.class);
        api.searchTeam("0","100","").enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody> response) {
                // Here the dialog is dismissed inside the UI-thread runnable, before parsing
                // starts.
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    try {
                        // Parsed with Gson as a plain array so the raw objects, including their
                        // "id", can be handed to comboEquipos.
                        JsonArray respondeJson = JsonParser.parseString(response.body().string()).getAsJsonArray();
                        if(respondeJson.size()>0){
                            ArrayList<String> nameTeam = new ArrayList<String>();
                            JsonObject team;
                            for(JsonElement r : respondeJson){
                                team = r.getAsJsonObject();
                                // Each name is lower-cased and then has its first letter
                                // capitalized, so "EQUIPO NORTE" becomes "Equipo norte". Spinner
                                // positions follow the response order. A team without "name"
                                // throws, which is caught below and leaves the spinner without
                                // entries.
                                nameTeam.add(StringUtils.capitalize(team.get("name").getAsString().toLowerCase()));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchTeamActivity.this, R.layout.row_spinner,nameTeam);
                        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                        spinner.setAdapter(adapter);
                        // The listener is installed only after the spinner has its adapter and
                        // only when at least one team came back; after an empty response teamId
                        // stays null.
                        comboEquipos(respondeJson);
                        }else {
                            // Shown when the server returns an empty array; the spinner keeps no
                            // entries and no listener.
                            Toast.makeText(SearchTeamActivity.this, "No se encontraron equipos", Toast.LENGTH_SHORT).show();
                        }
                   } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
             }
            // Session expiry removes "is_login" and "user_info", opens LoginActivity with NEW_TASK
            // and CLEAR_TOP, and finishes this screen.
            @Override
            public void unauthenticated(Response<?> response) {
                    progressDialog.dismiss();
                    Log.e(TAG, "UNAUTHENTICATED");
                    runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            Toast.makeText(SearchTeamActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                            SpUtil.getInstance().remove("is_login");
                            SpUtil.getInstance().remove("user_info");
                            Intent intent = new Intent(SearchTeamActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                    }
                });
             }
            // Failures while loading teams only toast; mensajeResponse and infoResponse are not
            // touched.
            @Override
            public void clientError(Response<?> response) {
                    progressDialog.dismiss();
                    Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchTeamActivity.this, "Parámetro enviado de forma incorrecta.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void serverError(Response<?> response) {
                    progressDialog.dismiss();
                    Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                           Toast.makeText(SearchTeamActivity.this, "Servidor no disponible", Toast.LENGTH_SHORT).show();
                     }
                    });
             }
             @Override
             public void networkError(IOException e) {
                    progressDialog.dismiss();
                    Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                            Toast.makeText(SearchTeamActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
                    }
                });
             }
             @Override
             public void unexpectedError(Throwable e) {
                    progressDialog.dismiss();
                    Log.e(TAG, "FATAL ERROR " + e.getMessage());
                    runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                             Toast.makeText(SearchTeamActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                     }
                    });
             }
        });
    }

    /**
     * Binds spinner selection to teamId by matching the displayed name against the raw response
     * array, which this listener keeps for the life of the spinner.
     */
    public void comboEquipos(JsonArray respondeJson){
     spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, android.view.View view, int i, long l) {
            // Here adapter is the RecyclerView field, not the spinner's; a new team clears old
            // rows but does not query.
            if (adapter != null) {
                personSearchList.clear();
                adapter.notifyDataSetChanged();
                Log.e("ENTRO ", "CHANGE");
            }
            for(JsonElement item : respondeJson){
                JsonObject objetos = item.getAsJsonObject();
                // The comparison ignores case, so the capitalized display text still matches the
                // original name: "Equipo norte" equals "EQUIPO NORTE". The loop does not stop at a
                // match, so when two names differ only in case the last one in the array wins.
                if (spinner.getSelectedItem().toString().equalsIgnoreCase(objetos.get("name").getAsString())){
                    teamId =objetos.get("id").getAsString();
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
     });
    }

    /**
     * Fetches the people of the current team and shows them, or an empty-result text, in the list.
     */
    public void obtenerPersona(){
        progressDialog.show();
        PersonService api = API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(PersonService.class);

        // teamId is the only argument that changes between calls; every other value, including the
        // strings "0" and "500", is fixed.
        api.getPersons("0","500",1,"fatherLastName","00000000-0000-0000-0000-000000000000",teamId,"00000000-0000-0000-0000-000000000000","00000000-0000-0000-0000-000000000000","00000000-0000-0000-0000-000000000000","","")
                .enqueue(new MyCallback<ResponseBody>() {
        @Override
        public void success(Response<ResponseBody> response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                            // Unknown properties are ignored here as well, so Person only needs
                            // the fields it declares.
                            Person[] persons = mapper.readValue(response.body().string(), Person[].class);
                            List<Person> personList = Arrays.asList(persons);
                            // An empty array shows the zero-records text and leaves the list as it
                            // was already cleared.
                            if(persons.length==0){
                                mensajeResponse.setText("0 registros encontradas.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                            }else{
                                updateRecyclerView(personList);
                            }
                    } catch (Exception e) {
                           e.printStackTrace();
                    }
                }
            });
            // Runs right after posting the runnable, so the dialog can close before the rows are
            // drawn.
            progressDialog.dismiss();
        }
        @Override
        public void unauthenticated(Response<?> response) {
                progressDialog.dismiss();
                Log.e(TAG, "UNAUTHENTICATED");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SearchTeamActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                        SpUtil.getInstance().remove("is_login");
                        SpUtil.getInstance().remove("user_info");
                        Intent intent = new Intent(SearchTeamActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
        }
        // Unlike getTeams, this branch logs response.toString() and shows its toast with
        // LENGTH_LONG.
        @Override
        public void clientError(Response<?> response) {
            Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.toString());
            progressDialog.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchTeamActivity.this, "Doc. de identidad  incorrecto.", Toast.LENGTH_LONG).show();

                }
            });
        }
        // This branch and the two after it only toast; the list stays empty from the clear done by
        // buttonVer.
        @Override
        public void serverError(Response<?> response) {
            Log.e(TAG, "SERVER ERROR " + response.code()+ " " + response.message());

            progressDialog.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchTeamActivity.this, "Usuario incorrecto", Toast.LENGTH_SHORT).show();

                }
            });
        }
        @Override
        public void networkError(IOException e) {
            Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchTeamActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        @Override
        public void unexpectedError(Throwable e) {
            Log.e(TAG, "FATAL ERROR " + e.getMessage());
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchTeamActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                }
            });
        }
     });
    }

    /**
     * Copies into the list the adapter already holds; assigning a new list to the field would
     * leave the adapter showing the old one.
     */
    private void updateRecyclerView(List<Person> personSearchList) {
        if (adapter != null) {
            this.personSearchList.clear();
            this.personSearchList.addAll(personSearchList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts SearchCertificationActivity with the extras its onCreate reads: the person id, the
     * full name (given name and both last names joined by single spaces) and the stall.
     */
    @Override
    public void onPersonSelected(Person person) {
        Intent intent = new Intent(this, SearchCertificationActivity.class);
        intent.putExtra("id", person.getPersonId());
        intent.putExtra("name", person.getName()+" "+person.getFatherLastName()+" "+person.getMotherLastName());
        intent.putExtra("stall", person.getStall());

        startActivity(intent);
    }
}
