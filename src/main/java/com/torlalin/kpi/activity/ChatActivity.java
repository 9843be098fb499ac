/*
 * Shows a chat thread in a RecyclerView and lets the user post messages, using Volley requests
 * against two endpoints from Tataskykpi_api. On creation it reads ids from the launching Intent
 * and loads the thread with a GET whose user_id is picked from auth_id; a successful response
 * replaces the contents of ispcustomerchatlist and attaches a new MessageAdapter. A send POSTs the
 * trimmed text and, once the request succeeds, appends a locally built entry to that same shared
 * list. Index, set to 1 by a load response, decides whether a send refreshes the adapter from the
 * load or builds a new one.
 */
package com.torlalin.kpi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torlalin.kpi.model.MyApplication;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.R;
import com.torlalin.kpi.adapter.MessageAdapter;
import com.torlalin.kpi.datetime.DateAndTime;
import com.torlalin.kpi.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    RecyclerView chat_message_recyclerview;
    EditText chat_message_et;
    ImageView msg_send_btn;
    MessageAdapter messageAdapter;
    /**
     * Shared by the load and send paths and handed to every MessageAdapter, so adding to it
     * changes what the current adapter wraps; each entry is a map keyed by names such as message,
     * sent_by, Sender, currentTime and date.
     */
    List<HashMap<String, String>> ispcustomerchatlist = new ArrayList<>();
    /**
     * Used for the loading indicator in getchatAPI; sendMessage uses its own local dialog instead.
     */
    ProgressDialog progressDialog;
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * Stays 0 until a load response arrives, then becomes 1; the send success handler reads it to
     * choose between refreshing the existing adapter and creating one.
     */
    int Index = 0;
    /**
     * Filled from the Intent extras in initialize; user_id is the sender on every POST, asi_id is
     * always the receiver, and auth_id selects which id the load uses.
     */
    String user_id, auth_id, asi_id;
    String ispid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialize looks up views; initialize also queues the
        // first load, so the send listener is attached after that request is already queued.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initialize();
        listioner();
    }

    /**
     * Binds the views, reads the session and Intent values, then starts the load that fills the
     * thread.
     */
    private void initialize() {

        chat_message_recyclerview = findViewById(R.id.chat_message_recyclerview);
        chat_message_et = findViewById(R.id.chat_message_et);
        msg_send_btn = findViewById(R.id.msg_send_btn);
        // Combining the two flags gives plain text input that can wrap onto several lines.
        chat_message_et.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        progressDialog = new ProgressDialog(ChatActivity.this);
        // session class instance
        session = new SessionManager(getApplicationContext());

        // get user data from session
        userDetails = session.getUserDetails();

        Intent i = getIntent();
        ispid = i.getStringExtra("ispid");
        user_id = i.getStringExtra("user_id");
        auth_id = i.getStringExtra("auth_id");
        asi_id = i.getStringExtra("asi_id");

        Log.e("ispid", "" + ispid);
        Log.e("user_id", "" + user_id);
        Log.e("auth_id", "" + auth_id);
        Log.e("asi_id", "" + asi_id);

        // The values 4 and 5 load by user_id and 3 loads by asi_id; any other value queues no
        // request, so the list stays empty and no adapter is attached until a send succeeds.
        if (auth_id.equals("4")) {
            getchatAPI(user_id);
        } else if (auth_id.equals("3")) {
            getchatAPI(asi_id);
        } else if (auth_id.equals("5")) {
            getchatAPI(user_id);
        }
    }

    /**
     * Wires the send button; it is the only listener this class registers.
     */
    private void listioner() {
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming here means input made only of spaces shows a toast instead of sending;
                // sendMessage repeats the same check before doing anything.
                if (!chat_message_et.getText().toString().trim().isEmpty()) {
                    sendMessage();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the typed text and, on success, shows it in the list without reloading the thread from
     * the server.
     */
    private void sendMessage() {
        final String message = chat_message_et.getText().toString().trim();
        if (message.isEmpty()) {
            return;
        }
        // The field is cleared before the request is queued, so from here on the text exists only
        // in the final message captured by the callbacks.
        chat_message_et.setText("");

        // This local dialog shadows the field, so the dismiss calls in both callbacks act on this
        // instance.
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Submitting...please wait");

        // Time and date are taken when the message is sent, not when the server answers; with
        // "hh:mm", 14:05 is shown as "02:05", with no AM/PM marker.
        final Date currentTime = Calendar.getInstance().getTime();
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
        Log.e("currentTime11", "" + sdfs.format(currentTime));
        Calendar cal = Calendar.getInstance();
        // The pattern gives a two-digit day, the short month name and a four-digit year joined by
        // dashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        final String strDate = dateFormat.format(cal.getTime());
        Log.e("strDate", "" + strDate);

        String url = Tataskykpi_api.Chat_chat_to_asi;
        Log.e("Defective_check", url);

        final StringRequest String_Request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        Log.e("response", "" + response);

                        // The entry is built from local values rather than from the response body,
                        // which is only logged; unlike loaded entries it has no role_name,
                        // received_by, Receiver, auth_level or read flags.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("message", message);
                        map.put("sent_by", user_id);
                        map.put("currentTime", sdfs.format(currentTime));
                        // The display name is the session's first and last name joined by a single
                        // space.
                        map.put("Sender", userDetails.get("first_name") + " " + userDetails.get("lastname"));
                        map.put("date", strDate);

                        ispcustomerchatlist.add(map);

                        // runOnUiThread runs the block immediately when already on the UI thread
                        // and otherwise posts it there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Index 1 means a load response has already built an adapter over
                                // this same list, so it is refreshed rather than replaced.
                                if (Index == 1) {
                                    messageAdapter.refreshData();  // Update the data in the adapter

                                    chat_message_recyclerview.scrollToPosition(ispcustomerchatlist.size());  // Scroll to the bottom
                                    // With 5 loaded messages the new entry makes the size 6, so
                                    // this scrolls to index 5, the message just added.
                                    chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);



                                } else if (Index == 0) {

                                    // Index 0 means no load response has arrived, so the adapter
                                    // and layout manager are created here; Index is not changed,
                                    // so each later send in this state builds them again.
                                    messageAdapter = new MessageAdapter(getApplicationContext(), ispcustomerchatlist);
                                    chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    chat_message_recyclerview.setAdapter(messageAdapter);
                                    chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);


                                }
                            }
                        });


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Turns the Volley error into toast text; the instanceof checks run in order and
                // the first matching branch decides the text.
                String msg = "";
                String json = null;
                NetworkResponse response = error.networkResponse;
                progressDialog.dismiss();
                if (error instanceof com.android.volley.error.NetworkError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof com.android.volley.error.ServerError) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    // Only 400 and 404 responses are read, taking the body's "data" field through
                    // LoginActivity.trimMessage; any other status leaves msg empty.
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 400:
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) msg = json;
                                break;
                            case 404:
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) msg = json;
                                break;
                            default:
                        }
                    }
                } else if (error instanceof com.android.volley.error.AuthFailureError) {
                    // Auth failures take the body's "data" field in the same way.
                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    if (json != null) msg = json;
                } else if (error instanceof com.android.volley.error.ParseError) {
                    msg = "Parsing error! Please try again after some time!!";
                } else if (error instanceof com.android.volley.error.NoConnectionError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof com.android.volley.error.TimeoutError) {
                    msg = "Connection TimeOut! Please check your internet connection.";
                } else if (response != null && response.data != null) {
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 400:
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) msg = json;
                                break;
                            case 404:
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) msg = json;
                                break;
                            default:
                        }
                    } else {
                        msg = "The server could not be found. Please try again after some time!!";
                    }
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // When no branch produced text, a generic server message is shown instead.
                if (msg == "") {
                    Toast.makeText(getApplicationContext(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("message", message);
                params.put("sent_by", user_id);
                params.put("auth_level", auth_id);
                params.put("received_by", asi_id);
                Log.e("Param", "" + params);
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws com.android.volley.error.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                Log.e("Paramhearder", "" + params.keySet());
                return params;
            }

        };
        Log.e("String_Request", "msg " + String_Request);
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // Turns off Volley's cache for this request, so each send goes to the network.
        String_Request.setShouldCache(false);
        requestQueue.add(String_Request);
    }

    /**
     * The parameter shadows the user_id field, so the URL uses whichever id initialize passed in.
     */
    private void getchatAPI(String user_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        Log.e("user_id ", user_id);
        // The id is added as a query parameter; for an id of 12 the request goes to
        // Chat_getmessage followed by "?user_id=12".
        String url = Tataskykpi_api.Chat_getmessage + "?user_id=" + user_id;
        Log.e("URLgetchatAPI", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Index is set before parsing, so even a body that fails to parse makes later
                // sends call refreshData instead of building a new adapter.
                Index = 1;
                Log.e("getchatAPI", response);
                // Clearing first makes each load replace the thread rather than append to it.
                ispcustomerchatlist.clear();
                JSONObject objJSON = null;
                try {
                    // This attempt only succeeds for an object body; an array body throws here,
                    // the exception is logged, and parsing goes on below.
                    objJSON = new JSONObject(response);
                    objJSON.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray jsonArray = null;
                try {
                    // The body is read as a JSON array of message objects; if it is an object this
                    // throws and the list stays empty, and a missing key in any element stops the
                    // loop but keeps the entries already added.
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.e("getchatAPI", "" + jsonObject);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("message", jsonObject.getString("message"));
                        map.put("sent_by", jsonObject.getString("sent_by"));
                        map.put("Sender", jsonObject.getString("Sender"));
                        map.put("role_name", jsonObject.getString("role_name"));
                        map.put("received_by", jsonObject.getString("received_by"));
                        // created_on is split by DateAndTime into separate time and date strings,
                        // matching the currentTime and date keys used by sent messages.
                        map.put("currentTime", new DateAndTime().getTime1(jsonObject.getString("created_on")));
                        map.put("date", new DateAndTime().getDateOnly(jsonObject.getString("created_on")));
                        map.put("auth_level", jsonObject.getString("auth_level"));
                        map.put("read_isp", jsonObject.getString("read_isp"));
                        map.put("read_asm", jsonObject.getString("read_asm"));
                        map.put("read_asi", jsonObject.getString("read_asi"));
                        map.put("Receiver", jsonObject.getString("Receiver"));

                        ispcustomerchatlist.add(map);

                        Log.d("eeeeeee", "" + jsonObject.getString("message"));
                        Log.d("created_on", "" + new DateAndTime().getTime1(jsonObject.getString("created_on")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter and layout manager are attached on every load, even when the list
                // is empty.
                messageAdapter = new MessageAdapter(getApplicationContext(), ispcustomerchatlist);


                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

                chat_message_recyclerview.setLayoutManager(manager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                // Stacking from the end fills the list from the bottom, so the newest messages are
                // visible first.
                manager.setStackFromEnd(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the send handler, this reads the body's "message" field and shows a toast
                // inside each branch; an error type matching no branch shows nothing.
                progressDialog.dismiss();
                String msg = "";
                String json = null;
                NetworkResponse response = error.networkResponse;
                if (error instanceof com.android.volley.error.NetworkError) {
                    Log.e("internet", "internet connect");
                    msg = "Cannot connect to Internet...Please check your connection!";
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.error.ServerError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    if (json != null) msg = json;
                    Toast.makeText(getApplicationContext(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.error.AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    if (json != null) msg = json;
                    Toast.makeText(getApplicationContext(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.error.ParseError) {
                    msg = "Parsing error! Please try again after some time!!";
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.error.NoConnectionError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.error.TimeoutError) {
                    msg = "Connection TimeOut! Please check your internet connection.";
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.error.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return params;
            }

        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Focus is read before dispatch to learn whether an EditText was focused when the touch
        // arrived, then read again after, because dispatching the touch can move focus.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            if (w == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // This maps the raw screen point into the coordinate space of w's bounds; with w at
            // screen x 100, left 20, and a touch at raw x 50, x is 50 + 20 - 100 = -30, which is
            // left of 20 and so outside the field.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // hide the keyboard when the touch ends outside the focused field
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The token comes from the window's current focus, which the null check above
                // shows is present at this point.
                imm.hideSoftInputFromWindow(getWindow()
                        .getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Returns true only when an active network reports itself connected; a missing service or any
     * exception is treated as having no network.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
