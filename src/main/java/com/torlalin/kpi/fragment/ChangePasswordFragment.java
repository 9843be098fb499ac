/*
 * Lets a signed-in user set a new password and sends it to the server. On creation it reads the
 * user id from the session, then shows either the form or a no-connection panel depending on
 * connectivity. A tap on the send button checks both fields and posts the user id and password
 * through the application's shared Volley queue. On success it shows the server's message, clears
 * the fields, logs the session out and finishes the hosting activity. On failure it turns each
 * Volley error type into a toast. The fields view, userid and scrol4 must be set in onCreateView
 * before initialize and listioner run, because both read them.
 */
package com.torlalin.kpi.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torlalin.kpi.model.MyApplication;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.session.SessionManager;
import com.torlalin.kpi.validation.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {
    public static String TAG = "ChangePasswordFragment";
    Button retry_connection_btn;
    EditText newpass_et, confirmpass_et;
    TextView pass1, pass2;
    Button send_btn;
    ProgressDialog progressDialog;
    SessionManager session;
    LinearLayout policytxt;
    ScrollView scrol4;
    int Index = 0;
    LinearLayout privacy;
    TextView pwdpol;
    /**
     * Root of the inflated layout, assigned before initialize and listioner look up their views in
     * it.
     */
    View view;
    RelativeLayout datalayout_connection, internet_connection_layout;
    FrameLayout frameLayout;
    /**
     * Read once when the view is created and sent by getParams; it is null if the session map has
     * no u_id entry.
     */
    String userid;
    SessionManager sessionManager;

    HashMap<String, String> userDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_change_password, container, false);
        sessionManager = new SessionManager(getActivity());
        userDetails = sessionManager.getUserDetails();
        userid = userDetails.get("u_id");
        Log.e("userid", "" + userid);

        // Looked up before initialize, because initialize sets its visibility and would throw on a
        // null reference.
        scrol4 = view.findViewById(R.id.scrol4);
        initialize();
        listioner();
        return view;
    }

    /**
     * Finds the views, then picks which panel is visible from the current connectivity.
     */
    private void initialize() {
        newpass_et = view.findViewById(R.id.new_password_et);
        confirmpass_et = view.findViewById(R.id.confirm_password_et);
        pass1 = view.findViewById(R.id.show_pass_img);
        pass2 = view.findViewById(R.id.cshow_pass_img);
        datalayout_connection = view.findViewById(R.id.relative_network);
        internet_connection_layout = view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = view.findViewById(R.id.retry_connection_btn);
        frameLayout = view.findViewById(R.id.framlay);
        privacy = view.findViewById(R.id.privacy);
        policytxt = view.findViewById(R.id.policytxt);
        pwdpol = view.findViewById(R.id.pwdpol);
        session = new SessionManager(getActivity());

        // Exactly one of the form and the no-connection panel is visible. The retry handler
        // repeats this branch so that a later tap can switch between them.
        if (isNetworkAvailable() == true) {
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
            scrol4.setVisibility(View.VISIBLE);
        } else {
            scrol4.setVisibility(View.GONE);
            internet_connection_layout.setBackgroundColor(getResources().getColor(R.color.white));
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(getActivity());
        send_btn = view.findViewById(R.id.send_btn);
    }

    private void listioner() {
        // Each tap flips the policy text between shown and hidden. It also swaps the right-hand
        // arrow on pwdpol to match: down when hidden, up when shown.
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (policytxt.getVisibility() == View.VISIBLE) {
                    policytxt.setVisibility(View.GONE);
                    pwdpol.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop, 0);
                } else {
                    policytxt.setVisibility(View.VISIBLE);
                    pwdpol.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropup, 0);
                }
            }
        });
        // Checks run in a fixed order: both fields filled, then the confirm value against the
        // policy pattern, then equality. The request is sent only when all three pass, and each
        // failure shows its own toast.
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = newpass_et.getText().toString().trim();
                String confirmPassword = confirmpass_et.getText().toString().trim();
                // Both values are trimmed first, so a field holding only spaces, such as "   ",
                // becomes empty and is rejected here.
                if (newPassword.isEmpty() || confirmPassword.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter the password", Toast.LENGTH_SHORT).show();
                } else {
                    // String.matches needs the whole string to fit the pattern text. Only the
                    // confirm value is tested, but the equality check below means the new password
                    // must be the same string.
                    if (confirmPassword.matches(String.valueOf(Validation.pattern))) {
                        // Reaching this point with equal values means both fields fit the policy.
                        if (confirmPassword.equals(newPassword)) {
                            changepasswordAPI();
                        } else {
                            Toast.makeText(getActivity(), "Password doesn't match", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please refer password policy", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // The label text doubles as the state, with "Show" meaning masked. A tap then unmasks
        // confirmpass_et and relabels it "Hide", while any other label masks it again and resets
        // to "Show".
        pass2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pass2.getText().toString().equals("Show")) {
                    if (!pass2.getText().toString().isEmpty()) {
                        confirmpass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pass2.setText("Hide");
                    }
                } else {
                    confirmpass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pass2.setText("Show");
                }
            }
        });

        // The same label-driven toggle as above, applied to newpass_et.
        pass1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pass1.getText().toString().equals("Show")) {
                    if (!pass1.getText().toString().isEmpty()) {
                        newpass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pass1.setText("Hide");
                    }
                } else {
                    newpass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pass1.setText("Show");
                }
            }
        });

        // Rechecks connectivity on demand and applies the same panel choice as initialize.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable() == true) {
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                    scrol4.setVisibility(View.VISIBLE);
                } else {
                    scrol4.setVisibility(View.GONE);
                    internet_connection_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Shows a progress dialog, then queues a form POST to the change-password endpoint. Both
     * callbacks dismiss the dialog and report through toasts.
     */
    private void changepasswordAPI() {
        progressDialog.setMessage("Authenticating...please wait");
        progressDialog.show();
        // Taken from the confirm field, which the click handler has already checked equals the new
        // password.
        final String password = confirmpass_et.getText().toString().trim();
        // The password goes in the form body of a POST, not in the URL.
        String change_pass_url = Tataskykpi_api.changepassword;
        // The screen's activity, kept for the reply, which may come after the user left the screen.
        final Activity activity = getActivity();
        Log.e("URL", Tataskykpi_api.changepassword);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, change_pass_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Login success", response);
                // Dismissed before parsing, so the dialog closes even when the reply is not valid
                // JSON.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is absent. The catch below then
                    // skips the toast, the field clearing and the logout.
                    String message = jsonObject.getString("message");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    newpass_et.setText("");
                    confirmpass_et.setText("");

                    // Ends the session through SessionManager and closes the hosting activity.
                    // Failures here are only printed, because the message has already been shown.
                    try {
                        session.logoutUser();
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The raw reply, read only by the server and auth branches to pull the "message"
                // field out of the body through LoginActivity.trimMessage1.
                com.android.volley.NetworkResponse response = error.networkResponse;
                // Each listed Volley error type maps to its own toast. A type not listed shows
                // nothing and is only logged after the chain.
                if (error instanceof com.android.volley.error.NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(activity, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String message = LoginActivity.trimMessage1(new String(response.data), "message");
                    Log.e("json1221", "" + message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String message = LoginActivity.trimMessage1(new String(response.data), "message");
                    Log.e("json1221", "" + message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(activity, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(activity, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(activity, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {
            // Volley calls this when sending, and the CLIENT_KEY header is added to every
            // change-password request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return params;
            }

            // Form fields of the POST body, built when Volley encodes the request: the session's
            // user id and the confirmed password.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("password", password);
                return params;
            }
        };
        // Uses the application-wide queue from MyApplication, so no new queue is built for each
        // request.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * True only when an active network exists and reports itself connected. Any exception, such as
     * the null from getActivity once the fragment is detached, yields false, so the no-connection
     * panel shows.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
