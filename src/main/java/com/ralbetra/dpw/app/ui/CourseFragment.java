/*
 * Shows the signed-in person's courses in a list filtered by certificate state, with a general
 * banner message above it. Each row can open its detail, confirm the course with a typed date, or
 * show a rescheduling notice. On creation the fragment fetches the course list and the messages.
 * The spinner only records which state to filter by and empties the list; the button fetches
 * again. Rows come from one server call for the person id in the stored user info and are filtered
 * on the client before they fill courseList, which the adapter displays. A confirmation the server
 * accepts reloads the list.
 */
package com.ralbetra.dpw.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.PersonService;
import com.ralbetra.dpw.app.models.Course;
import com.ralbetra.dpw.app.ui.adapters.CourseAdapter;
import com.ralbetra.dpw.app.utils.DateTimeUtils;
import com.ralbetra.dpw.app.utils.NumberTextWatcher;
import com.ralbetra.dpw.app.utils.SpUtil;
import com.ralbetra.dpw.app.utils.network.MyCallback;
import com.ralbetra.dpw.app.widget.IOSDialog;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * Serves as the adapter's listener, so row taps come back to onClickedOp with a position and an
 * operation code.
 */
public class CourseFragment extends Fragment implements CourseAdapter.AdapterListener {

    static final String TAG = "CourseFragment";
    private TextView mensajeResponse,mjsGeneral,titleTextC;
    View view;
    private RecyclerView mList;
    private RecyclerView.Adapter adapter;
    private DividerItemDecoration dividerItemDecoration;
    private Button buttonVer;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same list object.
     */
    private List<Course> courseList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One loading dialog shared by every request in this fragment. Any callback's dismiss closes
     * it, whichever call showed it.
     */
    private IOSDialog loadingDialog;
    /**
     * Holds whichever bottom sheet was opened last, confirmation or rescheduling. Close buttons
     * and confirmar's callbacks dismiss this current one.
     */
    private BottomSheetDialog dialogMsj;
    private Spinner typeCerti;
    /**
     * Filter code read by getList's success handler: 1 is DESAPROBADO, 2 is VIGENTE and 3 is EN
     * PROGRESO. It is 0 until a selection is recorded, and getList maps 0 to 1.
     */
    private int spinnerIndex;
    /**
     * Rescheduling text taken from the message with category code 4. It stays null until
     * getMessage finds one.
     */
    private String mjeReprogramacion;

    ArrayList<String> selectionTypeCerti;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course, container, false);

        mjsGeneral = view.findViewById(R.id.mjsGeneral);
        mensajeResponse = view.findViewById(R.id.mensajeResponse);
        // Hidden at start. Error handlers and an empty course result make it visible, and a filter
        // change or button press hides it again.
        mensajeResponse.setVisibility(View.GONE);
        mList = view.findViewById(R.id.recyclerview);
        loadingDialog = new IOSDialog.Builder(getActivity())
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("cargando")
                .setCancelable(false)
                .build();
        courseList = new ArrayList<>();
         // The adapter receives courseList itself, which is why updateRecyclerView mutates that
         // list instead of building a new one.
         adapter = new CourseAdapter(this.getActivity(), courseList,this);
        linearLayoutManager = new LinearLayoutManager(this.getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dividerItemDecoration = new DividerItemDecoration(mList.getContext(),
                linearLayoutManager.getOrientation());
        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);



        //SPINNER FILTROS
        typeCerti = view.findViewById(R.id.spinnerTypeCerti);

        //add certificate states
        selectionTypeCerti = new ArrayList<>();

        // The order of these labels must match the switch in onItemSelected, which turns spinner
        // positions into the state strings used by getList.
        selectionTypeCerti.add("En progreso");
        selectionTypeCerti.add("Desaprobado");
        selectionTypeCerti.add("Vigente");

        //typecerti spinner tipo certificado
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.row_spinner, selectionTypeCerti);
        arrayAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
        typeCerti.setAdapter(arrayAdapter);
        typeCerti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the filter empties the visible rows at once. No request is sent here;
                // rows return only when the button calls getList.
                if(adapter!=null){
                    courseList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Maps the spinner position to a filter code. Position 0 falls to default and
                // becomes 3 (EN PROGRESO), 1 becomes 1 (DESAPROBADO) and 2 becomes 2 (VIGENTE), so
                // each label lines up with its state string.
                switch (i) {
                    case 1:
                        spinnerIndex = 1;
                        break;
                    case 2:
                        spinnerIndex = 2;
                        break;

                    default:
                        spinnerIndex = 3;
                        break;
                }
              mensajeResponse.setVisibility(View.GONE);

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //BOTON VER
        buttonVer=view.findViewById(R.id.buttonVer);
        buttonVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeResponse.setVisibility(View.GONE);
                 // Refetches the whole list and filters it with the spinnerIndex in force when the
                 // response arrives.
                 getList();
            }

        });
        // Initial loads. The course list and the messages are requested independently, and their
        // callbacks can finish in either order.
        this.getList();
        getMessage();
        return view;
    }
    /**
     * Hides the banner, then fetches system messages. Category 4 goes to mjeReprogramacion and any
     * other category to the banner.
     */
    public void getMessage() {
        mjsGeneral.setVisibility(View.GONE);
        API.getApi()
                .create(PersonService.class)
                .getMessage()
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {
                        // Once detached there is no activity to post to, so only the shared
                        // loading dialog is closed.
                        if (getActivity() == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The body must be a JSON array of objects with
                                    // systemParameterCategoryCode and value. A parse error or
                                    // missing field drops into the catch, so items already handled
                                    // keep their effect and later ones are skipped.
                                    JsonArray messages =  JsonParser.parseString(response.body().string()).getAsJsonArray();

                                    if(messages.size()==0){
                                        mjsGeneral.setVisibility(View.GONE);
                                    }else {
                                        messages.forEach( item -> {
                                            JsonObject message = (JsonObject) item;
                                            // Every non-4 message overwrites the banner, so the
                                            // last one in array order wins. For example,
                                            // [{4,"a"},{1,"b"},{2,"c"}] leaves mjeReprogramacion
                                            // "A" and the banner showing "C", because capitalize
                                            // upper-cases the first character.
                                            if(message.get("systemParameterCategoryCode").getAsInt()==4){
                                                mjeReprogramacion = StringUtils.capitalize(message.get("value").getAsString());
                                            }else{
                                                mjsGeneral.setText( StringUtils.capitalize(message.get("value").getAsString()));
                                                // Shown only once the banner text is set.
                                                mjsGeneral.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        // getMessage never shows the loading dialog itself. This dismiss closes
                        // the shared one, which getList may currently be showing.
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        Log.e(TAG, "UNAUTHENTICATED");
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Su sesión a expirado.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                                SpUtil.getInstance().remove("is_login");
                                SpUtil.getInstance().remove("user_info");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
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
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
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
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Error de Red. Por favor intente nuevamente.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void unexpectedError(Throwable throwable) {
                        Log.e(TAG, "FATAL ERROR " + throwable.getMessage());
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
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
     * Requests every course for the stored personId, passing 0 and 100 with it, then filters the
     * result by spinnerIndex on the client.
     */
    public void getList() {
        if(spinnerIndex==0){
            spinnerIndex=1;
        }
        Log.e("INDEX ",String.valueOf(spinnerIndex));
        // user_info is read as a JSON object string. A value that is not a JSON object makes this
        // line throw before the dialog is shown or any request is sent.
        JsonObject userInfo =  JsonParser.parseString(SpUtil.getInstance().getString("user_info")).getAsJsonObject();
        loadingDialog.show();
        API.getApi()
                .create(PersonService.class)
                .getCourse(userInfo.get("personId").getAsString(),0,100)
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {
                        if (getActivity() == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            List<Course> courses = null;
                            try {
                                ObjectMapper objectMapper = new ObjectMapper();
                                // Unknown JSON fields are ignored, so extra server fields do not
                                // fail the read into Course objects.
                                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                                // Arrays.asList gives a fixed-size view. updateRecyclerView only
                                // streams over it, so that is enough.
                                courses = Arrays.asList(objectMapper.readValue(response.body().string(), Course[].class));

                                // An empty response still passes through updateRecyclerView, so
                                // rows from an earlier load are cleared before the count message
                                // appears.
                                if(courses.size()==0){
                                    updateRecyclerView(courses,"");
                                    mensajeResponse.setText("0 registros encontrados.");
                                    mensajeResponse.setVisibility(View.VISIBLE);
                                }else{
                                    // spinnerIndex is read here, when the response is handled, not
                                    // when the request was sent. A selection made while the call
                                    // was in flight therefore decides the filter.
                                    String state = "";
                                    if(spinnerIndex==1){
                                        state= "DESAPROBADO";
                                    }else if(spinnerIndex==2){
                                        state= "VIGENTE";
                                    }else if(spinnerIndex==3){
                                        state="EN PROGRESO";
                                    }
                                    // Runs inside the try. If filtering throws, for example on a
                                    // course with a null state, the stack trace is printed and
                                    // courseList is left unchanged, because the failure happens
                                    // before it is cleared.
                                    updateRecyclerView(courses,state);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        // Runs right after the UI work is posted, on every success path including
                        // parse failures, so the spinner never stays up.
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        Log.e(TAG, "UNAUTHENTICATED");
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Su sesión a expirado.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "Su sesión a expirado", Toast.LENGTH_SHORT).show();
                                SpUtil.getInstance().remove("is_login");
                                SpUtil.getInstance().remove("user_info");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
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
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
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
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Error de Red. Por favor intente nuevamente.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void unexpectedError(Throwable throwable) {
                        Log.e(TAG, "FATAL ERROR " + throwable.getMessage());
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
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
     * Keeps only courses whose state equals the given string ignoring case, so "Vigente" matches
     * "VIGENTE". The empty string passed for an empty response matches nothing beyond the empty
     * input.
     */
    private void updateRecyclerView(List<Course> courses,String state) {
        List newCourses= courses
                .stream()
                .filter(u -> u.getState().equalsIgnoreCase(state))
                .collect(Collectors.toList());

        // Mutates the shared list and then notifies, so the adapter redraws from the same
        // reference it was built with.
        if(adapter!=null){
            courseList.clear();
            courseList.addAll(newCourses);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Operation codes: 1 opens CourseDetailActivity with the group id and name, 2 opens the date
     * confirmation sheet, and any other value opens the rescheduling sheet.
     */
    @Override
    public void onClickedOp(int pos,int op) {
        // pos indexes courseList, the list the adapter displays, so it refers to the row as
        // currently filtered.
        final Course course = courseList.get(pos);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(op==1){
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("id", course.getGroupId());
                    intent.putExtra("name", course.getGroupName());
                    startActivity(intent);
                }else if(op==2){
                    dialogConfirmacion(course);
                }else{
                    dialogReprogramacion(course);
                }
            }
        });


    }

    /**
     * Builds a cancelable bottom sheet with the course title and a date field. Continuar validates
     * the date and calls confirmar, and Cerrar just dismisses the sheet.
     */
    public void dialogConfirmacion(Course course){
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        dialogMsj = new BottomSheetDialog(getActivity());
        dialogMsj.setContentView(sheetView);
        dialogMsj.setCancelable(true);
        dialogMsj.show();
        EditText dateOfBirthET = sheetView.findViewById(R.id.dateOfBirthET);
        dateOfBirthET.addTextChangedListener(new NumberTextWatcher(dateOfBirthET));
        TextView titleText = sheetView.findViewById(R.id.titleText);
        titleText.setText(course.getCourse());

        TextView btnContinuar = sheetView.findViewById(R.id.btnContinuar);

        TextView btnCerrar = sheetView.findViewById(R.id.btnCerrar);

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ten characters is the full dd/MM/yyyy length, as in 05/09/1990. Shorter
                        // input gets a toast and the sheet stays open.
                        if(dateOfBirthET.getText().length() < 10){
                            Toast.makeText(getContext(), "Ingrese fecha válida", Toast.LENGTH_SHORT).show();
                        }else{
                            String fecha=dateOfBirthET.getText().toString();
                            try {
                                // The typed text is parsed as day/month/year and turned by
                                // DateTimeUtils.saveDateTime into the string sent to the server. A
                                // ParseException is only printed, leaving the sheet open.
                                Date date=new SimpleDateFormat("dd/MM/yyyy").parse(fecha);
                                Log.e("FECHA ", DateTimeUtils.saveDateTime(date));
                                confirmar(course,DateTimeUtils.saveDateTime(date));
                                // The sheet closes as soon as the request is enqueued. The
                                // callbacks dismiss dialogMsj again, which is harmless on an
                                // already closed dialog.
                                dialogMsj.dismiss();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

            }
        });

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogMsj.dismiss();
                    }
                });
            }
        });

    }
    /**
     * Sends the stored personId, the course's groupPersonId and the formatted date to the
     * confirmation endpoint, with the loading dialog shown until a callback runs.
     */
    public void confirmar(Course course,String fecha) {
      loadingDialog.show();

        PersonService applicationService = API.getApi().create(PersonService.class);

        JsonObject userInfo =  JsonParser.parseString(SpUtil.getInstance().getString("user_info")).getAsJsonObject();
        Log.e("PersonId ",userInfo.get("personId").getAsString());
        Log.e("FECHA ",fecha);
        Log.e("GroupPersonId ",course.getGroupPersonId());

        applicationService.confirmation(
                userInfo.get("personId").getAsString(),
                course.getGroupPersonId(),
                fecha
        ).enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody> response) {
                if (getActivity() == null) {
                    loadingDialog.dismiss();
                    dialogMsj.dismiss();
                    return;
                }
                try {
                    // The body is read and parsed on the callback's thread before anything is
                    // posted. Only IOException is caught here, so a non-object body or a missing
                    // confirmation field is not handled by this block.
                    JsonObject respondeJson = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    Log.e(TAG, "CONFIRMACION! " + respondeJson);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A true confirmation reloads the full list with the current filter.
                            // False means the server rejected the date, and only a long toast is
                            // shown.
                            if(respondeJson.get("confirmation").getAsBoolean()){
                                Toast.makeText(getContext(), "Confirmado!", Toast.LENGTH_SHORT).show();
                                getList();
                            }else{
                                Toast.makeText(getContext(), "Fecha incorrecta!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });


                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
                dialogMsj.dismiss();

            }

            // Failure handlers here only log and close both dialogs. Unlike getList and
            // getMessage, they show no message and do not redirect to login.
            @Override
            public void unauthenticated(Response<?> response) {
                Log.e(TAG, "UNAUTHENTICATED");
                loadingDialog.dismiss();
                dialogMsj.dismiss();

            }

            @Override
            public void clientError(Response<?> response) {
                Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                loadingDialog.dismiss();
                dialogMsj.dismiss();

            }

            @Override
            public void serverError(Response<?> response) {
                Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                loadingDialog.dismiss();
                dialogMsj.dismiss();


            }

            @Override
            public void networkError(IOException e) {
                Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                loadingDialog.dismiss();
                dialogMsj.dismiss();

            }

            @Override
            public void unexpectedError(Throwable throwable) {
                Log.e(TAG, "FATAL ERROR " + throwable.getMessage());
                loadingDialog.dismiss();
                dialogMsj.dismiss();

            }
        });
    }



    /**
     * Opens a cancelable bottom sheet showing the rescheduling text from getMessage and the course
     * name, with only a close button.
     */
    public void dialogReprogramacion(Course course){
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_reprogramacion, null);
        dialogMsj = new BottomSheetDialog(getActivity());
        dialogMsj.setContentView(sheetView);
        dialogMsj.setCancelable(true);
        dialogMsj.show();

        TextView titleText = sheetView.findViewById(R.id.titleText);

        // If getMessage has not returned yet or sent no category 4 message, mjeReprogramacion is
        // null and the title shows empty.
        titleText.setText(mjeReprogramacion);
        TextView titleTextC = sheetView.findViewById(R.id.titleTextC);

        titleTextC.setText(course.getCourse());


        TextView btnCerrar = sheetView.findViewById(R.id.btnCerrar);


        // Dismisses through the dialogMsj field, which at this point is the sheet just created
        // above.
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogMsj.dismiss();
                    }
                });
            }
        });

    }
}
