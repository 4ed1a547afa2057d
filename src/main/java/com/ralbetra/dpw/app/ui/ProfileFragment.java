/*
 * Shows the signed-in user's profile from the cached user_info JSON and offers sign-out, a
 * password change and, for supervisors, two search screens. onCreateView fills the text views and
 * wires the click handlers. The exit link opens a confirmation sheet that clears the stored
 * session keys and returns to LoginActivity. The password link opens a sheet whose fields are
 * checked locally before actualizarContrasenia sends them through PersonService with the stored
 * user_tkn. Both sheets share the dialogMsj field, and actualizarContrasenia shows loadingDialog
 * first, so it needs onCreateView to have built that dialog.
 */
package com.ralbetra.dpw.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.PersonService;
import com.ralbetra.dpw.app.utils.SpUtil;
import com.ralbetra.dpw.app.utils.network.MyCallback;
import com.ralbetra.dpw.app.widget.IOSDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    static final String TAG="ProfileFragmentTag";
    /**
     * Non-cancelable progress dialog built in onCreateView; it is shown when the password request
     * starts and is dismissed in the callback methods.
     */
    private IOSDialog loadingDialog;
    /**
     * Holds the bottom sheet that was opened last, either the exit sheet or the password sheet.
     * Each dialog method overwrites it, and the click handlers and request callbacks dismiss
     * whatever sheet it holds at that moment.
     */
    private BottomSheetDialog dialogMsj;
    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public ProfileFragment() {}

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {


        // attachToRoot is false because the view is returned and the container attaches it.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView doiTextView = view.findViewById(R.id.doiText);
        TextView exitTextView = view.findViewById(R.id.txtExit);
        TextView usernameTextView = view.findViewById(R.id.usernameTextView);
        TextView stallTextView = view.findViewById(R.id.stallTextView);
        TextView departmentTextView = view.findViewById(R.id.departmentTextView);
        TextView passwordTextView = view.findViewById(R.id.txtContraseña);
        TextView labelPersonTextView = view.findViewById(R.id.txtLabelPerson);
        // The supervisor-only label and both search links start hidden and are shown only when the
        // stored is_supervisor flag is true.
        labelPersonTextView.setVisibility(View.GONE);
        TextView searchPersonTextView = view.findViewById(R.id.txtSearchPerson);
        searchPersonTextView.setVisibility(View.GONE);
        TextView searchCertiTextView = view.findViewById(R.id.txtSearchCerti);
        searchCertiTextView.setVisibility(View.GONE);

        if(SpUtil.getInstance().getBoolean("is_supervisor")){
            labelPersonTextView.setVisibility(View.VISIBLE);
            searchPersonTextView.setVisibility(View.VISIBLE);
            searchCertiTextView.setVisibility(View.VISIBLE);

        }

        loadingDialog = new IOSDialog.Builder(getActivity())
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("actualizando..")
                .setCancelable(false).build();

        //obteniendo perfil
        getActivity().runOnUiThread(() -> {
            // Parses the cached user_info string as an object; the lines below need the keys name,
            // fatherLastName, stallCombo.name, departmentCombo.name and doi to be present.
            JsonElement jsonElement = JsonParser.parseString(SpUtil.getInstance().getString("user_info"));
            JsonObject json = jsonElement.getAsJsonObject();

            // Only the first whitespace-separated word of name is kept, so name "Ana María" with
            // fatherLastName "Rojas" shows "Ana Rojas".
            usernameTextView.setText(json.get("name").getAsString().split("\\s")[0] +  " " + json.get("fatherLastName").getAsString());
            stallTextView.setText(json.get("stallCombo").getAsJsonObject().get("name").getAsString());
            departmentTextView.setText(json.get("departmentCombo").getAsJsonObject().get("name").getAsString());
            doiTextView.setText(json.get("doi").getAsString());

        });


        exitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCerrarSesion();
            }

        });

        searchPersonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }

        });

        searchCertiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchCatalogActivity.class);
                startActivity(intent);
            }

        });

        passwordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogContrasenia();
            }

        });
        return view;
    }

    /**
     * Builds and shows a non-cancelable confirmation sheet, so only its two buttons can close it.
     */
    public void dialogCerrarSesion(){
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);

        dialogMsj = new BottomSheetDialog(getContext());
        dialogMsj.setContentView(dialogView);
        dialogMsj.setCancelable(false);
        dialogMsj.show();

        final TextView registrarButton = dialogView.findViewById(R.id.buttonRegistrar);
        final TextView cancelarButton = dialogView.findViewById(R.id.buttonCancelar);


        TextView description = dialogView.findViewById(R.id.dialog_description);
        description.setText("¿Está seguro que desea salir de la aplicación?");

        TextView title = dialogView.findViewById(R.id.dialogTitle);
        title.setText("Cerrar sesión");

        registrarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialogMsj.dismiss();

                // Removes the token, the login flag and the cached profile before leaving, so the
                // next start has no session to reuse.
                SpUtil.getInstance().remove("user_tkn");
                SpUtil.getInstance().remove("is_login");
                SpUtil.getInstance().remove("user_info");

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host activity takes it off the back stack, so Back from the login
                // screen does not return to the profile.
                getActivity().finish();
            }

        });

        cancelarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMsj.dismiss();
            }

        });

    }


    /**
     * Opens a non-cancelable sheet with the old, new and repeated password fields, plus a
     * description of the required rules.
     */
    public void dialogContrasenia(){
        //BottomSheetDialog
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_contrasenia, null);

        dialogMsj = new BottomSheetDialog(getActivity());
        dialogMsj.setContentView(dialogView);
        dialogMsj.setCancelable(false);
        dialogMsj.show();

        final EditText oldPassword = dialogView.findViewById(R.id.OldPassword);
        final EditText password = dialogView.findViewById(R.id.Password);
        final EditText repeatPassword = dialogView.findViewById(R.id.RepeatPassword);


        final TextView registrarButton = dialogView.findViewById(R.id.btnContinuar);
        final TextView cancelarButton = dialogView.findViewById(R.id.btnCerrar);

        TextView description = dialogView.findViewById(R.id.descripcion);
        description.setText(Html.fromHtml("<b>La nueva contraseña debe contener al menos:</b> <ul> <li>Tamaño mínimo de 6</li> <li>Un número</li> <li>Una minúscula</li> <li>Una mayúscula</li> <li>Sin espacios</li></ul>",Html.FROM_HTML_MODE_COMPACT ));


        registrarButton.setOnClickListener(view -> {

            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    // The non-short-circuit | evaluates all three lengths, and any field shorter
                    // than 4 characters stops here; for example "abc", "Abc123", "Abc123" is
                    // rejected.
                    boolean valCaracter = oldPassword.getText().length() < 4 | password.getText().length() < 4 | repeatPassword.getText().length() < 4 ;
                    if (valCaracter){
                        Toast.makeText(getContext(), "Longitud no permitida. Min 6 caráteres", Toast.LENGTH_SHORT).show();
                    } else {

                        // A length mismatch is caught first; equal lengths with different text
                        // reach the equals check and get the same message at the else branch.
                        if (password.getText().length() != repeatPassword.getText().length()) {
                            Toast.makeText(getContext(), "La nueva contraseña no es iguales", Toast.LENGTH_SHORT).show();
                        } else{

                            if (password.getText().toString().equals(repeatPassword.getText().toString())) {

                                // Only the new password is checked against the pattern, as typed,
                                // since the field values are what get sent.
                                final boolean isPwdValid = isValidPassword(password.getText().toString());
                                if(!isPwdValid) {
                                    Toast.makeText(getContext(), "Contraseña no cumple con requisitos mínimos", Toast.LENGTH_LONG).show();
                                } else {
                                    // All three field values are sent as typed, and the sheet
                                    // closes at once; the callbacks later dismiss dialogMsj again.
                                    actualizarContrasenia(oldPassword.getText().toString(), password.getText().toString(), repeatPassword.getText().toString());
                                    dialogMsj.dismiss();
                                }
                            } else{
                                Toast.makeText(getContext(), "La nueva contraseña no es iguales.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });


        });

        cancelarButton.setOnClickListener(view -> {

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    dialogMsj.dismiss();
                }
            });

        });

    }

    /**
     * Shows the loading dialog, builds an authorized client from the stored user_tkn and queues
     * updatepassword with the three strings. The result is handled in the callback methods below.
     */
    public void actualizarContrasenia(String oldPass,String newPass,String verifyPass){
        loadingDialog.show();
        Call<ResponseBody> call = API.getApiAutorization(SpUtil.getInstance().getString("user_tkn"))
                .create(PersonService.class).updatepassword(oldPass,newPass,verifyPass);

        call.enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody>response) {
                // If the fragment is detached, the callback only closes both dialogs and skips any
                // toast that needs the activity.
                if (getActivity() == null) {
                    loadingDialog.dismiss();
                    dialogMsj.dismiss();
                    return;
                }
                try {

                    // The body is read as a string and parsed as a JSON object; an IOException
                    // while reading is only printed, and the dialogs are still closed afterwards.
                    JsonObject respondeJson = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    Log.e(TAG,"Contraseña: " + respondeJson);
                    // Mostrar el resultado en el hilo principal
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {

                            // A true "confirmation" shows a fixed success toast; otherwise the
                            // server's "message" text is shown in a long toast.
                            if(respondeJson.get("confirmation").getAsBoolean()){
                                Toast.makeText(getContext(), "Contraseña actualizada!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), respondeJson.get("message").getAsString(), Toast.LENGTH_LONG).show();
                            }


                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

                loadingDialog.dismiss();
                dialogMsj.dismiss();

            }

            @Override
            public void unauthenticated(Response<?> response) {
                Log.e(TAG, "UNAUTHENTICATED");
                loadingDialog.dismiss();
                dialogMsj.dismiss();
                // Each error method closes both dialogs before checking attachment, so they never
                // stay open on a detached fragment; the toast appears only while attached.
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "No esta autenticado", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void clientError(Response<?> response) {
                Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                loadingDialog.dismiss();
                dialogMsj.dismiss();
                if (getActivity() == null) return;
                // Shows the HTTP reason phrase from the response as the toast text.
                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void serverError(Response<?> response) {
                Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                loadingDialog.dismiss();
                dialogMsj.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Servidor no disponible", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void networkError(IOException e) {
                Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                loadingDialog.dismiss();
                dialogMsj.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Sin internet. Revise su conexión de datos o wifi", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void unexpectedError(Throwable t) {
                Log.e(TAG, "FATAL ERROR " + t.getMessage());
                loadingDialog.dismiss();
                dialogMsj.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Error inesperado", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The lookaheads require a digit, a lowercase letter and an uppercase letter, and no
     * whitespace up to the end, and .{4,} requires at least 4 characters. "Abc1" matches, "abc12"
     * fails for lacking an uppercase letter, and "Ab c1" fails on the space. The pattern is
     * compiled again on each call.
     */
    public boolean isValidPassword(final String password) {
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{4,}$";

        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);

        return matcher.matches();
    }


    /**
     * Returns the warning dialog without showing it, so the caller must call show(); its Aceptar
     * button cancels it.
     */
    public AlertDialog createSimpleDialog(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Advertencia").setCancelable(true)
                .setMessage(Html.fromHtml("<b>La contraseña debe contener al menos:</b> <ul> <li>Tamaño mínimo de 6</li> <li>Una minúscula</li> <li>Una mayúscula</li> <li>Sin espacios</li></ul>",Html.FROM_HTML_MODE_COMPACT ))
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i
                            ) {
                                dialogInterface.cancel();
                            }
                        });
        return builder.create();
    }

}
