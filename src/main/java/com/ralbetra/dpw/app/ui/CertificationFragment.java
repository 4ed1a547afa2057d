/*
 * Shows the signed-in person's certifications, filtered by a status spinner and loaded from a
 * remote service into a RecyclerView, above a banner of system messages. It also lets the user
 * open a certification's detail, confirm one by entering a date of birth, or read a reprogramming
 * notice. onCreateView builds the views and starts both requests. A spinner selection clears the
 * rows and stores a status code in spinnerIndex; the "Ver" button then calls getList, which
 * refills the list shared with CertificationAdapter through updateRecyclerView. Row actions come
 * back through onClickedOp: confirming goes dialogConfirmacion, then confirmar, then getList
 * again, while getMessage supplies the text that dialogReprogramacion shows. Each network callback
 * dismisses the shared loadingDialog and posts its view changes to the UI thread only while a host
 * activity exists.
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
import com.ralbetra.dpw.app.api.interfaces.CertificationService;
import com.ralbetra.dpw.app.api.interfaces.PersonService;
import com.ralbetra.dpw.app.models.Certification;
import com.ralbetra.dpw.app.ui.adapters.CertificationAdapter;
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

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * Implements CertificationAdapter.AdapterListener so that row actions raised by the adapter arrive
 * in onClickedOp with the row position and an option number.
 */
public class CertificationFragment extends Fragment implements CertificationAdapter.AdapterListener {
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<Certification> certificationList;
    private DividerItemDecoration dividerItemDecoration;
    private RecyclerView mList;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    static final String TAG = "CertificationFragment";
    /**
     * Shared modal spinner shown by getList and confirmar. Every callback path of every request
     * dismisses it, so the first request to finish hides it even while another request is still
     * pending.
     */
    private IOSDialog loadingDialog;
    /**
     * Spinner labels. Their order fixes the position-to-code mapping in onItemSelected, so
     * reordering them changes which status code each label sends.
     */
    ArrayList<String> selectionTypeCerti;
    View view;
    private Spinner typeCerti;
    /**
     * Status code sent as "00" + spinnerIndex, with values 1 to 4. It stays 0 until the spinner
     * reports a selection, and getList treats 0 as 1.
     */
    private int spinnerIndex;
    /**
     * Single status line for every outcome: empty results, expired session, and client, server,
     * network or unexpected errors from either list request. It is hidden on each new selection
     * and before each reload.
     */
    private TextView mensajeResponse;
    private TextView mjsGeneral;
    private Button buttonVer;
    /**
     * Holds whichever bottom sheet was opened last. Both dialog methods overwrite it, and
     * confirmar's callbacks dismiss whatever sheet it refers to when they run.
     */
    private BottomSheetDialog dialogMsj;
    /**
     * Filled by getMessage from entries with category code 4. It stays null until such an entry
     * arrives.
     */
    private String mjeReprogramacion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_certification, container, false);

        mList = view.findViewById(R.id.recyclerview);
        mjsGeneral = view.findViewById(R.id.mjsGeneral);
        mensajeResponse = view.findViewById(R.id.mensajeResponse);
        mensajeResponse.setVisibility(View.GONE);

        // Non-cancelable, so a back press cannot hide it while a request is pending. Only the
        // callbacks dismiss it.
        loadingDialog = new IOSDialog.Builder(getActivity())
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("cargando")
                .setCancelable(false)
                .build();

        // Created before the adapter because the adapter is given this reference.
        certificationList = new ArrayList<>();
        adapter = new CertificationAdapter(getActivity(), certificationList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider uses the layout manager's orientation, so dividers run between the vertical
        // rows.
        dividerItemDecoration = new DividerItemDecoration(mList.getContext(), linearLayoutManager.getOrientation());
        mList.setHasFixedSize(true);
        mList.setLayoutManager(linearLayoutManager);
        mList.addItemDecoration(dividerItemDecoration);
        mList.setAdapter(adapter);

        typeCerti = view.findViewById(R.id.spinnerTypeCerti);

        selectionTypeCerti = new ArrayList<>();
        selectionTypeCerti.add("En progreso");
        selectionTypeCerti.add("Vigente");
        selectionTypeCerti.add("Vencido");
        selectionTypeCerti.add("Invalidados");
        // The list is filled with the four labels before it is handed to the spinner.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.row_spinner, selectionTypeCerti);
        arrayAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
        typeCerti.setAdapter(arrayAdapter);
        typeCerti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                // Changing the filter empties the visible rows at once, so rows of the old status
                // are never shown under the new label. New rows only load when "Ver" is pressed.
                if (adapter != null) {
                    certificationList.clear();
                    adapter.notifyDataSetChanged();
                }

                // Map spinner position to the status code sent to the service
                switch (i) {
                    case 0:
                        // Example: position 0, "En progreso", gives 1 and getList sends "001".
                        // Position 1, "Vigente", gives 3 and sends "003".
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

                // Clears any earlier "0 registros" or error text so it does not describe the new
                // filter.
                mensajeResponse.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        buttonVer = view.findViewById(R.id.buttonVer);
        buttonVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeResponse.setVisibility(View.GONE);
                // Uses whatever spinnerIndex the last selection stored.
                getList();
            }
        });

        // Runs before the spinner's first selection callback has set spinnerIndex, so it sees 0
        // and loads code "001". That is the same code position 0 maps to.
        getList();
        // Both this request and getList's dismiss the same loadingDialog when they finish.
        getMessage();

        return view;
    }

    /**
     * Loads system messages: the banner text and the text reused by dialogReprogramacion. The
     * banner is hidden until an entry with a code other than 4 arrives.
     */
    public void getMessage() {
        // Hidden first, so a failed or empty response leaves no stale banner from an earlier call.
        mjsGeneral.setVisibility(View.GONE);
        API.getApi().create(PersonService.class)
                .getMessage()
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {

                        // Callback work that touches views is posted to the UI thread. Once the
                        // user has left this screen there is no host activity, so only the dialog
                        // closes.
                        if (getActivity() == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // The body is parsed as a JSON array. Any parse failure or
                                    // non-array body goes to the catch below and leaves the banner
                                    // hidden.
                                    JsonArray menssageJson = JsonParser.parseString(response.body().string()).getAsJsonArray();

                                    if (menssageJson.size() == 0) {
                                        mjsGeneral.setVisibility(View.GONE);
                                    } else {

                                        menssageJson.forEach(data -> {
                                            JsonObject datos = (JsonObject) data;
                                            // Entries with systemParameterCategoryCode 4 are kept
                                            // for the reprogramming dialog; every other entry
                                            // overwrites the banner text, so the last one wins.
                                            // The banner is made visible only once its text is set.
                                            if (datos.get("systemParameterCategoryCode").getAsInt() == 4) {
                                                mjeReprogramacion = StringUtils.capitalize(datos.get("value").getAsString());
                                            } else {
                                                mjsGeneral.setText(StringUtils.capitalize(datos.get("value").getAsString()));
                                                mjsGeneral.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }

                                } catch (Exception e) {
                                    // Parse failures are only printed. The banner keeps whatever
                                    // visibility it had when the failure happened.
                                    e.printStackTrace();

                                }
                            }
                        });
                        // Called on the callback thread right after posting the Runnable, so it
                        // does not wait for the parsing above to run.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        // Unlike the other failures, this one logs the user out.
                        Log.e(TAG, "UNAUTHENTICATED");
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Su sesi\u00f3n a expirado.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "Su sesi\u00f3n a expirado", Toast.LENGTH_SHORT).show();
                                // Removes the two stored keys that getList and confirmar read
                                // ("user_info") along with the login flag, then opens
                                // LoginActivity and finishes the host activity.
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
                        // Each remaining failure handler logs, dismisses loadingDialog, and, if
                        // still attached, puts its own text into mensajeResponse. The banner
                        // itself is left unchanged.
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Par\u00e1metro enviado de forma incorrecta.");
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
                    public void unexpectedError(Throwable t) {
                        Log.e(TAG, "FATAL ERROR " + t.getMessage());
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
     * Requests the stored person's certifications for status "00" + spinnerIndex, passing the
     * fixed arguments "endValidity", -1, 0 and 100 unchanged. On success the rows are replaced
     * with the parsed array; failures are reported through mensajeResponse.
     */
    public void getList() {
        // 0 means no selection has been seen yet. It is written back as 1, so later calls also
        // send "001" until the spinner changes it.
        if (spinnerIndex == 0) {
            spinnerIndex = 1;
        }
        Log.e("INDEX ", String.valueOf(spinnerIndex));
        // Shown before the request and dismissed by whichever callback runs.
        loadingDialog.show();
        // "user_info" is stored as a JSON object string whose "personId" is sent below.
        JsonObject userJson = JsonParser.parseString(SpUtil.getInstance().getString("user_info")).getAsJsonObject();

        API.getApi().create(PersonService.class)
                .getCertification(userJson.get("personId").getAsString(), "00" + spinnerIndex, "endValidity", -1, 0, 100)
                .enqueue(new MyCallback<ResponseBody>() {
                    @Override
                    public void success(Response<ResponseBody> response) {

                        if (getActivity() == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        // Parsing and list updates both run on the UI thread because
                        // updateRecyclerView notifies the adapter.
                        getActivity().runOnUiThread(() -> {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                // Ignoring unknown properties lets the server add fields that
                                // Certification does not declare without failing the read.
                                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                                // Arrays.asList gives a fixed-size view, which is only read here
                                // because addAll copies its items into certificationList.
                                List<Certification> data = Arrays.asList(mapper.readValue(response.body().string(), Certification[].class));
                                // An empty result also shows the "0 registros" message.
                                updateRecyclerView(data);
                                // An empty array still goes through updateRecyclerView first, so
                                // the old rows are cleared before the message appears.
                                if (data.size() == 0) {
                                    mensajeResponse.setText("0 registros encontrados.");
                                    mensajeResponse.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                // On a parse failure the rows stay cleared or unchanged, and no
                                // message is shown.
                                e.printStackTrace();

                            }
                        });
                        // Dismissed right after posting, before the posted parsing necessarily
                        // runs.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        // Same logout path as in getMessage: clear the stored keys, open
                        // LoginActivity, finish the host.
                        Log.e(TAG, "UNAUTHENTICATED");
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Su sesi\u00f3n a expirado.");
                                mensajeResponse.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "Su sesi\u00f3n a expirado", Toast.LENGTH_SHORT).show();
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
                        // These handlers match getMessage's: log, dismiss, then show the matching
                        // text in mensajeResponse if still attached.
                        Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                        loadingDialog.dismiss();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mensajeResponse.setText("Par\u00e1metro enviado de forma incorrecta.");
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
                    public void unexpectedError(Throwable t) {
                        Log.e(TAG, "FATAL ERROR " + t.getMessage());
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
     * Replaces the rows in place and asks the adapter to rebind them all. The adapter != null
     * check never fails after onCreateView has run.
     */
    private void updateRecyclerView(List<Certification> list) {
        if (adapter != null) {
            certificationList.clear();
            certificationList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickedOp(int s, int opc) {
        // Read before posting, so the Runnable acts on the row that was tapped even if the list
        // changes before it runs.
        Certification certification = certificationList.get(s);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (opc == 1) {// open detail

                    Intent intent = new Intent(getActivity(), CertificationDetailActivity.class);
                    // Passes the certification group's id and name as the "id" and "name" extras.
                    intent.putExtra("id", certification.getCertificationGroupId());
                    intent.putExtra("name", certification.getCertificationGroupName());
                    startActivity(intent);

                } else if (opc == 2) {
                    dialogConfirmacion(certification);
                } else {
                    dialogReprogramacion(certification);
                }
            }
        });
    }

    /**
     * Opens a cancelable bottom sheet titled with the certification that asks for a date of birth.
     * A valid date goes to confirmar, and the sheet is stored in dialogMsj so confirmar's
     * callbacks can close it.
     */
    public void dialogConfirmacion(Certification certification) {
        // Inflated with a null parent because the sheet supplies its own container through
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);

        dialogMsj = new BottomSheetDialog(getActivity());
        dialogMsj.setContentView(view);
        dialogMsj.setCancelable(true);
        dialogMsj.show();

        EditText dateOfBirth = view.findViewById(R.id.dateOfBirthET);
        // NumberTextWatcher is attached to the same field it formats.
        dateOfBirth.addTextChangedListener(new NumberTextWatcher(dateOfBirth));

        TextView titles = view.findViewById(R.id.titleText);
        titles.setText(certification.getCertification());

        TextView confirmacion = view.findViewById(R.id.btnContinuar);
        TextView rechazar = view.findViewById(R.id.btnCerrar);

        confirmacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {



                        // "dd/MM/yyyy" is exactly 10 characters, e.g. "05/03/1990", which
                        // NumberTextWatcher builds as the user types. Shorter input is rejected
                        // here before parsing.
                        if(dateOfBirth.getText().length()<10){
                            // The sheet stays open, so the user can correct the date.
                            Toast.makeText(getContext(), "Ingrese fecha v\u00e1lida", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            String birthdate = dateOfBirth.getText().toString();
                            try {
                                // SimpleDateFormat is lenient by default, so an out-of-range value
                                // rolls over: "31/02/1990" parses as 3 March 1990 and is sent as
                                // that date. Text that does not match the pattern throws and
                                // leaves the sheet open with nothing shown.
                                Date dateBirthDate = new SimpleDateFormat("dd/MM/yyyy").parse(birthdate);
                                // DateTimeUtils.saveDateTime turns the parsed Date into the string
                                // that confirmar sends.
                                confirmar(certification, DateTimeUtils.saveDateTime(dateBirthDate));
                                // Closed as soon as the request is queued. confirmar's callbacks
                                // call dismiss on dialogMsj again when the response arrives.
                                dialogMsj.dismiss();
                            } catch (ParseException e) {
                                e.printStackTrace();

                            }
                        }


                    }
                });
            }
        });

        rechazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cancel button only closes the sheet; no request is made.
                        dialogMsj.dismiss();

                    }
                });
            }
        });


    }

    /**
     * Opens a bottom sheet showing the text getMessage stored from category 4 entries, with the
     * certification name below it and only a close button.
     */
    public void dialogReprogramacion(Certification certification) {
        View view = getLayoutInflater().inflate(R.layout.dialog_reprogramacion, null);

        dialogMsj = new BottomSheetDialog(getActivity());
        dialogMsj.setContentView(view);
        dialogMsj.setCancelable(true);
        dialogMsj.show();

        TextView titles = view.findViewById(R.id.titleText);
        // Shows null text until getMessage has stored a category 4 value.
        titles.setText(mjeReprogramacion);

        TextView titlesC = view.findViewById(R.id.titleTextC);
        titlesC.setText(certification.getCertification());

        TextView btnCerrar = view.findViewById(R.id.btnCerrar);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Sends personId, the certification's group-person id and the formatted birth date to the
     * confirmation service. On success it reads the boolean "confirmation": true shows
     * "Confirmado!" and reloads the list, false shows "Fecha incorrecta!".
     */
    public void confirmar(Certification certification, String fecha) {
        loadingDialog.show();
        CertificationService service = API.getApi().create(CertificationService.class);
        JsonObject userJson = JsonParser.parseString(SpUtil.getInstance().getString("user_info")).getAsJsonObject();

        Log.e("PersonId ", userJson.get("personId").getAsString());
        Log.e("certiGroupPersonId ", certification.getCertificationGroupPersonId());

        service.confirmation(userJson.get("personId").getAsString(), certification.getCertificationGroupPersonId(), fecha)
                .enqueue(new MyCallback<ResponseBody>() {

                    @Override
                    public void success(Response<ResponseBody> response) {

                        // With no host activity there is nothing to update, so only the dialogs
                        // close.
                        if (getActivity() == null) {
                            loadingDialog.dismiss();
                            dialogMsj.dismiss();
                            return;
                        }
                        try {

                            // The body is read and parsed on the callback thread. Only the toast
                            // and reload are posted to the UI thread.
                            JsonObject respondeJson = JsonParser.parseString(response.body().string()).getAsJsonObject();
                            Log.e(TAG, "CONFIRMACION! " + respondeJson);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (respondeJson.get("confirmation").getAsBoolean()) {
                                        Toast.makeText(getContext(), "Confirmado!", Toast.LENGTH_SHORT).show();
                                        // getList keeps the current spinnerIndex, so the list
                                        // reloads under the same status filter and shows
                                        // loadingDialog again.
                                        getList();
                                    }else{
                                        Toast.makeText(getContext(), "Fecha incorrecta!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });


                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // These run right after posting, before the posted toast and reload
                        // necessarily run.
                        loadingDialog.dismiss();
                        dialogMsj.dismiss();

                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        // Unlike getList and getMessage, these failure handlers only log and close
                        // both dialogs. They show no message, and an expired session does not lead
                        // to the login screen.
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
                    public void unexpectedError(Throwable t) {
                        Log.e(TAG, "FATAL ERROR " + t.getMessage());
                        loadingDialog.dismiss();
                        dialogMsj.dismiss();
                    }
                });
    }
}
