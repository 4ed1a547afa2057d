/*
 * Shows a title taken from the intent extras and loads the Horario entries for the given id from
 * the certification service, with a loading dialog up while the request is pending. On success the
 * raw response body is parsed with Jackson into an array and copied into the list the adapter
 * displays. An empty result, or any failure outcome reported through MyCallback, shows a message
 * in mensajeResponse instead. horarioList is shared by the activity and HorarioAdapter, so new
 * results are written into that same list rather than replacing it.
 */
package com.ralbetra.dpw.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.CertificationService;
import com.ralbetra.dpw.app.models.Horario;
import com.ralbetra.dpw.app.ui.adapters.HorarioAdapter;
import com.ralbetra.dpw.app.utils.network.MyCallback;
import com.ralbetra.dpw.app.widget.IOSDialog;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CertificationDetailActivity extends AppCompatActivity implements HorarioAdapter.AdapterListener {

    /**
     * Log tag used by every error branch in getList.
     */
    static String TAG = "CertificationDetailActivity";

    private TextView detailTitle;
    private TextView mensajeResponse;
    /**
     * The same instance is handed to HorarioAdapter, so it must be changed in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<Horario> horarioList;
    private RecyclerView mList;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    private IOSDialog loadingDialog;
    private BottomSheetDialog dialogMsj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        detailTitle = findViewById(R.id.detailTitle);
        // An intent started without extras makes getExtras return null, and this line then throws.
        String id = getIntent().getExtras().getString("id");
        String title = getIntent().getExtras().getString("name");
        detailTitle.setText(title);
        mensajeResponse = findViewById(R.id.mensajeResponse);
        // Hidden until a response outcome needs to show text.
        mensajeResponse.setVisibility(View.GONE);

        mList = findViewById(R.id.recyclerview);

        // Not cancelable, so the user cannot close it while the request runs; the callback
        // overrides in getList dismiss it.
        loadingDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("cargando")
                .setCancelable(false)
                .build();

        // Created before the adapter because the adapter is given this exact instance.
        horarioList = new ArrayList<>();
        adapter = new HorarioAdapter(this, horarioList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dividerItemDecoration = new DividerItemDecoration(mList.getContext(), linearLayoutManager.getOrientation());
        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);

        // Started only after the adapter is attached, so results can be shown as soon as they
        // arrive.
        getList(id);
    }

    public void getList(String id) {

        loadingDialog.show();

        // A new service proxy is created on each call.
        CertificationService service = API.getApi()
                .create(CertificationService.class);
        Call<ResponseBody> call = service.detail(id);
        // The request runs asynchronously, and the dialog stays up until one of the overrides
        // below dismisses it.
        call.enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(retrofit2.Response<ResponseBody> response) {


                // runOnUiThread runs the Runnable at once if success is already on the UI thread,
                // otherwise it posts it, so the dismiss below may run before or after the parse.
                CertificationDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            ObjectMapper mapper = new ObjectMapper();
                            // Extra fields sent by the server are ignored instead of failing the
                            // parse; the inclusion setting below affects only writing JSON, not
                            // this read.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);


                            // The body must be a JSON array; for example "[]" yields an empty list
                            // and takes the message branch. The body string is consumed here and
                            // cannot be read again.
                            List<Horario> horarios = Arrays.asList(mapper.readValue(response.body().string(), Horario[].class));

                            // With no rows, the previous contents of the list are left as they
                            // were.
                            if (horarios.size() == 0) {

                                mensajeResponse.setText("0 registros encontrados.");
                                mensajeResponse.setVisibility(View.VISIBLE);

                            } else {
                                updateRecyclerView(horarios);
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed, so the user sees neither rows nor a
                            // message, although the dialog is still dismissed.
                            e.printStackTrace();
                        }
                    }
                });
                loadingDialog.dismiss();
            }

            @Override
            public void unauthenticated(retrofit2.Response<?> response) {

                Log.e(TAG, "UNAUTHENTICATED");

                // The dialog is dismissed from the callback thread, while the TextView is updated
                // only through runOnUiThread.
                loadingDialog.dismiss();

                CertificationDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mensajeResponse.setText("Parámetro enviado de forma incorrecta.");
                        mensajeResponse.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {


                // Logs the HTTP status code and reason phrase to help tell client errors apart.
                Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());

                loadingDialog.dismiss();


                CertificationDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mensajeResponse.setText("Parámetro enviado de forma incorrecta.");
                        mensajeResponse.setVisibility(View.VISIBLE);

                    }
                });
            }

            @Override
            public void serverError(retrofit2.Response<?> response) {

                // Server failures get their own message, distinct from client and network errors.
                Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());

                loadingDialog.dismiss();

                CertificationDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mensajeResponse.setText("Servidor no disponible.");
                        mensajeResponse.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void networkError(IOException e) {

                // Only the exception message is logged, not the stack trace.
                Log.e(TAG, "NETWORK ERROR  " + e.getMessage());

                loadingDialog.dismiss();


                CertificationDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mensajeResponse.setText("Error de Red. Por favor intente nuevamente.");
                        mensajeResponse.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void unexpectedError(Throwable t) {

                Log.e(TAG, "FATAL ERROR " + t.getMessage());

                loadingDialog.dismiss();

                CertificationDetailActivity.this.runOnUiThread(new Runnable() {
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
     * Required by AdapterListener; left empty, so taps on rows do nothing here.
     */
    @Override
    public void onClickedOp(int groupPosition, int childPosition) {
    }

    /**
     * Clears and refills the shared list so the adapter keeps its reference, then
     * notifyDataSetChanged rebinds every row.
     */
    private void updateRecyclerView(List<Horario> horarios) {
        if (adapter != null) {
            horarioList.clear();
            horarioList.addAll(horarios);
            adapter.notifyDataSetChanged();
        }
    }
}
