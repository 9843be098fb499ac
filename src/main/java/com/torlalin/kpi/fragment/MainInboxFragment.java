/*
 * Shows the signed-in user's inbox. When the view is created, the fragment reads the session,
 * checks connectivity, and then either loads messages or shows an offline panel with a retry
 * button. list() sends an uncached Volley GET, turns each JSON message into a string map in the
 * static maillist, and binds the result to the RecyclerView through a new MailAdapter.
 * markasRead() sends a PUT for a sender/receiver pair and reloads the list when it succeeds. Every
 * network helper is static and reads the static context, user_id and views set in onCreateView, so
 * it works only after a view exists; each new view replaces those fields.
 */
package com.torlalin.kpi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torlalin.kpi.model.MyApplication;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.HomeActivity;
import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.adapter.MailAdapter;
import com.torlalin.kpi.datetime.DateAndTime;
import com.torlalin.kpi.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inbox screen whose static members let other classes reload it or mark mail as read without
 * holding a fragment instance.
 */
public class MainInboxFragment extends Fragment {
    /**
     * Session map read on each view creation; it supplies the "auth" and "u_id" values.
     */
    static HashMap<String, String> userDetails;
    String auth;
    public static String TAG = "MainInboxFragment";
    SessionManager sessionManager;
    FloatingActionButton writemsg;
    /**
     * Context captured in onCreateView and used by every static helper for dialogs, toasts, the
     * connectivity service and the request queue.
     */
    public static Context context;
    public static ProgressDialog progressDialog;
    /**
     * Shared across instances; list() clears it before each fetch and refills it in the success
     * callback.
     */
    public static List<HashMap<String, String>> maillist = new ArrayList<>();
    /**
     * layallinbox and datalayout_connection are looked up with the same id, so both names refer to
     * one panel.
     */
    public static RelativeLayout relative_no_data, layallinbox, datalayout_connection, internet_connection_layout;
    public static RecyclerView inbox_recyclerview;
    public static MailAdapter mailAdapter;
    Button retry_connection_btn;
    /**
     * Session "u_id", placed in the inbox query string by list().
     */
    public static String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here and stored in static fields, which list(), refreshPage() and
        // the error handlers then use.
        View v = inflater.inflate(R.layout.fragment_main_inbox, container, false);
        inbox_recyclerview = (RecyclerView) v.findViewById(R.id.mailinbox_recyclerview);

        datalayout_connection = (RelativeLayout) v.findViewById(R.id.layallinbox);
        internet_connection_layout = (RelativeLayout) v.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) v.findViewById(R.id.retry_connection_btn);

        sessionManager = new SessionManager(getContext());
        userDetails = sessionManager.getUserDetails();
        // The session must hold "auth", because the comparisons below call equals on it and a
        // missing value throws NullPointerException.
        auth = userDetails.get("auth");
        user_id = sessionManager.getUserDetails().get("u_id");

        ((HomeActivity) getActivity()).getSupportActionBar().setTitle("Inbox");
        layallinbox = (RelativeLayout) v.findViewById(R.id.layallinbox);
        relative_no_data = (RelativeLayout) v.findViewById(R.id.relative_no_data);

        writemsg = (FloatingActionButton) v.findViewById(R.id.FBwrite_msg);
        // Must be set before isNetworkAvailable() runs below, since that method reads context; if
        // context were null, its catch would report no network.
        context = getContext();

        // "4" and "3" show the compose button and "5" hides it; any other value leaves the
        // visibility set by the layout.
        if (auth.equals("4")) {
            writemsg.setVisibility(View.VISIBLE);
        } else if (auth.equals("5")) {
            writemsg.setVisibility(View.GONE);
        } else if(auth.equals("3")) {
            writemsg.setVisibility(View.VISIBLE);
        }
        // Offline: only the connection panel is shown and no request is made; online: the fetch
        // starts and the data panel is shown while it loads.
        if(isNetworkAvailable()) {
            Log.e(TAG + "u_id", "u_id");
            list();
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii", "hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }

        // Retry repeats the same connectivity check, so a failed retry keeps the offline panel
        // visible.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    list();
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                } else {
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });

        writemsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the activity's frame_container and pushes the change onto the back
                // stack, so Back returns to this inbox.
                WriteMessageFragment fragment = new WriteMessageFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        return v;
    }

    /**
     * Reloads the inbox from the server; it is static so callers such as markasRead() can refresh
     * without an instance.
     */
    public static void list() {
        // Clearing first means a reload never appends to the previous results, even when the
        // request later fails.
        maillist.clear();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        // Adds getinbox and the user id to the base URL; for example, user_id 12 gives MailListURL
        // + "getinbox?user_id=12".
        String URl = Tataskykpi_api.MailListURL + "getinbox?user_id=" + user_id;
        Log.e(TAG + " URL", URl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " success", response);
                // Dismissed before parsing, so the dialog closes even if parsing throws.
                progressDialog.dismiss();
                try {
                    // The body must be a top-level JSON array; any other shape throws
                    // JSONException, which is caught below.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> maps = new HashMap<String, String>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.e("jsonObject", "" + jsonObject);
                        if (jsonObject.getString("senter") != "null") {
                            maps.put("senter", jsonObject.getString("senter"));
                        } else {
                            maps.put("senter", jsonObject.getString("sent_by"));
                        }
                        // When senter is empty, this check overrides the earlier choice with
                        // sent_by, so every row has a display name.
                        if (jsonObject.getString("senter").equals("")) {
                            maps.put("senter", jsonObject.getString("sent_by"));
                        }
                        // getString throws JSONException for a missing key, which stops the loop;
                        // rows added before that stay in maillist but are not rebound.
                        maps.put("is_viewed", jsonObject.getString("is_viewed"));
                        maps.put("receive_by", jsonObject.getString("receive_by"));
                        maps.put("receiver", jsonObject.getString("receiver"));
                        maps.put("sent_by", jsonObject.getString("sent_by"));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
                        String time = jsonObject.getString("created_on");

                        // created_on must have a space-separated first part with at least three
                        // dash-separated pieces, such as Y-M-D; otherwise indexing parts2[1] or
                        // parts2[2] throws an exception the JSONException catch does not handle.
                        String[] parts = time.split(" ");
                        String date = parts[0];

                        String[] parts2 = date.split("-");
                        Log.e("ramyaaaa", parts2[1] + ":" + parts2[2]);

                        // The row's time label is stored under "hhmm" and is whatever
                        // DateAndTime.getDateOnly returns for created_on.
                        maps.put("hhmm", (new DateAndTime()).getDateOnly(jsonObject.getString("created_on")));

                        Log.e("maillist map1", "" + maps);
                        maillist.add(maps);
                    }
                    Log.e(TAG + " maillist", "" + maillist);
                    // A new adapter and layout manager are set on each successful load, so the
                    // list always shows the freshly filled maillist.
                    mailAdapter = new MailAdapter(context, maillist);
                    inbox_recyclerview.setLayoutManager(new LinearLayoutManager(context));
                    inbox_recyclerview.setAdapter(mailAdapter);
                    // Success hides the no-data panel, undoing the state left by an earlier failed
                    // load.
                    relative_no_data.setVisibility(View.GONE);
                    layallinbox.setVisibility(View.VISIBLE);


                } catch (JSONException e) {
                    // A parse failure only prints the trace; the dialog is already closed and the
                    // panels keep their previous visibility.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure shows the no-data panel; a toast appears only for the error types
                // listed below, and other types are just logged.
                progressDialog.dismiss();
                String errorMessage = "";
                NetworkResponse errorResponse = error.networkResponse;
                relative_no_data.setVisibility(View.VISIBLE);
                layallinbox.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    errorMessage = "No data Available";
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    errorMessage = "No data Available";
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    errorMessage = "Parsing error! Please try again after some time!!";
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    errorMessage = "Connection TimeOut! Please check your internet connection.";
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                return headers;
            }
        };
        // The app's one shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // Disabling Volley's cache makes every reload hit the server, so a message marked read
        // does not come back with its old state.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a PUT naming the sender and receiver of a message; a success response triggers list(),
     * so the inbox is refetched with its new state.
     */
    public static void markasRead(final String sent_id, final String receiver_id) {
        Log.e(TAG, Tataskykpi_api.MarkASReadURL);
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, Tataskykpi_api.MarkASReadURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);
                // The response body is only logged; reloading the whole list is how the change
                // becomes visible.
                list();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = "";
                NetworkResponse errorResponse = error.networkResponse;

                if (error instanceof NetworkError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    // Only a response that carries a body is inspected; without one, errorMessage
                    // stays empty and the generic text is shown below.
                    if (errorResponse != null && errorResponse.data != null) {
                        String trimmed;
                        switch (errorResponse.statusCode) {
                            case 400:
                                // For 400 and 404, the body and the key "data" go to
                                // LoginActivity.trimMessage, and a non-null result becomes the
                                // toast text; any other status uses the generic server message.
                                trimmed = LoginActivity.trimMessage(new String(errorResponse.data), "data");
                                if (trimmed != null) {
                                    errorMessage = trimmed;
                                }
                                break;
                            case 404:
                                trimmed = LoginActivity.trimMessage(new String(errorResponse.data), "data");
                                if (trimmed != null) {
                                    errorMessage = trimmed;
                                }
                                break;
                            default:
                                errorMessage = "The server could not be found. Please try again after some time!!";
                                break;

                        }
                    }
                } else if (error instanceof AuthFailureError) {
                    if (errorResponse != null && errorResponse.data != null) {
                        // Authentication failures use the same "data" extraction when a body is
                        // present.
                        String trimmed = LoginActivity.trimMessage(new String(errorResponse.data), "data");
                        if (trimmed != null) {
                            errorMessage = trimmed;
                        }
                    }
                } else if (error instanceof ParseError) {
                    errorMessage = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errorMessage = "Connection TimeOut! Please check your internet connection.";
                } else if (errorResponse != null && errorResponse.data != null) {
                    errorMessage = "The server could not be found. Please try again after some time!!";
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // errorMessage is still the initial empty literal only when no branch assigned it,
                // and then the generic server text is shown.
                if (errorMessage == "") {
                    Toast.makeText(context, "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sent_by", sent_id);
                params.put("receive_by", receiver_id);
                Log.e("Param", "" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params2 = new HashMap<>();
                params2.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                // Declares the body encoding explicitly, alongside the client key, in the header
                // map.
                params2.put("Content-Type", "application/x-www-form-urlencoded");
                Log.e("Paramhearder", "" + params2);
                return params2;
            }
        };

        Log.e("String_Request", "msg " + stringRequest);

        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Repeats onCreateView's connectivity check and panel switch; because it is static, callers
     * outside the fragment can use it once a view exists.
     */
    public static void refreshPage() {
        if(isNetworkAvailable()) {
            Log.e(TAG + "u_id", "u_id");
            list();
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii", "hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }

    /**
     * True only when an active network reports connected; any exception, including one from a null
     * context, is treated as offline.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
