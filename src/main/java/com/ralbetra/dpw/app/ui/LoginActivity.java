/*
 * Runs the login screen. The button checks both fields, then login() posts the credentials to get
 * a token, reads a supervisor role from the token's role claim and saves the token. When username
 * and password match ignoring case, it opens UserActivity. Otherwise obtenerPerfil() fetches the
 * profile by the user's doi and, if confirmed, stores the user info and the login and supervisor
 * flags before opening MainActivity. isCredentialsEquals and isSupervisor are set by login() and
 * read later in callbacks, so login() must run before obtenerPerfil().
 */
package com.ralbetra.dpw.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.api.API;
import com.ralbetra.dpw.app.api.interfaces.PersonService;
import com.ralbetra.dpw.app.utils.SpUtil;
import com.ralbetra.dpw.app.utils.network.MyCallback;
import com.ralbetra.dpw.app.widget.IOSDialog;
import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private EditText editTextUser, passTextUser;
    private LinearLayout btnLogin;

    /**
     * Progress dialog shared by both requests. It is built in onCreate, shown before each request
     * and dismissed in every callback branch.
     */
    private IOSDialog dialog;
    /**
     * Reset and set in login() before the request, then read in its success callback to choose
     * UserActivity over the profile lookup.
     */
    boolean isCredentialsEquals;

    String TAG = "LoginActivity";

    /**
     * Filled from the token's role claim in login(). It is persisted only in obtenerPerfil()'s
     * confirmed branch, so the UserActivity path never stores it.
     */
    private boolean isSupervisor= false;

    @Override
    protected void onCreate(final Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_login);

        editTextUser = findViewById(R.id.userText);
        passTextUser = findViewById(R.id.passTextUser);
        btnLogin = findViewById(R.id.buttonLogin);

        // Not cancelable, so the user cannot close it while a request is pending. A failure while
        // building it is only logged.
        try {
            dialog = new IOSDialog.Builder(this)
                    .setTitleColorRes(R.color.colorTextPrimary)
                    .setMessageContent("validando")
                    .setCancelable(false)
                    .build();
        }catch (Exception e){
            Log.e("Exception ",e.toString());
        }

        /*
        * Click en INICIAR SESION
        */
        btnLogin.setOnClickListener(view -> {
            // A user name needs at least two characters (for example "a" is rejected), while any
            // non-empty password passes.
            if (editTextUser.getText().length() <= 1) {
                Toast.makeText(LoginActivity.this, "Ingrese usuario", Toast.LENGTH_SHORT).show();
                return;
            }
            if (passTextUser.getText().length() == 0) {
                Toast.makeText(LoginActivity.this, "Ingrese contraseña", Toast.LENGTH_SHORT).show();
                return;
            }
            login(editTextUser.getText().toString(),passTextUser.getText().toString());
        });
    }

    /**
     * Metodo Login post
     */
    public void login(String username, String password) {

        dialog.show();
        isCredentialsEquals = false;

        // Compared ignoring case; for example user "ABC" with password "abc" counts as equal and
        // later routes to UserActivity instead of the profile lookup.
        if (username.equalsIgnoreCase(password)){
            isCredentialsEquals = true;
        }

        JsonObject object = new JsonObject();
        object.addProperty("Username", username);
        object.addProperty("Password", password);
        object.addProperty("IsMobile", true);
        Log.e(TAG, "-> LOGIN " + username);
        // The body is a JSON object with Username, Password and IsMobile set to true. The outcome
        // arrives in exactly one of the MyCallback methods below.
        API.getApi().create(PersonService.class).getToken(object).enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(final Response<ResponseBody> response) {
                dialog.dismiss();
                try {
                    // The body is read and parsed here, then the UI work is posted to the main
                    // thread. Only an IOException from reading the body is caught.
                    JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    runOnUiThread(() -> {
                        // A response whose user object lacks a name is treated as not authorized
                        // and only shows a toast.
                        if (json.get("user").getAsJsonObject().get("name") != null) {

                            isSupervisor = false;

                            JWT token = new JWT(json.get("token").getAsString());
                            Claim claim = token.getClaim("role");

                            // El rol puede venir como texto o como lista
                            try {
                                // When the role claim is not a plain string, asString() gives null
                                // and this call throws NullPointerException. The catch then reads
                                // the claim as a list of strings instead.
                                if (claim.asString().equalsIgnoreCase("supervisor")) {
                                    isSupervisor = true;
                                }
                            } catch (NullPointerException n) {
                                List<String> roleList = new ArrayList<>(claim.asList(String.class));
                                // Any entry equal to supervisor, ignoring case, sets the flag;
                                // with no such entry it stays false.
                                for (String s: roleList) {
                                    Log.e("ROLE ",s);
                                    if (s.equalsIgnoreCase("supervisor")) {
                                        isSupervisor = true;
                                    }
                                }
                            }

                            // Stored before branching, so the token is saved on both the
                            // UserActivity path and the profile path.
                            SpUtil.getInstance().putString("user_tkn", json.get("token").getAsString());

                            if (isCredentialsEquals) {
                                Intent intent = new Intent(LoginActivity.this, UserActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                // The doi value from the login response becomes the document
                                // number for the profile request.
                                obtenerPerfil(json.get("user").getAsJsonObject().get("doi").getAsString());
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "Usuario NO autorizado..", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unauthenticated(Response<?> response) {
                // Unlike the other failures, an unauthenticated reply only logs and closes the
                // dialog, with no toast.
                Log.e(TAG, "UNAUTHENTICATED");
                dialog.dismiss();
            }

            @Override
            public void clientError(Response<?> response) {
                Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                Log.e(TAG, response.toString());
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "No se tiene el nivel de acceso suficiente.", Toast.LENGTH_LONG).show());
            }

            @Override
            public void serverError(Response<?> response) {
                Log.e(TAG, "SERVER ERROR " + response.code() + " " + response.message());
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "Servidor no disponoble. Por favor intente en unos instantes.", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void networkError(IOException e) {
                Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void unexpectedError(Throwable t) {
                Log.e(TAG, "FATAL ERROR " + t.getMessage());
                dialog.dismiss();
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Metodo para obtener perfil
     */
    public void obtenerPerfil(String dni) {

        // Shown again because the login success callback already dismissed it. The result relies
        // on isSupervisor having been set by login().
        dialog.show();

        API.getApi().create(PersonService.class).getPersonForDni(dni).enqueue(new MyCallback<ResponseBody>() {
            @Override
            public void success(final Response<ResponseBody> response) {
                dialog.dismiss();
                try {
                    JsonObject object = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    Log.e(TAG, "--> SUCCESS - DNI : " + object.toString());

                    runOnUiThread(() -> {
                        // Only a true confirmation persists the session (the raw profile JSON,
                        // is_login and the supervisor flag) and then moves on to MainActivity.
                        if (object.get("confirmation").getAsBoolean()) {
                            SpUtil.getInstance().putString("user_info", object.toString());
                            SpUtil.getInstance().putBoolean("is_login", true);
                            SpUtil.getInstance().putBoolean("is_supervisor", isSupervisor);
                            gotoProfileActivity();

                        } else {
                            Toast.makeText(LoginActivity.this, "Usuario no permitido.", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unauthenticated(Response<?> response) {
                Log.e(TAG, "UNAUTHENTICATED");
                dialog.dismiss();
            }

            @Override
            public void clientError(Response<?> response) {
                Log.e(TAG, "CLIENT ERROR " + response.code() + " " + response.message());
                dialog.dismiss();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The 4xx reply of the profile lookup is reported as a wrong identity
                        // document rather than an access problem as in login().
                        Toast.makeText(LoginActivity.this, "Doc. de identidad  incorrecta.", Toast.LENGTH_LONG).show();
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
                        Toast.makeText(LoginActivity.this, "Usuario incorrecto", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void networkError(IOException e) {
                Log.e(TAG, "NETWORK ERROR  " + e.getMessage());
                dialog.dismiss();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "Error de Red. Por favor revise su conexión.", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(LoginActivity.this, "Error Inesperado. Por favor contacte al administrador del sistema", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Metodo para llevar al usuario a la pantalla principal.
     */
    public void gotoProfileActivity() {
        // finish() removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        Intent intentProfile = new Intent(this, MainActivity.class);
        startActivity(intentProfile);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
