/*
 * Shows a performance table and a chat thread for the signed-in user, loading both over HTTP with
 * Volley when the device reports a connected network. When the view is built, the fragment reads
 * the session and picks its ids by the auth level "3", "4" or "5". It then sends the performance
 * request (ISPcustomerAPI) and the chat request (getchatAPI), and a retry button repeats the same
 * choice. Responses refill shared HashMap lists that RecyclerView adapters display, and
 * sendMessage posts a chat line and appends it locally. Views and ids live in static fields
 * written by initialize, so the static ISPcustomerAPI depends on that setup having run.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.torlalin.kpi.adapter.ISPCustomerAdapter;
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

public class ISPCustomerFragment extends Fragment {
    public static final String TAG = "ISPCustomerFragment";
    View view;
    EditText chat_message_et;
    Spinner asi_customer_spinner;
    /**
     * One dialog shared by the loading requests. initialize builds a new one for the current
     * activity, and any handler that calls dismiss hides it for every request still in flight.
     */
    static ProgressDialog progressDialog;
    /**
     * These static view fields are reassigned on each initialize, so they always point at the most
     * recently inflated layout, which ISPcustomerAPI then updates.
     */
    static RecyclerView recyclerview_isp_customer;
    static RecyclerView chat_message_recyclerview;
    static RelativeLayout internet_connection_layout;
    static RelativeLayout datalayout_connection;
    static RelativeLayout permance_relative;
    /**
     * The session's auth level as a string. Every branch in this class compares it with "3", "4"
     * or "5", and any other value takes none of the branches.
     */
    static String auth_id;
    /**
     * Sent as "received_by" in sendMessage and as the "asi_id" extra to ChatActivity. It is
     * written by initialize, by the spinner selection and by the fab click, so a message goes to
     * whichever of these last set it.
     */
    static String asi_id;
    static String username;
    String user_id;
    static ISPCustomerAdapter ispcustomerAdapter;
    ASICustomerAdapter asiCustomerAdapter;
    MessageAdapter messageAdapter;

    static TextView no_data_tv;
    /**
     * Rows of the performance table, one map per JSON object. Each performance response clears and
     * refills this same list object before handing it to a new adapter.
     */
    static List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();
    static KPISharedPreference kpiSharedPreference;
    /**
     * Rows of the chat thread. getchatAPI replaces its contents and sendMessage appends to it.
     * MessageAdapter is given this same list, so refreshData can show an appended row without a
     * new adapter.
     */
    List<HashMap<String, String>> ispcustomerchatlist = new ArrayList<>();
    ImageView fab1;
    ImageView msg_send_btn;
    /**
     * Parallel lists filled by loadISPList. Index k of isplist is the spinner label and index k of
     * ispids is its id, with index 0 as the placeholder entry.
     */
    ArrayList<String> isplist;
    ArrayList<String> ispids;
    static Context context;
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * Stays 0 until a chat load succeeds, then becomes 1. sendMessage uses it to choose between
     * refreshing the existing MessageAdapter and creating one.
     */
    int Index = 0;
    /**
     * The id picked in the spinner, or "" when the placeholder is picked. Only the auth "3" fab
     * branch sends it to ChatActivity.
     */
    String ispid = "";
    LinearLayout revenue_isp_layout;
    Button retry_connection_btn;

    static LinearLayout linear_data;
    public ISPCustomerFragment() {
        // Required empty public constructor
    }


    /**
     * initialize has to run before listioner, because the listeners are attached to views that
     * initialize looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_ispcustomer, container, false);
        initialize();
        listioner();
        return view;
    }
    /**
     * Looks up the views, reads the session, chooses asi_id by auth level, and either starts the
     * two loads or shows the no-connection layout.
     */
    private void initialize() {
        recyclerview_isp_customer = (RecyclerView) view.findViewById(R.id.recyclerview_isp_customer);
        chat_message_recyclerview = (RecyclerView) view.findViewById(R.id.chat_message_recyclerview);

        chat_message_et = (EditText) view.findViewById(R.id.chat_message_et);

        fab1 = (ImageView) view.findViewById(R.id.fab1);



        linear_data = (LinearLayout) view.findViewById(R.id.linear_data);

        msg_send_btn = (ImageView) view.findViewById(R.id.msg_send_btn);
        asi_customer_spinner = (Spinner) view.findViewById(R.id.asi_customer_spinner);
        revenue_isp_layout = (LinearLayout) view.findViewById(R.id.revenue_isp_layout);

        permance_relative = (RelativeLayout) view.findViewById(R.id.permance_relative);
        datalayout_connection = (RelativeLayout) view.findViewById(R.id.datalayout_connection);
        internet_connection_layout = (RelativeLayout) view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) view.findViewById(R.id.retry_connection_btn);

        no_data_tv  = (TextView) view.findViewById(R.id.no_data_tv);



        // A new dialog is bound to the current activity on every view creation. The static field
        // keeps only the latest one.
        progressDialog = new ProgressDialog(getActivity());
        chat_message_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        kpiSharedPreference = new KPISharedPreference();

        // Stored statically so that the static ISPcustomerAPI has a Context for its adapter,
        // layout manager and toasts.
        context = getActivity();
        session = new SessionManager(getActivity());
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");

        username = userDetails.get("username");
        auth_id = userDetails.get("auth");

        // auth_id must not be null, since equals is called on it. For a level other than the three
        // listed, asi_id keeps its earlier value, which is null on a first run.
        if (auth_id.equals("4")){
                asi_id = kpiSharedPreference.getispuserid(getActivity());
                Log.e("asi", "hoiiiii");

        }else if (auth_id.equals("5")){
            Log.e("asi", "hoiiiii");
            asi_id = userDetails.get("company_id");
        }else if (auth_id.equals("3")){
            asi_id = kpiSharedPreference.getispuserid(getActivity());
            Log.e("asm", "" + asi_id);
        }

        isplist = new ArrayList<>();
        ispids = new ArrayList<>();

        // When online, both requests are queued and the data layout is shown at once, before any
        // reply. When offline, only the connection layout with the retry button is shown.
        if (isNetworkAvailable()) {
          Log.e("hiii","hell4ro");

            if (auth_id.equals("4")) {
                // This local user_id shadows the field, so the field keeps the session "u_id" that
                // sendMessage posts as "sent_by".
                String ispId = kpiSharedPreference.getispid(getActivity());
                String user_id = kpiSharedPreference.getispuserid(getActivity());
                Log.e("user_id  q   ", "" + ispId);
                ISPcustomerAPI(ispId);
                getchatAPI(user_id);
                revenue_isp_layout.setVisibility(View.GONE);
            } else if (auth_id.equals("5")) {
                revenue_isp_layout.setVisibility(View.GONE);
                // Auth "5" passes the login username as the vendor id for the performance table
                // and the session "u_id" for the chat thread.
                ISPcustomerAPI(username);
                getchatAPI(user_id);
            } else if (auth_id.equals("3")) {
                // Auth "3" takes both ids from KPISharedPreference, as auth "4" does. It differs
                // only in the fab extras and in the adapter choice in ISPcustomerAPIASI.
                ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                String ispUserId = kpiSharedPreference.getispuserid(getActivity());
                Log.e("user_id", "" + ispUserId);
                getchatAPI(ispUserId);
                revenue_isp_layout.setVisibility(View.GONE);
            }
            // The layouts switch before the responses arrive. A later failure toasts and hides the
            // table area, but leaves the data layout visible.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
       }else {
            Log.e("hiii","hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }
    /**
     * Wires the retry button, the ISP spinner, the chat fab and the send button.
     */
    private void listioner(){
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry repeats the branch choice from initialize against the stored auth_id,
                // username and user_id. It does not read the session again.
                if (isNetworkAvailable()) {
                    if (auth_id.equals("4")) {
                        String ispId = kpiSharedPreference.getispid(getActivity());
                        String ispUserId = kpiSharedPreference.getispuserid(getActivity());
                        Log.e("user_id122", "" + ispUserId);
                        ISPcustomerAPI(ispId);
                        getchatAPI(ispUserId);
                        revenue_isp_layout.setVisibility(View.GONE);
                    } else if (auth_id.equals("5")) {
                        revenue_isp_layout.setVisibility(View.GONE);
                        ISPcustomerAPI(username);
                        getchatAPI(user_id);
                    } else if (auth_id.equals("3")) {
                        ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                        String ispUserId = kpiSharedPreference.getispuserid(getActivity());
                        getchatAPI(ispUserId);
                        revenue_isp_layout.setVisibility(View.GONE);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                }else {

                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });

        asi_customer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long arg3) {
                try {

                    // Position 0 is the placeholder. The chat list is cleared in place and a fresh
                    // adapter is attached, so the thread shows as empty.
                    if (pos == 0) {
                        permance_relative.setVisibility(View.GONE);
                        ispid = "";

                        ispcustomerchatlist.clear();
                        messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                        chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        chat_message_recyclerview.smoothScrollToPosition(130);
                    } else {
                        Log.e(": spin_isp", pos + "");


                        // Positions above 0 index both parallel lists. For example, pos 2 selects
                        // ispids[2], the user_id of the second server row, because index 0 holds
                        // the placeholder. asi_id takes the label text at that position, such as
                        // "name - first".
                        ispid = ispids.get(pos);
                        asi_id=isplist.get(pos);
                        Log.e(": spin_isp", "" + ispid);
                        Log.e(": spin_ispasi_id", "" + asi_id);
                    }

                } catch (Exception ex) {
                    Log.d("ISPCustomerFragment", "Exception in loadisp():\n" + ex.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Opens ChatActivity with the extras "ispid", "user_id", "auth_id" and "asi_id". Auth "4"
        // and "5" send the fixed ispid "12".
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auth_id.equals("5")){
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid","12");
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",asi_id);
                    startActivity(intent);

                }else if (auth_id.equals("4")){
                    // Overwriting the field here means later sendMessage calls also address this
                    // id.
                    asi_id = kpiSharedPreference.getispuserid(getActivity());
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid","12");
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",asi_id);
                    startActivity(intent);
                }else if (auth_id.equals("3")){

                    // Auth "3" reloads asi_id and user_id from prefs and session, and passes the
                    // spinner's ispid, which is "" if nothing or the placeholder was picked.
                    asi_id = kpiSharedPreference.getispuserid(getActivity());
                    user_id  = userDetails.get("u_id");
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid",ispid);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",asi_id);
                    startActivity(intent);
                }
            }
        });

        // Text that is empty or only whitespace only shows a toast. Otherwise the soft keyboard is
        // hidden using the fragment view's window token, so getView() must be non-null, and then
        // the message is sent.
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chat_message_et.getText().toString().trim().isEmpty()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    sendMessage();

                } else
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the ISP choices for an asi_code and fills the spinner. It shows the shared dialog
     * first and clears both parallel lists before the request, so a failed request leaves the
     * lists empty.
     */
    private void loadISPList(String asi_code) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        try {
            isplist.clear();
            ispids.clear();

             String url = Tataskykpi_api.ISPList+"getasibasedisp?asi_code="+ asi_code;

             Log.e(TAG, url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray != null) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The placeholder is inserted once, just before the first row, and
                                // only when the array has rows. With 2 server rows the lists get 3
                                // entries: "Select ISP"/"0", then the rows at indexes 1 and 2. An
                                // empty array leaves both lists empty, and the spinner gets an
                                // empty adapter.
                                if (i == 0) {
                                    isplist.add("Select ISP");
                                    ispids.add("0");
                                }
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // optString yields "" for a missing key, so a row without
                                // "username" or "first_name" is still added, with a partial label.
                                String isp = jsonObject.optString("username") + " - " + jsonObject.optString("first_name");
                                String id = jsonObject.optString("user_id");
                                isplist.add(isp);
                                ispids.add(id);
                            }
                                // The dialog is dismissed before the activity check, so it does
                                // not stay on screen when the fragment has been detached.
                                progressDialog.dismiss();
                                if (getActivity() == null) {
                                    return;
                                }
                                try {
                                    // Needs getContext(), which the check above makes sure of.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    asi_customer_spinner.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    String message = "";
                    // Maps the Volley error type to a toast text. For a ServerError, only status
                    // 404 gets the "No ISP" text, and other statuses or a missing response get the
                    // generic server text.
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));
                            if (networkResponse.statusCode == 404) {
                                message = "No ISP Available in this Company";
                                Log.d("qqqqqq", " " + networkResponse.data);
                            } else message = "The server could not be found. Please try again after some time!!";
                        } else message = "The server could not be found. Please try again after some time!!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }
                    Log.e("eeeee", "onErrorResponse: " + error.toString());

                    // Error types not listed above, such as a plain VolleyError, leave message
                    // empty, and no toast is shown.
                    if (!message.isEmpty()) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request in this class sends the same CLIENT_KEY header.
                    Map<String, String> headers = new HashMap<String, String>();

                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }
            };
            // The app's shared request queue. Caching is off, so every call reaches the
            // server.
            RequestQueue mRequestQueue = MyApplication.getRequestQueue(getContext());

            jsonArrayRequest.setShouldCache(false);

            mRequestQueue.add(jsonArrayRequest);

        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }

    /**
     * Posts the typed text to the chat endpoint. On success it appends a local row instead of
     * reloading the thread from the server.
     */
    private void sendMessage() {

        // Emptiness is checked again here, and the input is cleared before the request, so the
        // typed text is gone even if the post fails.
        final String msg = chat_message_et.getText().toString().trim();
        if (msg.isEmpty()) {
            return;
        } else {
            chat_message_et.setText("");

            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Submitting...please wait");
            // Time and date are taken when the message is sent, not when the reply arrives. "hh"
            // is a 12-hour clock, so 14:05 is shown as "02:05".
            Date currentTime = Calendar.getInstance().getTime();
            final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
            Log.e("currentTime11", "" + sdfs.format(currentTime));

             Calendar calendar = Calendar.getInstance();
             SimpleDateFormat mdformats = new SimpleDateFormat("dd-MMM-yyyy");
             final String strDates = mdformats.format(calendar.getTime());
            Log.e("strDate", strDates + "");



            // A POST whose form body comes from getParams below.
            String Url = Tataskykpi_api.Chat_chat_to_asi;

            Log.e("Defective_check",Url);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }

                            Log.e("response",""+response);
                            // The local row uses the keys "message", "sent_by", "currentTime",
                            // "Sender" and "date", a subset of the keys getchatAPI stores.
                            // "Sender" is built from the session "first_name" and "lastname".
                            HashMap<String, String> data = new HashMap<>();
                            data.put("message", msg);
                            data.put("sent_by", user_id);
                            data.put("currentTime", sdfs.format(currentTime));
                            data.put("Sender", userDetails.get("first_name") + " " + userDetails.get("lastname"));
                            data.put("date", strDates);
                            ispcustomerchatlist.add(data);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // With Index 1 the adapter already holds this same list, so a
                                    // refresh and a scroll to the last row are enough. With Index
                                    // 0 no chat load has succeeded yet, so a new adapter is
                                    // attached.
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
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // errorMessage stays empty unless a branch below sets it, and the
                            // toast at the end then falls back to the generic server text.
                            String errorMessage = "", errorData = "";
                            NetworkResponse response = error.networkResponse;
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (error instanceof NetworkError) {
                                errorMessage = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                Log.e("stackcheck1111", "3" + error.toString());
                                // A ServerError with a body takes the "data" field from that body
                                // for status 404 or 400, through LoginActivity.trimMessage. Other
                                // statuses leave errorMessage empty.
                                if (response != null && response.data != null) {
                                    switch(response.statusCode){
                                        case 404:
                                             errorData = LoginActivity.trimMessage(new String(response.data), "data");
                                            if(errorData != null){
                                                errorMessage=  errorData;
                                            }
                                            break;
                                        case 400:
                                            errorData =LoginActivity.trimMessage(new String(response.data), "data");
                                            if(errorData != null){
                                                errorMessage=  errorData;
                                            }
                                            break;
                                    }

                                } else {
                                    errorMessage = "The server could not be found. Please try again after some time!!";
                                }
                            } else if (error instanceof AuthFailureError) {
                                errorData =LoginActivity.trimMessage(new String(response.data), "data");
                                if(errorData != null){
                                    errorMessage=  errorData;
                                }
                            } else if (error instanceof ParseError) {
                                errorMessage = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                errorMessage = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                errorMessage = "Connection TimeOut! Please check your internet connection.";
                            } else {
                                // Error types not matched above get the same 404/400 handling of
                                // the body.
                                if (response != null && response.data != null) {
                                    switch(response.statusCode){
                                        case 404:
                                            errorData = LoginActivity.trimMessage(new String(response.data), "data");
                                            if(errorData != null){
                                                errorMessage=  errorData;
                                            }
                                            break;
                                        case 400:
                                            errorData =LoginActivity.trimMessage(new String(response.data), "data");
                                            if(errorData != null){
                                                errorMessage=  errorData;
                                            }
                                            break;
                                    }

                                } else {
                                    errorMessage = "The server could not be found. Please try again after some time!!";
                                }
                            }
                            Log.e("Category", "onErrorResponse: " + error.toString());
                            // The generic server text is shown when no branch produced a message.
                            if (errorMessage == ""){
                                Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("message", msg);
                    params.put("sent_by", user_id);
                    params.put("auth_level", auth_id);
                    params.put("received_by", asi_id);
                    Log.e("Param", "" + params);
                    return params;
                }

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();

                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    Log.e("Paramhearder", "" + headers.keySet());
                    return headers;
                }
            };
            Log.e("String_Request", "msg " + stringRequest);
            RequestQueue mReqQueue = MyApplication.getRequestQueue(getActivity());
            stringRequest.setShouldCache(false);
            mReqQueue.add(stringRequest);
        }
    }
    /**
     * Loads performance rows with a fixed query string and shows the shared dialog. ispId is only
     * handed to the adapter. On success, auth "3" gets ISPCustomerAdapter and every other level
     * gets ASICustomerAdapter, both over ispcustomerlist.
     */
    private void ISPcustomerAPIASI(String ispId) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        Log.e("user_id ", "1502739");

        String URL = Tataskykpi_api.Upload_asi_detail_get_asi_performance + "?asi_code=1502739&group_id=1";

        Log.e("URL", URL);
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                permance_relative.setVisibility(View.VISIBLE);
                Log.e("todolistresponse", response);
                // The list is cleared before parsing. A body that is not a JSON array therefore
                // leaves the table empty, and an adapter is still attached.
                ispcustomerlist.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.e("todolist mainObject", "" + jsonObject);

                        HashMap<String, String> todolist = new HashMap<>();

                        // The row's "asi_code" is stored under "vendor_id", so both adapters read
                        // the same key as in ISPcustomerAPI rows. These rows carry no "column_id".
                        todolist.put("vendor_id", jsonObject.getString("asi_code").trim());
                        todolist.put("fd", jsonObject.getString("fd").trim());
                        todolist.put("md", jsonObject.getString("md").trim());
                        todolist.put("commit", jsonObject.getString("commit").trim());
                        todolist.put("group_name", jsonObject.getString("group_name").trim());
                        todolist.put("column_name", jsonObject.getString("column_name").trim());
                        todolist.put("bm", jsonObject.getString("bm").trim());
                        todolist.put("abbr", jsonObject.getString("abbr").trim());
                        ispcustomerlist.add(todolist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               if(auth_id.equals("3")) {
                  ispcustomerAdapter = new ISPCustomerAdapter(getActivity(), ispcustomerlist,auth_id, ispId, "ISPCustomerFragment" );
                  recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                  recyclerview_isp_customer.setAdapter(ispcustomerAdapter);
               }else {
                   asiCustomerAdapter = new ASICustomerAdapter(getActivity(), ispcustomerlist,auth_id, ispId, "ISPCustomerFragment");
                   recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                   recyclerview_isp_customer.setAdapter(asiCustomerAdapter);
               }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Any error hides the table area before the type-specific toast.
                permance_relative.setVisibility(View.GONE);
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json1;
                    json1 = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json1);


                    Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json1;
                    json1 = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", json1 + "");
                    Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());

                // A 404 also hides linear_data. ISPcustomerAPI shows it again on its next success.
                if (response != null && response.statusCode == 404) {
                    String finalJson = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                    linear_data.setVisibility(View.GONE);

                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue mRequestQueue = MyApplication.getRequestQueue(getActivity());
        jsonArrayRequest.setShouldCache(false);

        mRequestQueue.add(jsonArrayRequest);
    }

    /**
     * Static loader for the performance table, keyed by vendor_id with group_id=1. It uses only
     * static fields (context, the views, auth_id, username), so it must not run before initialize
     * has set them. It does not show the dialog itself.
     */
    public static void  ISPcustomerAPI(String ispId) {


        Log.e("user_id ",username);

        String URL = Tataskykpi_api.get_isp_performance + "?vendor_id="+ispId+"&group_id=1";

        Log.e("URL", URL);
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success shows the table area and hides the no-data text before parsing, so a
                // reply with zero rows shows an empty table rather than the no-data text.
                permance_relative.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                Log.e("todolistresponse", response);
                Log.e("todolistresponse", "heelllll");

                ispcustomerlist.clear();
                try {
                    // An array body fails this object parse. The exception is only printed, and
                    // the array parse below proceeds.
                    JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // getJSONObject and getString throw on a missing key, which ends the loop. For
                    // example, with 3 objects where the third lacks "bm", the list keeps the first
                    // 2 and the adapter below still shows them.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.e("todolist mainObject", "" + jsonObject);

                        HashMap<String, String> todolist = new HashMap<>();

                        todolist.put("vendor_id", jsonObject.getString("vendor_id").trim());
                        todolist.put("fd", jsonObject.getString("fd").trim());
                        todolist.put("md", jsonObject.getString("md").trim());
                        todolist.put("commit", jsonObject.getString("commit").trim());
                        todolist.put("group_name", jsonObject.getString("group_name").trim());
                        todolist.put("column_name", jsonObject.getString("column_name").trim());
                        todolist.put("bm", jsonObject.getString("bm").trim());
                        todolist.put("column_id", jsonObject.getString("column_id").trim());
                        todolist.put("abbr", jsonObject.getString("abbr").trim());
                        ispcustomerlist.add(todolist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    // The adapter is rebuilt on each success from the statically stored context,
                    // with the vendor id passed through as ispId.
                    ispcustomerAdapter = new ISPCustomerAdapter(context, ispcustomerlist,auth_id, ispId, "ISPCustomerFragment");
                    recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(context));
                    recyclerview_isp_customer.setAdapter(ispcustomerAdapter);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error dismisses the shared dialog, hides the table area and shows the no-data
                // text. For TimeoutError there is no toast.
                progressDialog.dismiss();
                permance_relative.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json1;
                    json1 = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json1);


                    Toast.makeText(context, json1, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json1;
                    json1 = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", json1 + "");
                    Toast.makeText(context, json1, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(context, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                }
                Log.e("Category", "onErrorResponse: " + error.toString());

                // A 404 also hides linear_data, which the next successful response makes visible
                // again.
                if (response != null && response.statusCode == 404) {
                    String finalJson = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                    linear_data.setVisibility(View.GONE);

                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue mRequestQueue = MyApplication.getRequestQueue(context);
        jsonArrayRequest.setShouldCache(false);

        mRequestQueue.add(jsonArrayRequest);
    }

    /**
     * Loads the chat thread for a user id, replacing the contents of ispcustomerchatlist and
     * attaching a new MessageAdapter. It shows the shared dialog, which either reply dismisses.
     */
    private void getchatAPI(final String ispid) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        Log.e("user_id ", ispid);

        final String URL = Tataskykpi_api.Chat_getmessage + "?user_id=" + ispid ;

        Log.e("URLgetchatAPI", URL);
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Index becomes 1 only on success, before parsing, so later sends refresh the
                // adapter created below.
                Index = 1;
                Log.e("getchatAPI", response);
                // The list is cleared in place, so the adapter that sendMessage refreshes always
                // sees the same list object.
                ispcustomerchatlist.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.e("getchatAPI", "" + jsonObject);

                        HashMap<String, String> data = new HashMap<>();

                        data.put("message", jsonObject.getString("message"));
                        data.put("sent_by", jsonObject.getString("sent_by"));
                        data.put("Sender", jsonObject.getString("Sender"));
                        data.put("role_name", jsonObject.getString("role_name"));
                        data.put("received_by", jsonObject.getString("received_by"));
                        // "created_on" is split by DateAndTime into a time string and a date
                        // string, matching the "currentTime" and "date" keys that sendMessage
                        // writes.
                        data.put("currentTime", new DateAndTime().getTime1(jsonObject.getString("created_on")));
                        data.put("date", new DateAndTime().getDateOnly(jsonObject.getString("created_on")));
                        data.put("auth_level", jsonObject.getString("auth_level"));
                        data.put("read_isp", jsonObject.getString("read_isp"));
                        data.put("read_asm", jsonObject.getString("read_asm"));
                        data.put("read_asi", jsonObject.getString("read_asi"));
                        data.put("Receiver", jsonObject.getString("Receiver"));

                        ispcustomerchatlist.add(data);

                        Log.d("eeeeeee", ""+jsonObject.getString("message"));
                        Log.d( "created_on",""+new DateAndTime().getTime1(jsonObject.getString("created_on")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);

                // With stack-from-end the layout fills from the bottom, so the latest messages are
                // visible without scrolling.
                LinearLayoutManager chatManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                chat_message_recyclerview.setLayoutManager(chatManager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                chatManager.setStackFromEnd(true);

            }
        }, new com.android.volley.Response.ErrorListener() {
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
                    String json1;
                    json1 = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json1);


                    Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json1;
                    json1 = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json1);


                    Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                // On error the thread is emptied and a fresh adapter is attached. Index keeps its
                // value, so a later send may refresh this new adapter.
                ispcustomerchatlist.clear();

                messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                chat_message_recyclerview.setAdapter(messageAdapter);
                chat_message_recyclerview.smoothScrollToPosition(130);

                Log.e("Category", "onErrorResponse: " + error.toString());


            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue mRequestQueue = MyApplication.getRequestQueue(getActivity());
        jsonArrayRequest.setShouldCache(false);

        mRequestQueue.add(jsonArrayRequest);
    }
    /**
     * Returns true only when there is an active network that reports connected. Any exception,
     * such as getActivity() returning null after detach, yields false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
