/*
 * Shows a performance table for one code and a chat thread with a counterpart, and lets the user
 * post chat messages to that counterpart. onCreateView inflates the layout, initialize binds
 * views, reads the session and picks the counterpart id by auth level, then, when online, starts
 * ISPcustomerAPI and getchatAPI; listioner wires the retry, floating and send buttons. Every
 * request goes through the app's shared Volley queue with caching off, and each success rebuilds a
 * list field and sets a new adapter. Many fields are static, so the performance list, adapter,
 * views and ids are shared by every instance and hold whatever the latest initialize assigned.
 * Index tells sendMessage whether getchatAPI has already installed messageAdapter.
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
 * Fragment holding both the performance list and the chat panel; the static members let the static
 * ISPcustomerAPI reach views and ids without an instance.
 */
public class CustomerFragment extends Fragment {
    public static final String TAG ="CustomerFragment" ;
    View view;
    /**
     * Assigned in initialize and read by the static ISPcustomerAPI callbacks, so results land in
     * the views of the most recently initialized fragment.
     */
    static RecyclerView recyclerview_isp_customer,chat_message_recyclerview;
    /**
     * Rows from the performance request; each successful ISPcustomerAPI response clears and
     * refills it before a new adapter is built over it.
     */
    static List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();
    /**
     * Chat rows; getchatAPI clears and rebuilds it from the server, while sendMessage appends one
     * row per sent message without refetching.
     */
    List<HashMap<String, String>> ispcustomerchatlist = new ArrayList<>();
    static ASICustomerAdapter ispcustomerAdapter;
    static LinearLayout linear_data;
    /**
     * The Activity captured in initialize, used by the static request for toasts, the adapter and
     * the layout manager.
     */
    static Context context;
    static TextView no_data_tv;
    /**
     * Created once in initialize; getchatAPI shows it, and getchatAPI's callbacks and
     * ISPcustomerAPI's error callback dismiss it.
     */
    static ProgressDialog progressDialog;
    ImageView fab1;
    EditText chat_message_et;
    MessageAdapter messageAdapter;
    SessionManager session;
    ArrayList<String> isplist;
    ArrayList<String> ispids;

    HashMap<String, String> userDetails;
    String user_id;
    /**
     * Static so the static ISPcustomerAPI can pass auth_id to its adapter; asi_id is reassigned by
     * auth level and again by the floating button, and sendMessage posts its current value as
     * received_by.
     */
    static String username;
    static String auth_id;
    static String asi_id;
    /**
     * 0 until a getchatAPI success sets it to 1; sendMessage uses it to choose between refreshing
     * messageAdapter and creating one.
     */
    int Index =0;
    static KPISharedPreference kpiSharedPreference;

    ImageView msg_send_btn;

    /**
     * The two connection layouts are toggled as a pair: the offline panel with the retry button,
     * or the data panel.
     */
    static RelativeLayout datalayout_connection,internet_connection_layout,permance_relative;
    Button retry_connection_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_customer,container,false);
        // Must run before listioner, which sets listeners on views that initialize looks up.
        initialize();
        listioner();
        return view;
    }
    private void initialize() {
        recyclerview_isp_customer = view.findViewById(R.id.recyclerview_isp_customer);
        chat_message_recyclerview = view.findViewById(R.id.chat_message_recyclerview);
        chat_message_et = view.findViewById(R.id.chat_message_et);
        no_data_tv = view.findViewById(R.id.no_data_tv);
        linear_data = view.findViewById(R.id.linear_data);
        msg_send_btn = view.findViewById(R.id.msg_send_btn);
        fab1 =view.findViewById(R.id.fab1);
        permance_relative = view.findViewById(R.id.relative_data);
        datalayout_connection = view.findViewById(R.id.datalayout_connection);
        internet_connection_layout = view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = view.findViewById(R.id.retry_connection_btn);
        context = getActivity();
        // This dialog is reused for every chat load; sendMessage makes its own local dialog
        // instead.
        progressDialog = new ProgressDialog(getActivity());
        // Keeps a text keyboard while allowing the message box to wrap over several lines.
        chat_message_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        session = new SessionManager(getActivity());
        kpiSharedPreference = new KPISharedPreference();
        // The session map supplies the id, username, auth level and company id used by every
        // request below.
        userDetails = session.getUserDetails();
        user_id=userDetails.get("u_id");
        username=userDetails.get("username");
        auth_id=userDetails.get("auth");
        asi_id = userDetails.get("company_id");

        isplist = new ArrayList<String>();
        ispids = new ArrayList<String>();

        // Pick the chat counterpart depending on the user's auth level
        if (auth_id.equals("4")){
            // For auth "4" the counterpart is the ISP user id stored in shared preferences; auth
            // "3" uses the stored ASI id; "5" and any other level keep company_id.
            asi_id =kpiSharedPreference.getispuserid(getActivity());
            Log.e("asi","hoiiiii");
        }else if (auth_id.equals("5")){
            Log.e("asi","hoiiiii");
            // Same value as assigned just above, so for auth "5" asi_id is unchanged.
            asi_id = userDetails.get("company_id");
        }else if (auth_id.equals("3")) {
            Log.e("asm","hoiiiii");
            asi_id =kpiSharedPreference.getuserASIid(getActivity());
        }

        // Requests start only when online. Auth "4" loads performance for the user's own username
        // and chat for the user's id; auth "3" uses the stored ASI username and id. Any other
        // level, "5" included, starts no request but still shows the data panel.
        if(isNetworkAvailable()){

            Log.e("hiii","hell4ro");

            if (auth_id.equals("4")) {

                ISPcustomerAPI(username);
                getchatAPI(user_id);

            }else if (auth_id.equals("3")){
                // Both requests are only queued here; their responses may arrive in either order,
                // and each touches separate views.
                getchatAPI(kpiSharedPreference.getuserASIid(getActivity()));
                ISPcustomerAPI(kpiSharedPreference.getuserASIusername(getActivity()));
            }
            // Hides the offline panel and shows the data panel once requests are queued, before
            // any response arrives.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);

        }else {

            Log.e("hiii","hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }

    }

    private void listioner() {

        // Repeats the startup branching, but reads the stored ASI id and username again at click
        // time, so values saved since the fragment opened are used.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isNetworkAvailable()){

                    if (auth_id.equals("4")) {

                        ISPcustomerAPI(username);
                        getchatAPI(user_id);


                    }else if (auth_id.equals("3")){
                        String user_asi_id  = kpiSharedPreference.getuserASIid(getActivity());
                        getchatAPI(user_asi_id);
                        ISPcustomerAPI(kpiSharedPreference.getuserASIusername(getActivity()));
                    }

                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);

                }else {

                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }

            }
        });

        // Opens ChatActivity with the ids it needs. Only auth "4" and "3" act, and each also
        // overwrites the shared asi_id, so a later sendMessage posts to the value set here.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (auth_id.equals("4")){
                    asi_id =kpiSharedPreference.getispuserid(getActivity());
                    // This local shadows the user_id field, so the next lines reach the field
                    // through CustomerFragment.this; the ispid extra carries the fixed literal.
                    String user_id = "12";
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", user_id);
                    intent.putExtra("user_id", CustomerFragment.this.user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",asi_id);
                    startActivity(intent);

                }else if (auth_id.equals("3")) {
                    // For auth "3" both ispid and asi_id carry the stored ASI id.
                    asi_id =kpiSharedPreference.getuserASIid(getActivity());
                    String user_asi_id  = kpiSharedPreference.getuserASIid(getActivity());
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", user_asi_id);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("asi_id",asi_id);
                    intent.putExtra("auth_id",auth_id);
                    startActivity(intent);

                }


            }
        });
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A blank or all-space message only shows a toast; otherwise the keyboard is
                // hidden using the window token of the fragment's root view before sending.
                if(!chat_message_et.getText().toString().trim().isEmpty()){

                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(),0);

                    sendMessage();
                }else {
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the typed message to the chat endpoint; on success it appends a locally built row
     * rather than reloading the thread from the server.
     */
    private void sendMessage() {
        final String message = chat_message_et.getText().toString().trim();

        // Guard repeated here because sendMessage reads the field again.
        if (message.isEmpty()) {
            return;
        }
        // The box is cleared before the request is queued, so a failed send leaves the text gone
        // and the user must type it again.
        chat_message_et.setText("");
        // Shadows the static dialog, so the dismissals in these callbacks touch only this local
        // one.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Submitting...please wait");

        // Time and date are captured when the message is sent, not when the server replies. "hh"
        // is a 12-hour clock with no AM/PM, so 14:05 is shown as "02:05".
        final Date currentTime = Calendar.getInstance().getTime();
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
        Log.e("currentTime11", "" + sdfs.format(currentTime));

        Calendar c = Calendar.getInstance();
        // Gives day, abbreviated month name and four-digit year separated by dashes; the month
        // name follows the default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        final String strDate = df.format(c.getTime());
        Log.e("strDate",""+strDate);

        String url = Tataskykpi_api.Chat_chat_to_asi;
        Log.e("Defective_check", url);
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The reply can arrive after the fragment has left its Activity; returning here
                // avoids calling runOnUiThread on a null Activity.
                if (getActivity() == null) {
                    return;
                }
                Log.e("response", "" + response);
                // The local row uses the same keys as getchatAPI for message, sent_by, currentTime
                // and date; Sender joins first_name and lastname with a space, and role_name,
                // Receiver and the read flags are absent.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("message", message);
                hashMap.put("sent_by", user_id);
                hashMap.put("currentTime", sdfs.format(currentTime));
                hashMap.put("Sender", userDetails.get("first_name")+" "+userDetails.get("lastname"));
                hashMap.put("date", strDate);

                ispcustomerchatlist.add(hashMap);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Index 1 means getchatAPI already installed messageAdapter, so only a
                        // refresh is needed. With five rows after the append, the list jumps to
                        // position 5 and then smooth-scrolls to row 4.
                        if (Index == 1) {

                            messageAdapter.refreshData();
                            chat_message_recyclerview.scrollToPosition(ispcustomerchatlist.size());
                            chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);

                        } else if (Index == 0) {
                            messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                            chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                            chat_message_recyclerview.setAdapter(messageAdapter);
                            chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);

                        }
                    }
                });


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String json = null;

                String msg = "";
                NetworkResponse response = error.networkResponse;
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (error instanceof NetworkError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    // Only 404 and 400 bodies are read, taking their "data" field through
                    // LoginActivity.trimMessage; other status codes leave msg empty.
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 404:
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) msg = json;

                                break;
                            case 400:
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) msg = json;
                                break;
                        }
                    }
                } else if (error instanceof AuthFailureError) {

                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    if (json != null)
                        msg = json;

                } else if (error instanceof ParseError) {
                    msg = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    msg = "Connection TimeOut! Please check your internet connection.";
                } else if ((response == null) || (response != null && response.data == null)) {
                    msg = "The server could not be found. Please try again after some time!!";
                } else if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 404:
                            json = LoginActivity.trimMessage(new String(response.data), "data");
                            if (json != null) msg = json;
                            break;
                        case 400:
                            json = LoginActivity.trimMessage(new String(response.data), "data");
                            if (json != null) msg = json;
                            break;
                    }
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // Every path that leaves msg empty ends in the generic server-not-found toast.
                if (msg == "") {
                    Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("message",message);
                params.put("sent_by",user_id);
                params.put("auth_level",auth_id);
                params.put("received_by",asi_id);
                Log.e("Param", "" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return params;
            }
        };
        Log.e("String_Request", "msg " + sr);
        // The app's shared request queue. Caching is turned off so each POST reaches
        // the server.
        RequestQueue rQueue = MyApplication.getRequestQueue(getActivity());
        sr.setShouldCache(false);
        rQueue.add(sr);
    }

    /**
     * Static, so it works only through static fields. The parameter asi_id shadows the static
     * field, so the URL and the adapter get the passed code; for example "AB1" yields a URL ending
     * "?asi_code=AB1&group_id=1".
     */
    public static void ISPcustomerAPI(final String asi_id){
        Log.e("user_id ", asi_id);

        String attrs = "?asi_code=" + asi_id + "&group_id=1";
        String url = Tataskykpi_api.Upload_asi_detail_get_asi_performance+attrs;
        Log.e("URL", url);
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The panel is shown before parsing, so an empty array still shows it, with no
                // rows.
                permance_relative.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                Log.e("todolistresponse", response);
                // Cleared first so a repeat call replaces rows. If parsing throws part way, rows
                // added before the bad element stay and are still shown.
                ispcustomerlist.clear();
                try {
                    JSONArray mainarray = new JSONArray(response);
                    for (int i = 0; i < mainarray.length(); i++) {
                        JSONObject mainObject = mainarray.getJSONObject(i);
                        Log.e("todolist mainObject", "" + mainObject);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // asi_code is stored under the key "vendor_id"; all values are trimmed. A
                        // missing key makes getString throw, which ends the loop at that element.
                        hashMap.put("vendor_id", mainObject.getString("asi_code").trim());
                        hashMap.put("fd", mainObject.getString("fd").trim());
                        hashMap.put("md", mainObject.getString("md").trim());
                        hashMap.put("commit", mainObject.getString("commit").trim());
                        hashMap.put("group_name", mainObject.getString("group_name").trim());
                        hashMap.put("column_name", mainObject.getString("column_name").trim());
                        hashMap.put("bm", mainObject.getString("bm").trim());
                        hashMap.put("column_id", mainObject.getString("column_id").trim());
                        hashMap.put("abbr", mainObject.getString("abbr").trim());
                        ispcustomerlist.add(hashMap);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is built on each success, given the static auth_id, the passed
                // code and this fragment's name.
                ispcustomerAdapter = new ASICustomerAdapter(context, ispcustomerlist, auth_id,asi_id,"CustomerFragment");
                recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(context));
                recyclerview_isp_customer.setAdapter(ispcustomerAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the shared dialog, which getchatAPI may be showing, and swaps the
                // performance panel for the no-data text.
                progressDialog.dismiss();
                no_data_tv.setVisibility(View.VISIBLE);
                permance_relative.setVisibility(View.GONE);
                String json = null;
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {

                    // Server and auth failures show the body's "message" field as the toast.
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221",""+json);
                    Toast.makeText(context, json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {

                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221",""+json);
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
                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                    linear_data.setVisibility(View.GONE);
                    no_data_tv.setVisibility(View.VISIBLE);
                }

            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return params;
            }
        };
        RequestQueue rQueue = MyApplication.getRequestQueue(context);
        sr.setShouldCache(false);
        rQueue.add(sr);
    }



    /**
     * Loads the chat history for the given id. The shared dialog is shown before queuing and
     * dismissed by either callback.
     */
    private void getchatAPI( final String user_id) {


        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", user_id);

        String attrs = "?user_id=" + user_id;
        String url = Tataskykpi_api.Chat_getmessage+attrs;
        Log.e("URLgetchatAPI", url);
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Set before parsing, so even a body that fails to parse marks the adapter as
                // installed for sendMessage.
                Index = 1;
                Log.e("getchatAPI", response);
                ispcustomerchatlist.clear();
                try {
                    // Probes the body as an object with a "message" field; an array body throws
                    // here, the exception is caught, and the array parse below still runs.
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                try {
                    // Each array element becomes one row; created_on is split through DateAndTime
                    // into the time and date kept under currentTime and date. A missing field
                    // stops the loop at that element.
                    JSONArray mainarray = new JSONArray(response);
                    for (int i = 0; i < mainarray.length(); i++) {
                        JSONObject mainObject = mainarray.getJSONObject(i);
                        Log.e("getchatAPI", "" + mainObject);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("message", mainObject.getString("message"));
                        hashMap.put("sent_by", mainObject.getString("sent_by"));
                        hashMap.put("Sender", mainObject.getString("Sender"));
                        hashMap.put("role_name", mainObject.getString("role_name"));
                        hashMap.put("received_by", mainObject.getString("received_by"));
                        hashMap.put("currentTime", new DateAndTime().getTime1(mainObject.getString("created_on")));
                        hashMap.put("date", new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                        hashMap.put("auth_level", mainObject.getString("auth_level"));
                        hashMap.put("read_isp", mainObject.getString("read_isp"));
                        hashMap.put("read_asm", mainObject.getString("read_asm"));
                        hashMap.put("read_asi", mainObject.getString("read_asi"));
                        hashMap.put("Receiver", mainObject.getString("Receiver"));
                        ispcustomerchatlist.add(hashMap);
                        Log.d("eeeeeee",""+mainObject.getString("message"));
                        Log.d("created_on",""+new DateAndTime().getTime1(mainObject.getString("created_on")));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh adapter replaces any earlier one; stack-from-end fills the list from the
                // bottom so the newest, last row is in view.
                messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                ((LinearLayoutManager) linearLayoutManager).setStackFromEnd(true);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Stops before any toast if the fragment has left its Activity.
                if (getActivity() == null) {
                    return;
                }
                String json = null;
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {

                    // Server and auth failures show the body's "message" field as the toast.
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {

                    json = LoginActivity.trimMessage(new String(response.data), "message");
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
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return params;
            }
        };
        RequestQueue rQueue = MyApplication.getRequestQueue(getActivity());
        sr.setShouldCache(false);
        rQueue.add(sr);
    }
    /**
     * True only when an active network exists and reports connected; any exception, such as
     * getActivity returning null after detach, leaves the result false.
     */
    public boolean isNetworkAvailable() {
        boolean connectionStatus = false;
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            boolean networkInfo1 =networkInfo!=null && networkInfo.isConnected();
            connectionStatus=networkInfo1;

        }catch (Exception e){ }
        return connectionStatus;
    }
}
