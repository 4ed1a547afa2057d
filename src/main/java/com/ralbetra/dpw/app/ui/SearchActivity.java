/*
 * Searches people by the text typed in the identity-document field, lists the matches in a
 * RecyclerView and opens SearchCertificationActivity for the tapped person. The button handler
 * clears the shared result list. obtenerPersona then sends the search through SearchService with
 * the stored user_tkn. On success, the body is parsed with Jackson and copied into the list held
 * by PersonSearchAdapter. Taps on a row come back through onPersonSelected, the adapter's listener
 * method.
 */
package com.ralbetra.dpw.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.SearchService;
import com.ralbetra.dpw.app.models.PersonSearch;
import com.ralbetra.dpw.app.ui.adapters.PersonSearchAdapter;
import com.ralbetra.dpw.app.utils.SpUtil;
import com.ralbetra.dpw.app.utils.network.MyCallback;
import com.ralbetra.dpw.app.widget.IOSDialog;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity implements PersonSearchAdapter.PersonSearchAdapterListener {
    static final String TAG="SearchActivity";
    Button buttonVer;
    EditText editTextDoi;
    private IOSDialog loadingDialog;
    private RecyclerView mList;
    /**
     * The list handed to the adapter in onCreate; it is only changed in place with clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    private List<PersonSearch> personSearchList;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    /**
     * Shows the "0 registros" message after an empty result; it and infoResponse are hidden at
     * start and at each new search.
     */
    private TextView mensajeResponse;
    private TextView infoResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        buttonVer = findViewById(R.id.buttonVer);
        editTextDoi = findViewById(R.id.editTextDoi);
        mList = findViewById(R.id.recyclerview);
        mensajeResponse = findViewById(R.id.mensajeResponse);
        mensajeResponse.setVisibility(View.GONE);
        infoResponse = findViewById(R.id.infoResponse);
        infoResponse.setVisibility(View.GONE);

        loadingDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("cargando")
                .setCancelable(false).build();

        personSearchList = new ArrayList<>();
        adapter = new PersonSearchAdapter(this, personSearchList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dividerItemDecoration = new DividerItemDecoration(mList.getContext(), linearLayoutManager.getOrientation());
        // Declares that the list's own size does not depend on its contents, which lets
        // RecyclerView skip some layout passes.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);
        buttonVer.setOnClickListener((view)-> {
            mensajeResponse.setVisibility(View.GONE);
            infoResponse.setVisibility(View.GONE);

            // Input of 3 characters or fewer is rejected with a toast; for example "123" is
            // refused and "1234" is searched.
            if(editTextDoi.getText().length() <= 3){
                Toast.makeText(this, "Ingrese dato a buscar", Toast.LENGTH_SHORT).show();
            }else{
                if (adapter != null) {
                    // Old results are dropped from the shared list, and from the screen, before the
                    // new request is sent.
                    personSearchList.clear();
                    adapter.notifyDataSetChanged();
                }
                obtenerPersona(editTextDoi.getText().toString());
            }
        });


    }
    /**
     * Shows the loading dialog and queues searchPerson with the typed text, using an authorized
     * client built from the stored user_tkn.
     */
    public void obtenerPersona(String doi){
        loadingDialog.show();
        Call<ResponseBody> call = API.getApiAutorization(SpUtil.getInstance().getString("user_tkn"))
                .create(SearchService.class).searchPerson(doi);

        call.enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody>response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Unknown JSON properties are ignored, so extra fields from the server
                            // do not make parsing fail.
                            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                            // Expects the body to be a JSON array of PersonSearch objects. This
                            // local list shadows the field, which changes only through
                            // updateRecyclerView. Any parse failure is only printed, leaving the
                            // list cleared.
                            List<PersonSearch> personSearchList = Arrays.asList( objectMapper.readValue(response.body().string(), PersonSearch[].class) );
                            // An empty array keeps the list empty, since the button handler
                            // already cleared it, and shows the zero-results message instead.
                            if (personSearchList.size() == 0){
                                mensajeResponse.setText("0 registros encontradas.");
                                mensajeResponse.setVisibility(View.VISIBLE);

                            } else {

                                updateRecyclerView(personSearchList);


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                loadingDialog.dismiss();

            }

            @Override
            public void unauthenticated(Response<?> response) {
                loadingDialog.dismiss();
                Log.e(TAG, "UNAUTHENTICATED");
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SearchActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                        SpUtil.getInstance().remove("is_login");
                        SpUtil.getInstance().remove("user_info");

                        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });

            }

            @Override
            public void clientError(Response<?> response) {
                Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                loadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The same document-error toast is shown for any client error, whatever
                        // its status code.
                        Toast.makeText(SearchActivity.this, "Doc. de identidad  incorrecto.", Toast.LENGTH_LONG).show();

                    }
                });
            }

            @Override
            public void serverError(Response<?> response) {
                Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                loadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SearchActivity.this, "Usuario incorrecto", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void networkError(IOException e) {
                Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                loadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SearchActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();

                    }
                });
            }


            @Override
            public void unexpectedError(Throwable t) {
                Log.e(TAG, "FATAL ERROR " + t.getMessage());
                loadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(SearchActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

    /**
     * Replaces the contents of the adapter's list in place rather than assigning a new list, then
     * redraws the rows.
     */
    private void updateRecyclerView(List<PersonSearch> personSearches) {
        if (adapter != null) {
            personSearchList.clear();
            personSearchList.addAll(personSearches);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Clears the search field and opens the certification screen, passing the selected person's
     * id, name and stall as extras.
     */
    @Override
    public void onPersonSelected(PersonSearch personSearch) {
        editTextDoi.setText("");
        Intent  intent = new Intent(this, SearchCertificationActivity.class);
        intent.putExtra("id", personSearch.getId());
        intent.putExtra("name", personSearch.getName());
        intent.putExtra("stall", personSearch.getStall());
        startActivity(intent);


    }
}
