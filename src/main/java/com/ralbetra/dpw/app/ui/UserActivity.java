/*
 * Lets the user change their password. The form checks the three fields in order, and only when
 * every check passes does it send the old, new and repeated password to the server with the stored
 * token, while a modal dialog blocks input. A confirmed reply sends the user back to the login
 * screen, and a refused one shows the server's message. Each status, network or unexpected failure
 * closes the dialog and shows its own toast.
 */
package com.ralbetra.dpw.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.PersonService;
import com.ralbetra.dpw.app.utils.SpUtil;
import com.ralbetra.dpw.app.utils.network.MyCallback;
import com.ralbetra.dpw.app.widget.IOSDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UserActivity extends AppCompatActivity {


    static final String TAG = "UserActivityTag";
    TextView btnContinuar, btnCerrar;
    /**
     * Non-cancelable progress dialog, shown when a request starts and dismissed in every callback
     * path.
     */
    private IOSDialog dialog;
    EditText
            oldPassword,
            password,
            repeatPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        dialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.colorTextPrimary)
                .setMessageContent("actualizando..")
                .setCancelable(false)
                .build();

        oldPassword                    = findViewById(R.id.OldPassword);
        password                    = findViewById(R.id.Password);
        repeatPassword                    = findViewById(R.id.RepeatPassword);

        btnContinuar           = findViewById(R.id.btnContinuar);
        btnCerrar           = findViewById(R.id.btnCerrar);

        // Click handlers already run on the UI thread, so runOnUiThread executes the checks at
        // once.
        btnContinuar.setOnClickListener(view -> {
            runOnUiThread(() -> {
                // Checks stop at the first failure: any field under 4 characters, then different
                // lengths, then different text, then the pattern. Example: new "ab12" and repeat
                // "ab13" pass the length checks and are rejected by the text comparison.
                if(oldPassword.getText().length()<4 | password.getText().length()<4 | repeatPassword.getText().length()<4){
                    Toast.makeText(this, "Longitud no permitida. Min 6 caráteres", Toast.LENGTH_SHORT).show();
                }else if(!(password.getText().length() == repeatPassword.getText().length())){

                    Toast.makeText(this, "La nueva contraseña no es iguales" , Toast.LENGTH_SHORT).show();
                }else if(!password.getText().toString().equals(repeatPassword.getText().toString())){

                    Toast.makeText(this, "La nueva contraseña no es iguales." , Toast.LENGTH_SHORT).show();
                } else if (!isValidPassword(password.getText().toString())) {
                    Toast.makeText(this, "Contraseña no cumple con requisitos mínimos" , Toast.LENGTH_LONG).show();
                }else{
                    actualizarContrasenia(oldPassword.getText().toString(), password.getText().toString(), repeatPassword.getText().toString());
                }

            });
        });

        btnCerrar.setOnClickListener(view -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        });

    }

    public void actualizarContrasenia(String oldPass, String pass, String repeatPass){

        dialog.show();
        // The request is authorised with the token saved under "user_tkn".
        PersonService personService = API.getApiAutorization(SpUtil.getInstance().getString("user_tkn")).create(PersonService.class);

        personService.updatepassword(oldPass, pass, repeatPass).enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(Response<ResponseBody> response) {
                try {
                    // The body is read once into a JSON object here; the posted block then reads
                    // "confirmation" and, when it is false, "message" from it.
                    JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    runOnUiThread(() -> {
                        final boolean isConfirmed = result.get("confirmation").getAsBoolean();
                        if(isConfirmed){
                            Toast.makeText(UserActivity.this, "Contraseña actualizada!.", Toast.LENGTH_SHORT).show();
                            // After a confirmed change the user must sign in again, and this
                            // screen is finished so Back does not return to the form.
                            Intent intent = new Intent(UserActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }else{
                            Toast.makeText(UserActivity.this, result.get("message").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void unauthenticated(Response<?> response) {
                Log.e(TAG, "UNAUTHENTICATED");
                dialog.dismiss();
                Toast.makeText(UserActivity.this, "No esta autenticado", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void clientError(Response<?> response) {
                // The status code and reason go to the log; the user sees only the reason text.
                final String error = response.code() + " " + response.message();
                Log.e(TAG, "CLIENT ERROR " + error);
                dialog.dismiss();
                Toast.makeText(UserActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void serverError(Response<?> response) {
                final String error = "SERVER ERROR " + response.code() + " " + response.message();
                Log.e(TAG, error);
                dialog.dismiss();
                Toast.makeText(UserActivity.this, "Servidor no disponible", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void networkError(IOException e) {
                final String error = "NETWORK ERROR  " + e.getMessage();
                Log.e(TAG, error);
                dialog.dismiss();
                Toast.makeText(UserActivity.this, "Sin internet. Revise su conexión de datos o wifi", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void unexpectedError(Throwable t) {
                final String error = "FATAL ERROR " + t.getMessage();
                Log.e(TAG, error);
                dialog.dismiss();
                Toast.makeText(UserActivity.this, "Error inesperado", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compiles the pattern on every call; matches() requires the whole string to fit, not just a
     * part of it.
     */
    public boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;
        // at least one digit, no whitespace, minimum 4 characters
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=\\S+$).{4,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }
}
