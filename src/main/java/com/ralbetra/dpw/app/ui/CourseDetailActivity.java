/*
 * Shows the schedule entries of one course. onCreate reads "id" and "name" from the launching
 * intent, puts the name in the title and binds an empty list to a vertical RecyclerView with
 * dividers, then calls getList. getList shows a loading dialog and requests the detail for that
 * id. On success the raw body is parsed with Jackson into CourseHorario objects and copied into
 * the shared horarioList that the adapter renders. Each failure callback dismisses the dialog and
 * shows a message in mensajeResponse instead.
 */
package com.ralbetra.dpw.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.PersonService;
import com.ralbetra.dpw.app.models.CourseHorario;
import com.ralbetra.dpw.app.ui.adapters.HorarioCourseAdapter;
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

public class CourseDetailActivity extends AppCompatActivity {

    /**
     * Log tag used by every error callback in getList.
     */
    static String TAG= "CourseDetailActivity";

    private TextView detailTitle;
    private RecyclerView mList;
    /**
     * The adapter holds this same list instance, so updateRecyclerView refills it in place instead
     * of assigning a new list; otherwise the adapter would keep showing the old data.
     */
    private List<CourseHorario> horarioList;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    private IOSDialog dialog;
    private TextView mensajeResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        detailTitle = findViewById(R.id.detailTitle);
        // The launching intent must carry extras; id only selects what getList requests, and name
        // only sets the title.
        String id = getIntent().getExtras().getString("id");
        String name = getIntent().getExtras().getString("name");

        detailTitle.setText(name);

        mensajeResponse = findViewById(R.id.mensajeResponse);
        // Stays hidden until a callback reports an empty result or an error.
        mensajeResponse.setVisibility(View.GONE);

        mList = findViewById(R.id.recyclerview);
        // Built non-cancelable so the user cannot close it while the request is pending; getList
        // shows it and each callback dismisses it.
        dialog = new IOSDialog.Builder(CourseDetailActivity.this)
                .setTitleColorRes(R.color.colorTextPrimary).setMessageContent("cargando")
                .setCancelable(false).build();

        horarioList = new ArrayList<>();
        adapter = new HorarioCourseAdapter(CourseDetailActivity.this,horarioList);
        linearLayoutManager = new LinearLayoutManager(CourseDetailActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dividerItemDecoration = new DividerItemDecoration(mList.getContext(), linearLayoutManager.getOrientation());
        // Tells RecyclerView that content changes do not alter the view's own size, so it can skip
        // relayout of the list itself.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);
        getList(id);
    }



    public void getList(String id)
    {
        // The dialog is shown before the request is enqueued, so it is visible for the whole wait.
        dialog.show();
        PersonService service = API.getApi().create(PersonService.class);
        retrofit2.Call<ResponseBody> call = service.detail(id);
        // The overrides below handle the separate outcomes; each one dismisses the dialog and
        // posts its view changes through runOnUiThread.
        call.enqueue(new MyCallback<ResponseBody>() {
            @Override public void success(Response<ResponseBody> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            // Unknown properties in the server JSON are skipped instead of failing
                            // the whole parse; the inclusion setting only affects writing, not
                            // this read.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                            // The body must be a top-level JSON array: "[]" yields zero items and
                            // the "0 registros encontrados." message, while a single object fails
                            // to parse.
                            CourseHorario[] courseArray = mapper.readValue(response.body().string(), CourseHorario[].class);
                            List<CourseHorario> responseList = Arrays.asList(courseArray);
                            if(responseList.size()==0){
                                mensajeResponse.setText("0 registros encontrados.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                            }else {
                                updateRecyclerView(responseList);
                            }
                        } catch (Exception e) {
                            // A parse or read failure is only printed, so no message appears and
                            // the list keeps its previous contents.
                            e.printStackTrace();
                        }
                    }


                });
                // Runs right after the runnable is posted, so the dialog can close before parsing
                // has finished.
                dialog.dismiss();

            }
            @Override public void unauthenticated(Response<?> response) {
                Log.e(TAG,"UNAUTHENTICATED");
                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unauthenticated and client-error responses show the same text.
                        mensajeResponse.setText("Parámetro enviado de forma incorrecta.");
                        mensajeResponse.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override public void clientError(Response<?> response) {
                Log.e(TAG,"CLIENT ERROR "+response.code()+" "+response.message());
                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mensajeResponse.setText("Parámetro enviado de forma incorrecta.");
                        mensajeResponse.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override public void serverError(Response<?> response) {
                Log.e(TAG,"SERVER ERROR "+response.code()+" "+response.message());
                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the server-error case shows this text; the status code and message
                        // go to the log.
                        mensajeResponse.setText("Servidor no disponible.");
                        mensajeResponse.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override public void networkError(IOException e) {
                Log.e(TAG,"NETWORK ERROR  "+e.getMessage());
                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mensajeResponse.setText("Error de Red. Por favor intente nuevamente.");
                        mensajeResponse.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override public void unexpectedError(Throwable t) {
                Log.e(TAG,"FATAL ERROR "+t.getMessage());
                dialog.dismiss();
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
     * Replaces the list contents and redraws every row through notifyDataSetChanged; onCreate
     * assigns the adapter before getList runs, so the null check passes on that path.
     */
    private void updateRecyclerView(List<CourseHorario> responseList){
        if(adapter != null) {
            horarioList.clear();
            horarioList.addAll(responseList);
            adapter.notifyDataSetChanged();
        }
    }
}
