/*
 * Validates the two fields, then posts them as a form: a login reply's "data" object is copied key
 * by key into the session before HomeActivity opens, and a recovery reply's message is shown. Both
 * requests go through the private send, which pairs its trailing arguments into a form and hands
 * off to the static send. Other screens also call the static send, each with its own dialog and
 * error key. The static send shows the dialog and queues the request. On success the listener must
 * dismiss the dialog itself; on failure the error listener dismisses it and shows the text that
 * errorMessage and trimMessage produce.
 */
package com.torlalin.kpi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torlalin.kpi.model.MyApplication;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.HomeActivity;
import com.torlalin.kpi.R;
import com.torlalin.kpi.session.KPISharedPreference;
import com.torlalin.kpi.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: logs the user in against Auth/loginUsers, stores the reply's details in the session and
 * opens HomeActivity. "Forgot password" asks Auth/recover_password for the username's password.
 */
public class LoginActivity extends AppCompatActivity {

    EditText username_et, password_et;
    Button login_btn;
    TextView forgot_tv;
    /**
     * One dialog serves both requests: send shows it, and either the success listener or the error
     * listener dismisses it.
     */
    ProgressDialog progressDialog;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username_et = (EditText) findViewById(R.id.username_et);
        password_et = (EditText) findViewById(R.id.password_et);
        login_btn = (Button) findViewById(R.id.login_btn);
        forgot_tv = (TextView) findViewById(R.id.forgot_tv);
        progressDialog = new ProgressDialog(this);
        session = new SessionManager(getApplicationContext());

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The username is trimmed but the password is taken as typed, so any spaces around
                // it are sent.
                String username = username_et.getText().toString().trim();
                String password = password_et.getText().toString();
                // Only the first empty field is reported, and no request goes out until both are
                // filled.
                if (username.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter username", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter password", Toast.LENGTH_SHORT).show();
                } else {
                    login(username, password);
                }
            }
        });

        forgot_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = username_et.getText().toString().trim();
                if (username.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter username", Toast.LENGTH_SHORT).show();
                } else {
                    recoverPassword(username);
                }
            }
        });
    }

    private void login(final String username, final String password) {
        send(Tataskykpi_api.login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // A reply without a "data" object throws here and ends in the parsing toast.
                    // Keys absent from "data" are stored as empty strings by optString, so the
                    // session gets an entry for every key in SessionManager.KEYS.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    HashMap<String, String> details = new HashMap<>();
                    for (String key : SessionManager.KEYS) {
                        details.put(key, data.optString(key));
                    }
                    session.createLoginSession(details);
                    new KPISharedPreference().setProfileimg(getApplicationContext(), details.get("img"));
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    // Finishing takes this screen off the back stack, so Back from HomeActivity
                    // does not return to the form.
                    finish();
                } catch (JSONException e) {
                    Log.e("login", "" + e);
                    Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
            }
        }, "username", username, "password", password);
    }

    private void recoverPassword(String username) {
        send(Tataskykpi_api.recoverpass, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), trimMessage(response, "message"), Toast.LENGTH_LONG).show();
            }
        }, "username", username);
    }

    /** Posts the form; an error reply shows its message. */
    private void send(String url, Response.Listener<String> listener, String... params) {
        Map<String, String> form = new HashMap<>();
        // Arguments are read as name, value pairs, and the i + 1 bound drops an unpaired last
        // name. Example: ("username", "a", "password", "b") gives two fields, while three
        // arguments give only the first pair.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        send(getApplicationContext(), progressDialog, Request.Method.POST, url, form, listener, "message");
    }

    /**
     * Sends the request with the form (none for a GET) while the dialog shows; a failure dismisses it and
     * shows errorMessage(error, key).
     */
    public static void send(final Context context, final ProgressDialog progressDialog, int method, String url,
                            final Map<String, String> form, Response.Listener<String> listener, final String key) {
        // The dialog is shown here for every caller, but nothing in this method dismisses it on
        // success, so each listener passed in must do that.
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, errorMessage(error, key), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // For a GET the form is null and no fields are sent; Volley asks for params only
                // when it builds a body.
                return form;
            }
        };
        // All requests share the one queue kept by MyApplication.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // Caching is off, so each call reaches the server instead of getting a stored reply.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /** What to tell the user of a failed request: the reply's value under key where the server gave one. */
    public static String errorMessage(VolleyError error, String key) {
        NetworkResponse response = error.networkResponse;
        String msg = null;
        // Connection and timeout failures get fixed texts. Only a server or auth error that has a
        // reply body is searched for the key; any other error, or a body without the key, falls to
        // the last text. Example: a ServerError with body {"message":"Wrong password"} and key
        // "message" yields "Wrong password".
        if (error instanceof NetworkError) {
            msg = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof TimeoutError) {
            msg = "Connection TimeOut! Please check your internet connection.";
        } else if ((error instanceof ServerError || error instanceof AuthFailureError) && response != null) {
            msg = trimMessage(new String(response.data), key);
        }
        return msg != null ? msg : "The server could not be found. Please try again after some time!!";
    }

    /** The value of the top-level key in a JSON object text, or null when there is none. */
    public static String trimMessage(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            // A JSON null under the key gives null rather than the text "null", so errorMessage
            // falls back to its own text. getString returns a number as its text.
            return obj.has(key) && !obj.isNull(key) ? obj.getString(key) : null;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** Same as trimMessage. */
    public static String trimMessage1(String json, String key) {
        return trimMessage(json, key);
    }
}
