/*
 * Shows the certificates of one person in a RecyclerView, filtered by a status chosen in a
 * spinner. onCreate reads the person's id, name and stall from the launching intent, wires the
 * list and the spinner, and fetches once. The button buttonVer fetches again with the current
 * selection. getList sends the request, and its callback either fills the shared certificationList
 * through updateRecyclerView or shows an empty-result or error text in mensajeResponse. Picking a
 * spinner entry only clears the list and records the status code; nothing is fetched until the
 * button is pressed.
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
import com.ralbetra.dpw.app.models.Certification;
import com.ralbetra.dpw.app.ui.adapters.CertificationSearchAdapter;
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

import retrofit2.Response;

public class SearchCertificationActivity extends AppCompatActivity {

    /**
     * Backs mList and holds a reference to certificationList, so that list must be changed in
     * place and followed by notifyDataSetChanged, never replaced.
     */
    private RecyclerView.Adapter adapter;
    private IOSDialog progressDialog;
    static final String TAG = "SearchCertificationActivity";
    private RecyclerView mList;
    /**
     * The one mutable list shared with the adapter; updateRecyclerView and both
     * clear-before-refresh paths mutate this same instance.
     */
    private List<Certification> certificationList;
    ArrayList<String> selectionTypeCerti;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    private Spinner typeCerti;
    /**
     * Status code sent to the server, set from the spinner position; it stays 0 until the
     * spinner's first selection callback runs, which getList guards against.
     */
    private int spinnerIndex;
    /**
     * Person id from the intent extra "id", passed unchanged as the first argument of every
     * certificate request.
     */
    String id;
    private TextView mensajeResponse, txtName, txtStall;
    private Button buttonVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_certification);
        // Requires the launching intent to carry extras; SearchTeamActivity.onPersonSelected
        // supplies "id", "name" and "stall".
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        String stall = extras.getString("stall");

        txtName=findViewById(R.id.txtName);
        txtName.setText(getIntent().getExtras().getString("name"));
        txtStall=findViewById(R.id.txtStall);
        txtStall.setText(stall);

        mList = findViewById(R.id.recyclerview);
        mensajeResponse = findViewById(R.id.mensajeResponse);
        mensajeResponse.setVisibility(View.GONE);

        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("cargando")
                .setCancelable(false)
                .build();
        // Created before the adapter so that the adapter and updateRecyclerView work on the same
        // list object.
        certificationList = new ArrayList<>();
        adapter = new CertificationSearchAdapter(this, certificationList);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        dividerItemDecoration =
                new DividerItemDecoration(mList.getContext(),
                        linearLayoutManager.getOrientation());

        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);

        // Spinner de tipo de certificados
        typeCerti = findViewById(R.id.spinnerTypeCerti);
        selectionTypeCerti = new ArrayList<String>();

        selectionTypeCerti.add("En progreso");
        selectionTypeCerti.add("Vigente");
        selectionTypeCerti.add("Vencido");
        selectionTypeCerti.add("Invalidados");
        // This local ArrayAdapter shadows the field of the same name, which is why the listeners
        // below write SearchCertificationActivity.this.adapter to reach the RecyclerView adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_spinner, selectionTypeCerti);
        adapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
        typeCerti.setAdapter(adapter);
        typeCerti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // si el adaptador ya existe
                if (SearchCertificationActivity.this.adapter != null) {
                    // se limpia la lista del adaptador
                    certificationList.clear();
                    // Clearing on every selection means rows fetched for the previous status are
                    // never shown under the new one.
                    SearchCertificationActivity.this.adapter.notifyDataSetChanged();
                }
                //  se establece el indice el cual el usuario seleccionoen el combobox
                switch (i) {
                    // Spinner positions do not map to codes in order: position 0 gives 1, position
                    // 1 gives 3, position 2 gives 2, and position 3 gives 4. For example, choosing
                    // the second entry sets spinnerIndex to 3, which getList later sends as "003".
                    case 0:
                        spinnerIndex = 1;
                        break;
                    case 1:
                        spinnerIndex = 3;
                        break;
                    case 2:
                        spinnerIndex = 2;
                        break;
                    case 3:
                        spinnerIndex = 4;
                        break;
                    default:
                        spinnerIndex = 1;
                        break;
                }
                // Hides any earlier empty-result or error text; the new status is only queried
                // when buttonVer is pressed.
                mensajeResponse.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        buttonVer = findViewById(R.id.buttonVer);
        buttonVer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clears before fetching so the old rows vanish while the dialog is shown, even if
                // the request later fails.
                if (SearchCertificationActivity.this.adapter != null) {
                    certificationList.clear();
                    SearchCertificationActivity.this.adapter.notifyDataSetChanged();
                }
                mensajeResponse.setVisibility(View.GONE);
                getList();
            }
        });

        // Initial fetch; it can run before the spinner reports its first selection, so
        // spinnerIndex may still be 0 here.
        getList();
    }

    public void getList(){

        // These three values are the same on every call; only id and spinnerIndex vary between
        // requests.
        int exceeded=-1;
        int skip = 0;
        int take = 100;
        // A 0 would be sent as "000"; coercing it to 1 matches position 0, the entry the spinner
        // shows first.
        if(spinnerIndex == 0){
            spinnerIndex = 1;
        }
        // The dialog is not cancelable, so every callback branch below dismisses it.
        progressDialog.show();
        PersonService api = API.getApi().create(PersonService.class);
        // The status code is zero-padded by string concatenation, so 1 becomes "001"; this gives
        // three characters only for one-digit codes.
        api.getCertification(id, "00"+spinnerIndex,"endValidity",exceeded,skip,take)
            .enqueue(new MyCallback<ResponseBody>() {
                @Override
                public void success(Response<ResponseBody> response) {
                    // Parsing runs inside the posted runnable, on the UI thread, together with the
                    // view updates.
                    runOnUiThread(() -> {
                        try {
                            // Unknown JSON properties are ignored, so extra fields in the server
                            // payload do not fail the parse.
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                            Certification[] certifications = mapper.readValue(response.body().string(), Certification[].class);
                            // Arrays.asList returns a fixed-size view. This local shadows the
                            // field, and updateRecyclerView copies it into the adapter's list
                            // instead of handing it to the adapter.
                            List<Certification> certificationList = Arrays.asList(certifications);
                            // An empty array shows the zero-records text and leaves the list as it
                            // was already cleared.
                            if(certifications.length==0){
                                mensajeResponse.setText("0 registros encontrados.");
                                mensajeResponse.setVisibility(View.VISIBLE);

                            }else{
                                updateRecyclerView(certificationList);
                            }
                         } catch (Exception e) {
                            // A read or parse failure is only printed; the user sees neither rows
                            // nor a message.
                            e.printStackTrace();
                        }
                    });
                    // Called right after posting the runnable, so the dialog may close before the
                    // rows appear.
                    progressDialog.dismiss();
                }

                // On an expired session the stored "is_login" and "user_info" entries are removed
                // and LoginActivity is started with NEW_TASK and CLEAR_TOP, then this screen
                // finishes.
                @Override
                public void unauthenticated(Response<?> response) {
                    Log.e(TAG, "UNAUTHENTICATED");

                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchCertificationActivity.this, "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                            SpUtil.getInstance().remove("is_login");
                            SpUtil.getInstance().remove("user_info");
                            Intent intent = new Intent(SearchCertificationActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                // This and the remaining failure branches each dismiss the dialog and, on the UI
                // thread, put their own text in mensajeResponse, leaving the list empty.
                @Override
                public void clientError(Response<?> response) {
                    Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                    progressDialog.dismiss();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mensajeResponse.setText("Parámetro enviado de forma incorrecta.");
                            mensajeResponse.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void serverError(Response<?> response) {
                    Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                    progressDialog.dismiss();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mensajeResponse.setText("Servidor no disponible.");
                            mensajeResponse.setVisibility(View.VISIBLE);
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
                            mensajeResponse.setText("Error de Red. Por favor intente nuevamente.");
                            mensajeResponse.setVisibility(View.VISIBLE);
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
                            mensajeResponse.setText("Error Inesperado. Por favor contacte al administrador del sistema.");
                            mensajeResponse.setVisibility(View.VISIBLE);
                        }
                    });
                }
        });

    }

    /**
     * Copies instead of assigning so the adapter keeps observing the same list; the null check is
     * always true once onCreate has run.
     */
    private void updateRecyclerView(List<Certification> certificationList) {
        if (adapter != null) {
            this.certificationList.clear();
            this.certificationList.addAll(certificationList);
            adapter.notifyDataSetChanged();
        }
    }
}
