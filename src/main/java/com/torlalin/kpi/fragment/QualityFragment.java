/*
 * Loads and shows a performance list for one ASI code and a chat thread, and posts new chat
 * messages typed into the box. onCreateView binds the views, reads the session user, picks the ASI
 * id from the auth level, and, when a network is up, queues two Volley GETs: performance rows feed
 * an ASICustomerAdapter, and chat rows feed a MessageAdapter. When offline it shows the
 * no-connection layout, and its retry button repeats the same calls. The send button posts a
 * message and, on success, appends a local row to the shared chat list. The views, the context and
 * the auth id sit in static fields so the static ISPcustomerAPI can reach them, and each
 * initialize overwrites them.
 */
package com.torlalin.kpi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.ChatActivity;
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.adapter.ASICustomerAdapter;
import com.torlalin.kpi.adapter.MessageAdapter;
import com.torlalin.kpi.datetime.DateAndTime;
import com.torlalin.kpi.session.KPISharedPreference;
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

/**
 * Fragment with two lists and a compose bar; the static fields below hold whatever the most recent
 * initialize stored, so they are shared by every instance of this class.
 */
public class QualityFragment extends Fragment {
    public static final String TAG = "QualityFragment";
    /**
     * Shared dialog built in initialize; getchatAPI shows it, and its callbacks and the error path
     * of ISPcustomerAPI dismiss it.
     */
    static ProgressDialog progressDialog;
    EditText chat_message_et;
    ImageView msg_send_btn, fab1;
    /**
     * Backing list for the chat view; the same list object is handed to every MessageAdapter built
     * here, so getchatAPI clears and refills it and sendMessage appends to it.
     */
    List<HashMap<String, String>> ispcustomerchatlist = new ArrayList<>();
    MessageAdapter messageAdapter;
    HashMap<String, String> userDetails;
    /**
     * Rows for the performance list; static because the static ISPcustomerAPI fills it, and each
     * response clears it first.
     */
    static List<HashMap<String, String>> ispcustomerlist = new ArrayList<HashMap<String, String>>();
    static KPISharedPreference kpiSharedPreference;
    /**
     * Set from the session in initialize and read by the static request code: auth_id picks
     * branches everywhere and is passed to ASICustomerAdapter, and username is logged.
     */
    static String username, asi_id, auth_id;
    String user_id;
    static RecyclerView recyclerview_isp_customer;
    static ASICustomerAdapter ispcustomerAdapter;
    static Context context;
    SessionManager session;
    View view;
    /**
     * Stays 0 until a chat load succeeds, then becomes 1; sendMessage reads it to decide whether
     * messageAdapter already exists and only needs refreshing.
     */
    int Index = 0;
    static RecyclerView chat_message_recyclerview;
    static RelativeLayout permance_relative, datalayout_connection, internet_connection_layout;
    static LinearLayout linear_data;
    static TextView no_data_tv;
    ArrayList<String> isplist, ispids;
    Button retry_connection_btn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the container adds it.
        view = inflater.inflate(R.layout.fragment_quality, container, false);
        // Must run before listioner, which sets listeners on the views this call finds.
        initialize();
        listioner();
        return view;
    }


    /**
     * Binds every view, resolves the user and ASI id from the session and preferences, then loads
     * data or shows the offline layout.
     */
    private void initialize() {

        recyclerview_isp_customer = (RecyclerView) view.findViewById(R.id.recyclerview_isp_customer);
        chat_message_recyclerview = (RecyclerView) view.findViewById(R.id.chat_message_recyclerview);
        chat_message_et = (EditText) view.findViewById(R.id.chat_message_et);
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        fab1 = (ImageView) view.findViewById(R.id.fab1);
        linear_data = (LinearLayout) view.findViewById(R.id.linear_data);
        msg_send_btn = (ImageView) view.findViewById(R.id.msg_send_btn);
        permance_relative = (RelativeLayout) view.findViewById(R.id.relative_data);
        datalayout_connection = (RelativeLayout) view.findViewById(R.id.datalayout_connection);
        internet_connection_layout = (RelativeLayout) view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) view.findViewById(R.id.retry_connection_btn);
        progressDialog = new ProgressDialog(getActivity());
        // Keeps plain text input but lets the message wrap onto several lines.
        chat_message_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        session = new SessionManager(getActivity());
        kpiSharedPreference = new KPISharedPreference();
        // Session values are read by key; auth_id must not be null because every later branch
        // calls equals on it.
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        asi_id = userDetails.get("company_id");
        context = getActivity();
        isplist = new ArrayList<>();
        ispids = new ArrayList<>();
        // Auth level picks the receiver id: "4" uses the stored ISP user id, "5" keeps the session
        // company_id, "3" uses the stored ASI id, and any other level keeps the company_id set
        // above.
        if (auth_id.equals("4")) {
            asi_id = kpiSharedPreference.getispuserid(getActivity());
            Log.e("asi", "hoiiiii");
        } else if (auth_id.equals("5")) {
            Log.e("asi", "hoiiiii");
            asi_id = userDetails.get("company_id");
        } else if (auth_id.equals("3")) {
            Log.e("asm", "hoiiiii");
            asi_id = kpiSharedPreference.getuserASIid(getActivity());
        }

        // Requests go out only for levels "4" and "3"; other levels still get the data layout
        // shown, with nothing loaded.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hell4ro");
            if (auth_id.equals("4")) {
                // Level "4" loads performance by its own username and chat by its own user id,
                // while level "3" below uses the ASI id and username kept in preferences.
                ISPcustomerAPI(username);
                getchatAPI(user_id);
            } else if (auth_id.equals("3")) {
                String asiid = kpiSharedPreference.getuserASIid(getActivity());
                getchatAPI(asiid);
                String asiusername = kpiSharedPreference.getuserASIusername(getActivity());
                ISPcustomerAPI(asiusername);
            }
            // Visibility switches as soon as the requests are queued, before any response arrives.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii", "hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the retry, chat-open and send buttons; runs after initialize so every view field is
     * set.
     */
    private void listioner() {

        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the load branching from initialize, so a user who starts offline can
                // load both lists once a connection returns.
                if (isNetworkAvailable()) {
                    if (auth_id.equals("4")) {
                        ISPcustomerAPI(username);
                        getchatAPI(user_id);
                    } else if (auth_id.equals("3")) {
                        String asiid = kpiSharedPreference.getuserASIid(getActivity());
                        getchatAPI(asiid);
                        String asiusername = kpiSharedPreference.getuserASIusername(getActivity());
                        ISPcustomerAPI(asiusername);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                } else {
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });

        // Opens ChatActivity with the user id, auth level and receiver id as extras; levels other
        // than "4" and "3" do nothing on tap.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auth_id.equals("4")) {
                    // Re-reads the ISP user id on each tap and overwrites the static asi_id, which
                    // later sends then use as the receiver.
                    asi_id = kpiSharedPreference.getispuserid(getActivity());
                    Intent bundle = new Intent(getActivity(), ChatActivity.class);
                    // Level "4" always passes this fixed ispid, whereas level "3" passes its
                    // stored ASI id.
                    bundle.putExtra("ispid", "12");
                    bundle.putExtra("user_id", user_id);
                    bundle.putExtra("auth_id", auth_id);
                    bundle.putExtra("asi_id", asi_id);
                    startActivity(bundle);
                } else if (auth_id.equals("3")) {
                    asi_id = kpiSharedPreference.getuserASIid(getActivity());
                    String asiid = kpiSharedPreference.getuserASIid(getActivity());
                    Intent bundle = new Intent(getActivity(), ChatActivity.class);
                    bundle.putExtra("ispid", asiid);
                    bundle.putExtra("user_id", user_id);
                    bundle.putExtra("auth_id", auth_id);
                    bundle.putExtra("asi_id", asi_id);
                    startActivity(bundle);
                }
            }
        });


        // Whitespace-only input is refused with a toast; otherwise the keyboard is closed and the
        // message is sent.
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!chat_message_et.getText().toString().trim().isEmpty()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the fragment root view's window token, which the input method manager
                    // needs to hide the keyboard.
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    sendMessage();
                } else {
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Posts the trimmed message and, on success, adds it to the chat list with the local send time
     * so it appears without reloading the thread.
     */
    private void sendMessage() {
        final String message = chat_message_et.getText().toString().trim();
        // Repeats the empty check from the click handler, so a direct call with blank text returns
        // without touching the field or the network.
        if (message.isEmpty()) {
            return;
        } else {
            // The field is cleared as soon as sending starts, before any response.
            chat_message_et.setText("");
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Submitting...please wait");
            // Send time is captured once and reused in the success row; "hh" is a 12-hour clock
            // with no AM/PM, so 14:05 formats as "02:05".
            Date currentTime = Calendar.getInstance().getTime();
            final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
            Log.e("currentTime11", "" + sdfs.format(currentTime));
            Calendar now = Calendar.getInstance();
            // Date text is the day, the short month name in the default locale, and a four-digit
            // year.
            SimpleDateFormat dft = new SimpleDateFormat("dd-MMM-yyyy");
            String strDate = dft.format(now.getTime());
            Log.e("strDate", "" + strDate);
            final String finalStrDate = strDate;
            String Defective_csr = Tataskykpi_api.Chat_chat_to_asi;
            Log.e("Defective_check", Defective_csr);
            // POST whose form body comes from getParams and whose headers come from getHeaders
            // below.
            StringRequest strRequest = new StringRequest(Request.Method.POST, Defective_csr,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Runs before the activity check, so the dialog is dismissed even when
                            // the fragment has detached.
                            progressDialog.dismiss();
                            // A detached fragment has no activity, so the callback returns before
                            // touching views or building adapters.
                            if (getActivity() == null) {
                                return;
                            }
                            Log.e("response", "" + response);
                            // The local row uses the same keys the chat loader fills (message,
                            // sent_by, currentTime, Sender, date) so MessageAdapter can show it
                            // like a loaded message; the response body is only logged, so any
                            // success response counts as sent.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("message", message);
                            params.put("sent_by", user_id);
                            params.put("currentTime", sdfs.format(currentTime));
                            params.put("Sender", userDetails.get("first_name") + " " + userDetails.get("lastname"));
                            params.put("date", finalStrDate);
                            ispcustomerchatlist.add(params);
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // Index 1 means getchatAPI already built an adapter over this
                                    // same list, so a refresh is enough.
                                    if (Index == 1) {
                                        messageAdapter.refreshData();
                                        chat_message_recyclerview.scrollToPosition(ispcustomerchatlist.size());
                                        // Scrolls to the newest message, the last row.
                                        chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);
                                    } else if (Index == 0) {
                                        messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                                        chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        chat_message_recyclerview.setAdapter(messageAdapter);
                                        // Scrolls to the last index, for example position 0 when
                                        // the list holds one row.
                                        chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);
                                    }
                                }
                            });
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Stays the empty literal unless a branch assigns server or fixed
                            // text; the toast at the end falls back to a generic message.
                            String errorMsg = "";
                            NetworkResponse response = error.networkResponse;
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (error instanceof NetworkError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                Log.e("stackcheck1111", "3" + error.toString());
                                // For server errors with a body, only status 400 and 404 are
                                // turned into text, taken from the body's "data" field; other
                                // codes leave errorMsg empty.
                                if (response != null && response.data != null) {
                                    switch (response.statusCode) {

                                        case 400:
                                            String json400 = new String(response.data);
                                            json400 = LoginActivity.trimMessage(json400, "data");
                                            if (json400 != null) {
                                                errorMsg = json400;
                                            }
                                            break;
                                        case 404:
                                            String json404 = new String(response.data);
                                            json404 = LoginActivity.trimMessage(json404, "data");
                                            if (json404 != null) {
                                                errorMsg = json404;
                                            }
                                            break;
                                    }
                                }
                            } else if (error instanceof AuthFailureError) {
                                // Auth failures use the same "data" field of the response body as
                                // the message.
                                String json = new String(response.data);
                                json = LoginActivity.trimMessage(json, "data");
                                if (json != null) {
                                    errorMsg = json;
                                }
                            } else if (error instanceof ParseError) {
                                errorMsg = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                errorMsg = "Connection TimeOut! Please check your internet connection.";
                            } else if (response != null && response.data != null) {
                                if (response == null || response.data == null) {
                                    errorMsg = "The server could not be found. Please try again after some time!!";
                                } else {
                                    switch (response.statusCode) {

                                        case 400:
                                            String json400 = new String(response.data);
                                            json400 = LoginActivity.trimMessage(json400, "data");
                                            if (json400 != null) {
                                                errorMsg = json400;
                                            }
                                            break;
                                        case 404:
                                            String json404 = new String(response.data);
                                            json404 = LoginActivity.trimMessage(json404, "data");
                                            if (json404 != null) {
                                                errorMsg = json404;
                                            }
                                            break;
                                    }
                                }
                            }
                            Log.e("Category", "onErrorResponse: " + error.toString());
                            // A branch that never assigned errorMsg leaves the initial literal, so
                            // this check picks the generic toast; a branch that did assign shows
                            // that text instead.
                            if (errorMsg == "") {
                                Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })

            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("message", message);
                    params.put("sent_by", user_id);
                    params.put("auth_level", auth_id);
                    params.put("received_by", asi_id);
                    Log.e("Param", "" + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    // only the header names are logged, never the key itself
                    Log.e("Paramhearder", "" + params.keySet());
                    return params;
                }
            };
            Log.e("String_Request", "msg" + " " + strRequest);
            // One app-wide queue from MyApplication; caching is turned off so each request goes to
            // the server.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
            strRequest.setShouldCache(false);
            requestQueue.add(strRequest);
        }
    }


    /**
     * Static loader for the performance list; the parameter shadows the static asi_id, so the
     * query and the adapter get the value passed in (a username for both auth levels that call
     * it). It uses static views and context, so initialize must have run first.
     */
    public static void ISPcustomerAPI(String asi_id) {
        Log.e("user_id ", username);
        // The code is appended to the query string as given, with group_id fixed at 2.
        String Upload_Jobsheet_URL = Tataskykpi_api.Upload_asi_detail_get_asi_performance + "?asi_code=" + asi_id + "&group_id=2";
        Log.e("URL", Upload_Jobsheet_URL);
        StringRequest JobsheetSignIn = new StringRequest(Request.Method.GET, Upload_Jobsheet_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success shows the performance area before parsing, so it stays visible even when
                // no rows parse.
                permance_relative.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                Log.e("todolistresponse", response);
                // Cleared before parsing so a retry replaces rows instead of adding duplicates.
                ispcustomerlist.clear();
                try {
                    // The body is first read as an object with a "message" field; the value is
                    // discarded, and an array body throws here and is only logged.
                    JSONObject jsonObjects = new JSONObject(response);
                    jsonObjects.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray jsonArray;
                try {
                    // Rows are parsed as a top-level array; an object body, such as a message-only
                    // reply, fails here and leaves the list empty.
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mainObject = jsonArray.getJSONObject(i);
                        Log.e("todolist mainObject", "" + mainObject);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The "asi_code" value is stored under "vendor_id", and every field is
                        // trimmed; a missing key throws and ends the loop, keeping the rows
                        // already added.
                        map.put("vendor_id", mainObject.getString("asi_code").trim());
                        map.put("fd", mainObject.getString("fd").trim());
                        map.put("md", mainObject.getString("md").trim());
                        map.put("commit", mainObject.getString("commit").trim());
                        map.put("group_name", mainObject.getString("group_name").trim());
                        map.put("column_name", mainObject.getString("column_name").trim());
                        map.put("bm", mainObject.getString("bm").trim());
                        map.put("column_id", mainObject.getString("column_id").trim());
                        map.put("abbr", mainObject.getString("abbr").trim());
                        ispcustomerlist.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is built on each success with the auth level, the code passed in,
                // and this fragment's tag, over the shared static list.
                ispcustomerAdapter = new ASICustomerAdapter(context, ispcustomerlist, auth_id, asi_id, "QualityFragment");
                recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(context));
                recyclerview_isp_customer.setAdapter(ispcustomerAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any error hides the performance area and shows the no-data text.
                no_data_tv.setVisibility(View.VISIBLE);
                permance_relative.setVisibility(View.GONE);
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    // Server and auth errors toast the "message" field from the response body.
                    String json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);
                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);
                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(context, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // A 404 also hides linear_data, leaving only the no-data text visible.
                if (response != null && response.statusCode == 404) {
                    LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                    linear_data.setVisibility(View.GONE);
                    no_data_tv.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        JobsheetSignIn.setShouldCache(false);
        requestQueue.add(JobsheetSignIn);
    }


    /**
     * Loads the chat thread for the given user id with the shared dialog showing; success rebuilds
     * the chat adapter and sets Index to 1.
     */
    private void getchatAPI(String userid) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", userid);
        final String Upload_Jobsheet_URL = Tataskykpi_api.Chat_getmessage + "?user_id=" + userid;
        Log.e("URLgetchatAPI", Upload_Jobsheet_URL);
        StringRequest JobsheetSignIn = new StringRequest(Request.Method.GET, Upload_Jobsheet_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Returns after dismissing the dialog when the fragment has detached, so no views
                // or adapters are touched.
                if (getActivity() == null) {
                    return;
                }
                // Set before parsing, so even an empty or unparsable reply marks the adapter as
                // built, which happens at the end of this callback.
                Index = 1;
                Log.e("getchatAPI", response);
                // Cleared first, which also drops rows sendMessage appended before this load
                // finished.
                ispcustomerchatlist.clear();

                try {
                    JSONObject jsonObjects = new JSONObject(response);
                    jsonObjects.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mainObject = jsonArray.getJSONObject(i);
                        Log.e("getchatAPI", "" + mainObject);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("message", mainObject.getString("message"));
                        map.put("sent_by", mainObject.getString("sent_by"));
                        map.put("Sender", mainObject.getString("Sender"));
                        map.put("role_name", mainObject.getString("role_name"));
                        map.put("received_by", mainObject.getString("received_by"));
                        // Each created_on value is split by DateAndTime into a time and a date,
                        // which fill the same keys sendMessage fills from the local clock.
                        map.put("currentTime", new DateAndTime().getTime1(mainObject.getString("created_on")));
                        map.put("date", new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                        map.put("auth_level", mainObject.getString("auth_level"));
                        map.put("read_isp", mainObject.getString("read_isp"));
                        map.put("read_asm", mainObject.getString("read_asm"));
                        map.put("read_asi", mainObject.getString("read_asi"));
                        map.put("Receiver", mainObject.getString("Receiver"));
                        ispcustomerchatlist.add(map);
                        Log.d("eeeeeee", "" + mainObject.getString("message"));
                        Log.d("created_on", "" + new DateAndTime().getTime1(mainObject.getString("created_on")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A fresh adapter over the refilled list replaces any adapter sendMessage built
                // earlier.
                messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                // Stacking from the end anchors the list at the bottom, so the newest last rows
                // show first.
                linearLayoutManager.setStackFromEnd(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    // Server and auth errors toast the "message" field from the response body.
                    String json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        JobsheetSignIn.setShouldCache(false);
        requestQueue.add(JobsheetSignIn);
    }

    /**
     * True only when an active network exists and reports connected; any exception, for example
     * when the fragment has no activity, yields false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception exception) {
        }
        return false;
    }


}
