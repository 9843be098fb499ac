/*
 * Shows a performance summary and a chat thread for the stored vendor or asi account. When the
 * view is created it reads the session and shared-preference ids, checks connectivity and, for
 * auth level "4" or "3", starts two Volley GET requests: one for performance rows and one for the
 * chat history. Performance replies fill ispcustomerlist, count red and green results by comparing
 * fd and md against bm, and feed a new BottomCustomerAdapter; chat replies fill
 * ispcustomerchatlist for MessageASIAdapter. Sending a message posts it and appends a local copy
 * to that same list, and the Index flag tells whether a chat adapter already exists. Every request
 * goes through the application's shared queue with caching off, and each callback returns early
 * once the fragment is detached.
 */
package com.torlalin.kpi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import com.torlalin.kpi.adapter.BottomCustomerAdapter;
import com.torlalin.kpi.adapter.MessageASIAdapter;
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

public class ButtomQualityFragment extends Fragment {
    /**
     * Passed as the last argument to each BottomCustomerAdapter built here, together with auth_id
     * and the id the rows were requested for, so changing it changes what the adapter receives.
     */
    public static final String TAG = "ButtomCustomerFragment";
    /**
     * Replaced by a new instance after every successful performance response rather than
     * refreshed, so it always wraps ispcustomerlist as last filled.
     */
    BottomCustomerAdapter ispcustomerAdapter;
    RecyclerView recyclerview_isp_customer,chat_message_recyclerview;
    TextView title_name,green_tv,red_tv;
    EditText chat_message_et;
    ImageView call_img,mail_img,fab1,msg_send_btn;
    /**
     * Performance rows, one map per element of the response array, keyed vendor_id, fd, md,
     * commit, group_name, column_name, bm and abbr. Both performance loaders clear it at the start
     * of a successful response, so a retry replaces rows instead of appending; the error path
     * leaves it untouched but hides the panel that shows it.
     */
    List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();

    RelativeLayout permance_relative,datalayout_connection;
    /**
     * Loading dialog shared by the two performance loaders and the two chat loaders. On creation
     * two of them run at once, each calls show() on this same instance and each reply calls
     * dismiss(), so the dialog closes when the first of the two replies arrives. sendMessage
     * builds its own local dialog instead.
     */
    ProgressDialog progressDialog;
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * Static, so every instance of this fragment shares it; intilize assigns a fresh
     * KPISharedPreference each time a view is created, and all later reads go through it with
     * getActivity() as the context.
     */
    static  KPISharedPreference kpiSharedPreference;
    /**
     * auth_id picks the code path throughout: "4" uses the vendor endpoints, "3" the asi
     * endpoints, and "5" matters only to the chat button. isp_user_id holds the stored user id and
     * becomes received_by when a message is posted.
     */
    String user_id,username,auth_id,vendor_id,isp_user_id,asi_id;
    TextView no_data_tv;
    RelativeLayout internet_connection_layout;
    Button retry_connection_btn;
    LinearLayout linear_data;
    MessageASIAdapter messageAdapter;
    /**
     * Chat messages shown by messageAdapter. The chat loaders clear and refill it, sendMessage
     * appends to it on success, and every MessageASIAdapter built here wraps this same list
     * object, so adding to it and calling refreshData shows the new row without a reload.
     */
    List<HashMap<String, String>> ispcustomerchatlist = new ArrayList<>();
    /**
     * 0 until a chat history load succeeds, then 1 for the life of the instance; sendMessage reads
     * it to choose between refreshing the existing messageAdapter and building a new one. A failed
     * chat load does not change it.
     */
    int Index=0;
    /**
     * The framework recreates fragments through this no-argument constructor, so nothing is passed
     * in; all ids come from the session and shared preferences in intilize.
     */
    public ButtomQualityFragment() {
        // Required empty public constructor
    }
    /**
     * Inflates the layout, lets intilize bind views and start the loads, and only then has
     * listiner attach click handlers; listiner must run second because it dereferences the views
     * that intilize looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buttom_quality, container, false);
        intilize(view);
        listiner(view);
        return view;
    }
    /**
     * Binds every view, reads the logged-in user's session values and the stored vendor and user
     * details, then either starts the requests for the current auth level or shows the offline
     * panel. The requests are asynchronous, so this method returns with empty lists and the
     * replies fill the views later.
     */
    private void intilize(View view) {
        call_img=(ImageView)view.findViewById(R.id.call_img);
        mail_img=(ImageView)view.findViewById(R.id.mail_img);
        title_name=(TextView) view.findViewById(R.id.title_name);
        recyclerview_isp_customer=(RecyclerView)view.findViewById(R.id.recyclerview_isp_customer) ;
        chat_message_recyclerview=(RecyclerView)view.findViewById(R.id.chat_message_recyclerview);
        chat_message_et=(EditText)view.findViewById(R.id.chat_message_et);
        permance_relative=(RelativeLayout)view.findViewById(R.id.relative_data) ;
        datalayout_connection=(RelativeLayout)view.findViewById(R.id.datalayout_connection) ;
        no_data_tv=(TextView)view.findViewById(R.id.no_data_tv);

        fab1=(ImageView)view.findViewById(R.id.fab1);

        internet_connection_layout=(RelativeLayout) view.findViewById(R.id.internet_connection_layout) ;
        retry_connection_btn=(Button) view.findViewById(R.id.retry_connection_btn) ;
        linear_data=(LinearLayout)view.findViewById(R.id.linear_data) ;
        msg_send_btn=(ImageView)view.findViewById(R.id.msg_send_btn) ;
        green_tv=(TextView) view.findViewById(R.id.green_tv);
        red_tv=(TextView) view.findViewById(R.id.red_tv);

        // Session values: u_id becomes sent_by when posting, auth decides the branch below and in
        // the click handlers, and company_id is sent to the chat screen only for auth level "5".
        // first_name and lastname are read from the same map when a sent message is shown.
        session=new SessionManager(getActivity());
        userDetails=session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        asi_id = userDetails.get("company_id");
        kpiSharedPreference=new KPISharedPreference();
        // isp_user_id and vendor_id come from shared preferences, not the session; the same stored
        // user id is reused below as login_user_id for the chat history and later as received_by
        // in sendMessage.
        isp_user_id=kpiSharedPreference.getuserid(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Multi-line text input lets the message box accept line breaks; sendMessage trims only
        // leading and trailing whitespace, so inner line breaks are posted as typed.
        chat_message_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        vendor_id =kpiSharedPreference.getVendorid(getActivity());
        Log.e("kpiSharedPreference",""+kpiSharedPreference.getVendorid(getActivity()));
        // The header shows the stored vendor name; it is set before the network check, so it
        // appears offline too.
        title_name.setText(kpiSharedPreference.getVendorname(getActivity()));
        // With a connection, requests are started and the data layout shown; without one only the
        // retry panel is visible. The retry button repeats this same block.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hell4ro");
            // Auth level "4" loads performance by vendor id plus the chat history; "3" loads asi
            // performance, passing the same stored vendor id as the asi_code query value. Any
            // other level starts no request but still switches to the data layout.
            if(auth_id.equals("4")){
                vendor_id =kpiSharedPreference.getVendorid(getActivity());
                isp_user_id=kpiSharedPreference.getuserid(getActivity());
                // The vendor id goes into ISPcustomerAPI's parameter, named asi_id there, which is
                // used both in the query string and as the id handed to the adapter.
                ISPcustomerAPI(vendor_id);

                String login_user_id=kpiSharedPreference.getuserid(getActivity());
                getchatAPI(login_user_id);
            }else if(auth_id.equals("3")){
                vendor_id =kpiSharedPreference.getVendorid(getActivity());
                isp_user_id=kpiSharedPreference.getuserid(getActivity());
                ISPcustomerASIAPI(vendor_id);

                String login_user_id=kpiSharedPreference.getuserid(getActivity());
                getchatASIAPI(login_user_id);
            }
            // Visibility is switched right after queuing, before any reply; a later performance
            // error hides only the inner data panel and shows no_data_tv, while
            // datalayout_connection stays visible.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        }

        else {
            Log.e("hiii", "hello1223");
            // The offline panel holds retry_connection_btn; nothing is requested until it is
            // pressed.
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }
    /**
     * Attaches the five click handlers for retry, mail, call, the chat screen button and sending a
     * message.
     */
    private void listiner(View view) {
        // Repeats the start-up logic from intilize, re-reading vendor_id and isp_user_id, so a
        // retry picks up stored values that changed meanwhile. The performance and chat lists are
        // cleared by their replies, so pressing retry twice does not double the rows.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()) {
                    Log.e("hiii", "hell4ro");
                    if(auth_id.equals("4")){
                        vendor_id =kpiSharedPreference.getVendorid(getActivity());
                        isp_user_id=kpiSharedPreference.getuserid(getActivity());
                        ISPcustomerAPI(vendor_id);

                        String login_user_id=kpiSharedPreference.getuserid(getActivity());
                        getchatAPI(login_user_id);
                    }else if(auth_id.equals("3")){
                        vendor_id =kpiSharedPreference.getVendorid(getActivity());
                        isp_user_id=kpiSharedPreference.getuserid(getActivity());
                        ISPcustomerASIAPI(vendor_id);

                       String login_user_id=kpiSharedPreference.getuserid(getActivity());
                        getchatASIAPI(login_user_id);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                }

                else {
                    Log.e("hiii", "hello1223");
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }

            }
        });


        // ACTION_SEND with type message/rfc822 limits the chooser to apps that handle email; the
        // stored address goes in a one-element EXTRA_EMAIL array so it fills the recipient field.
        mail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email=kpiSharedPreference.getemail(getActivity());

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }

        });

        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user, so no call permission is needed. The stored mobile number is appended to
        // "tel:" as stored.
        call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobilenumber=kpiSharedPreference.getmobilenumber(getActivity());
                Intent call = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mobilenumber));
                startActivity(call);
            }
        });

        // Opens ChatActivity with extras ispid, user_id, auth_id and asi_id. ispid is the same
        // fixed "12" in every branch; for auth "5" asi_id is the session company_id, for "4" and
        // "3" it is the stored user id. Any other auth level does nothing.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(auth_id.equals("5")){
                    // This local shadows the isp_user_id field, so the field that sendMessage
                    // posts as received_by is not changed by opening the chat screen.
                    String isp_user_id="12";

                    Intent intent= new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid",isp_user_id);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",asi_id);
                    startActivity(intent);
                }
                else if(auth_id.equals("4")){
                    String login_user_id=kpiSharedPreference.getuserid(getActivity());

                    String isp_user_id="12";

                    Intent intent= new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid",isp_user_id);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",login_user_id);
                    startActivity(intent);
                }
                else if(auth_id.equals("3")){
                    String login_user_id=kpiSharedPreference.getuserid(getActivity());

                    String isp_user_id="12";

                    // user_id is reassigned from the session before use, which also updates the
                    // field that sendMessage posts as sent_by.
                    user_id = userDetails.get("u_id");
                    Intent intent= new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid",isp_user_id);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",login_user_id);
                    startActivity(intent);
                }
            }
        });

        // A message made only of spaces counts as empty after trim and shows a toast instead of
        // posting. Otherwise the keyboard is hidden first, using the window token of the
        // fragment's root view, and then sendMessage runs.
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chat_message_et.getText().toString().trim().isEmpty()) {
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    sendMessage();
                } else {
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Posts the typed text as a form request to the chat endpoint with sent_by, auth_level and
     * received_by. On success a local copy of the message, stamped with the send time, is appended
     * to ispcustomerchatlist and shown without reloading the history; on failure a toast describes
     * the error.
     */
    private void sendMessage() {

        final String message = chat_message_et.getText().toString().trim();
        // Repeats the empty check from the click handler so that no caller can post a blank
        // message.
        if (message.isEmpty()) {
            return;
        }
        // The box is emptied before the request is queued; if the post fails the typed text is not
        // put back.
        chat_message_et.setText("");
        // A local dialog that shadows the field; the callbacks below dismiss this one, not the
        // shared loading dialog.
        final ProgressDialog progressDialog=new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Submitting...please wait");
        // Time and date are taken when the user sends, not when the server replies, and are kept
        // final so the callbacks can read them.
        final Date currentTime = Calendar.getInstance().getTime();
        // hh is the 12-hour clock with no AM/PM marker, so a send at 14:05 is stored as "02:05";
        // loaded messages instead get their time from created_on through DateAndTime.
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
        Log.e("currentTime11", "" + sdfs.format(currentTime));
        Calendar calendar = Calendar.getInstance();
        // Day, short month name and four-digit year in the device's default locale; this fills the
        // "date" key that the chat loaders also fill for loaded messages.
        final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        final String strDate = df.format(calendar.getTime());
        Log.e("strDate", "" + strDate);

        String Defective_check = Tataskykpi_api.Chat_chat_to_asi;
        Log.e("Defective_check", Defective_check);
        // The request body comes from getParams and the headers from getHeaders in the anonymous
        // subclass below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Defective_check, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Once the fragment is detached getActivity() returns null, and the Toast and
                // adapter calls below need that context, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                Log.e("response", "" + response);
                // Holds only the keys a send can supply: message, sent_by, currentTime, Sender and
                // date. Keys such as role_name, received_by and the read flags, which loaded
                // messages carry, are absent from this map.
                HashMap<String, String> defecttype = new HashMap<>();
                defecttype.put("message", message);
                defecttype.put("sent_by", user_id);
                defecttype.put("currentTime", sdfs.format(currentTime));
                // The sender name joins the session first_name and lastname with one space.
                defecttype.put("Sender", userDetails.get("first_name")+" "+userDetails.get("lastname"));
                defecttype.put("date", strDate);
                // The map is added to the list before the view update posted below runs.
                ispcustomerchatlist.add(defecttype);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Index 1 means a chat load succeeded and already built messageAdapter
                        // over this list, so a refresh is enough. scrollToPosition(size) is
                        // followed by a smooth scroll to the last index: with 5 messages that is
                        // position 4.
                        if (Index== 1) {
                            messageAdapter.refreshData();
                            chat_message_recyclerview.scrollToPosition(ispcustomerchatlist.size());
                            chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);
                        }else if(Index==0 ) {
                            messageAdapter = new MessageASIAdapter(getActivity(), ispcustomerchatlist);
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
                String json = "";
                String trimmed;
                // networkResponse holds the HTTP status and body when the server replied; it is
                // null when no reply arrived, which is why the status-code branches test it first.
                NetworkResponse response=error.networkResponse;
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (error instanceof NetworkError) {
                    json = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError ) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    // Only status 400 and 404 are read, and trimMessage extracts the "data" field
                    // of the body. Any other status leaves json unset, so the generic toast is
                    // shown.
                    if(response!=null && response.data!=null) {
                        switch (response.statusCode) {
                            case 400:
                                trimmed = LoginActivity.trimMessage(new String(response.data), "data");
                                if (trimmed != null) {
                                    json = trimmed;
                                }
                                break;
                            case 404:
                                trimmed = LoginActivity.trimMessage(new String(response.data), "data");
                                if (trimmed != null) {
                                    json = trimmed;
                                }
                                break;
                        }
                    }
                }
                else if (error instanceof AuthFailureError) {
                    // For an authentication failure the "data" field of the reply body is shown
                    // when trimMessage finds one.
                    trimmed = LoginActivity.trimMessage(new String(response.data), "data");
                    if (trimmed != null) {
                        json = trimmed;
                    }
                }
                else if (error instanceof ParseError) {
                    json ="Parsing error! Please try again after some time!!";
                }
                else if (error instanceof NoConnectionError) {
                    json = "Cannot connect to Internet...Please check your connection!";
                }
                else if (error instanceof TimeoutError) {
                    json = "Connection TimeOut! Please check your internet connection.";
                }
                else {
                    // For any other error type the same 400 and 404 handling applies when a reply
                    // body exists.
                    if(response!=null && response.data!=null){
                        // check status code
                        if(response == null || response.data == null)
                            json = "The server could not be found. Please try again after some time!!";
                        else {
                            switch (response.statusCode) {
                                case 400:
                                    trimmed = LoginActivity.trimMessage(new String(response.data), "data");
                                    if (trimmed != null) {
                                        json = trimmed;
                                    }
                                    break;
                                case 404:
                                    trimmed = LoginActivity.trimMessage(new String(response.data), "data");
                                    if (trimmed != null) {
                                        json = trimmed;
                                    }
                                    break;
                            }
                        }
                    }
                }
                Log.e("Category", "onErrorResponse: " + error.toString());

                // When no branch set a message, json still holds its initial value and the fixed
                // server message is shown; otherwise the extracted or chosen text is.
                if(json=="")
                {
                    Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("message",message);
                params.put("sent_by", user_id);
                params.put("auth_level", auth_id);
                params.put("received_by", isp_user_id);
                Log.e("Param", "" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                Log.e("Paramhearder", "" + headers.keySet());
                return headers;
            }
        };

        //Adding the string request to the queue
        Log.e("String_Request", "msg " + stringRequest);
        // The app's one shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // With caching off the reply is not stored by Volley, so every load and post here reaches
        // the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads performance rows for a vendor with a GET whose query holds the vendor id and
     * group_id=2. On success it clears and refills ispcustomerlist, counts green and red results,
     * updates both counters and binds a new BottomCustomerAdapter; on error it hides the data
     * panel and counters and shows no_data_tv with a toast.
     */
    private void ISPcustomerAPI(final String asi_id) {
        progressDialog.setMessage("Loading...please wait");
        // The message is reset before each show because the same dialog instance serves all four
        // loaders.
        progressDialog.show();
        Log.e("vendor_id ",vendor_id);
        String login_url= Tataskykpi_api.get_isp_performance+"?vendor_id="+asi_id+"&group_id=2";
        Log.e("URL",login_url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the detach check, so it closes even when the
                // fragment is gone.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Panels and counters are made visible before parsing, so a body that fails to
                // parse still shows the panel with whatever rows were added.
                permance_relative.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.VISIBLE);
                green_tv.setVisibility(View.VISIBLE);
                red_tv.setVisibility(View.VISIBLE);
                Log.e("todolistresponse",response);
                no_data_tv.setVisibility(View.GONE);
                ispcustomerlist.clear();
                // Only the array parse below fills the list. If the body is an object instead of
                // an array, that parse throws, the list stays empty, the counters keep their
                // previous text and an empty adapter is bound.
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    jsonobject.getString("message");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    // red and green total two checks per row, fd against bm and md against bm, so
                    // a full loop makes them sum to twice the rows. Example: bm "90%", fd
                    // "85.50%", md "" gives 90 > 85.5 red and 90 > 0 red, so red 2; bm "80", fd
                    // "85", md "80" gives two greens, since equal to the benchmark is not greater.
                    int green=0,red=0;
                    String a = null,b = null;

                    JSONArray jsonarray=new JSONArray(response);
                    for (int i=0; i<jsonarray.length(); i++) {
                        JSONObject mainObject = jsonarray.getJSONObject(i);
                        Log.e("todolist mainObject",""+mainObject);
                        HashMap<String,String> hashmap1 = new HashMap<>();

                        // Stored values are trimmed but keep any percent sign; only the local
                        // copies below are cleaned for comparison. getString throws JSONException
                        // if a key is missing, which ends the loop.
                        hashmap1.put("vendor_id",mainObject.getString("vendor_id").trim());
                        hashmap1.put("fd",mainObject.getString("fd").trim());
                        hashmap1.put("md",mainObject.getString("md").trim());
                        hashmap1.put("commit",mainObject.getString("commit").trim());
                        hashmap1.put("group_name",mainObject.getString("group_name").trim());
                        hashmap1.put("column_name",mainObject.getString("column_name").trim());
                        hashmap1.put("bm",mainObject.getString("bm").trim());
                        hashmap1.put("abbr",mainObject.getString( "abbr").trim());

                        // bm gets no blank default: an empty bm makes parseDouble throw
                        // NumberFormatException, which the catch below takes, so the loop stops at
                        // that row, the row is not added and the earlier rows and counts remain.
                        String get_bm=mainObject.getString("bm").trim();
                        String get_fd=mainObject.getString("fd").trim();
                        String get_md=mainObject.getString("md").trim();


                        // A blank fd or md becomes "0.00", so it compares as 0 and is red whenever
                        // bm is above 0.
                        if (get_fd.equals("")) {
                            get_fd="0.00";
                        }

                        if (get_md.equals("")) {
                            get_md="0.00";
                        }
                        // The percent sign has to go before parsing, since Double.parseDouble
                        // accepts only a number.
                        get_bm=get_bm.replace("%","");
                        get_fd=get_fd.replace("%","");
                        get_md=get_md.replace("%","");

                        // The values are compared with their decimals, so "85.50%" yields 85.5;
                        // a blank fd or md was set to "0.00" above and yields 0.
                        double bmValue= Double.parseDouble(get_bm);
                        double fdValue= Double.parseDouble(get_fd);
                        double mdValue= Double.parseDouble(get_md);

                        Log.e("green","green"+bmValue);
                        Log.e("green","green"+fdValue);

                        // a value below the benchmark counts as red, otherwise green
                        if(bmValue > fdValue){
                            red=red+1;
                        }
                        else{
                            green=green+1;
                        }
                        if(bmValue > mdValue){
                            red=red+1;
                        }
                        else{
                            green=green+1;
                        }

                        // The row is added only after all three values parse, so the list never
                        // holds a row whose counts were skipped.
                        ispcustomerlist.add(hashmap1);
                        // Counters are written inside the loop so that, if a later row fails, they
                        // still show the totals of every row already added.
                        a = String.valueOf(red);
                        b = String.valueOf(green);
                        Log.e("a",""+a);
                        Log.e("b",""+b);
                        green_tv.setText(b);
                        red_tv.setText(a);
                    }
                    // After a full loop these repeat the last values. For an empty array a and b
                    // stay null and both counters are set to null, which a TextView shows as
                    // empty.
                    green_tv.setText(b);
                    red_tv.setText(a);
                    Log.e("a1",""+a);
                    Log.e("b1",""+b);

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // Built even when parsing stopped early, so the list shows the rows read so far;
                // the method parameter, the vendor id, is what the adapter receives as its id.
                ispcustomerAdapter = new BottomCustomerAdapter(getActivity(), ispcustomerlist,auth_id,asi_id,TAG);
                recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerview_isp_customer.setAdapter(ispcustomerAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the detach check so the dialog does not stay open.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Any failure hides the rows and counters and shows no_data_tv; ispcustomerlist is
                // not cleared, but the panel holding it is hidden.
                linear_data.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.VISIBLE);
                green_tv.setVisibility(View.GONE);
                red_tv.setVisibility(View.GONE);
                String json=null;
                NetworkResponse response=error.networkResponse;
                // Each error type gets its own toast; server and auth errors show the "message"
                // field of the reply body as extracted by trimMessage.
                if (error instanceof NetworkError) {
                    Log.e("internet","internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    // timeouts show no message
                }
                Log.e("Category", "onErrorResponse: " + error.toString());


                // A 404 reply sets the same no-data state again.
                if (response != null) {
                    switch (response.statusCode) {

                        case 404:
                            json = LoginActivity.trimMessage(new String(response.data),"data");
                            Log.e("testting","testting");
                            linear_data.setVisibility(View.GONE);
                            no_data_tv.setVisibility(View.VISIBLE);

                            break;

                    }
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };

        // One queue from MyApplication serves every request here, so the performance and chat
        // requests started together share it.
        RequestQueue requestQueue= MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow as ISPcustomerAPI against the asi performance endpoint, queried by asi_code with
     * group_id=2; its rows carry asi_code instead of vendor_id.
     */
    private void ISPcustomerASIAPI(final String asi_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("vendor_id ",vendor_id);
        // asi_id here is the value intilize and the retry button pass, the stored vendor id.
        String login_url= Tataskykpi_api.Upload_asi_detail_get_asi_performance+"?asi_code="+asi_id+"&group_id=2";
        Log.e("URL",login_url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                permance_relative.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.VISIBLE);
                green_tv.setVisibility(View.VISIBLE);
                red_tv.setVisibility(View.VISIBLE);
                Log.e("todolistresponse",response);
                no_data_tv.setVisibility(View.GONE);
                ispcustomerlist.clear();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    jsonobject.getString("message");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    int green=0,red=0;
                    String a = null,b = null;

                    JSONArray jsonarray=new JSONArray(response);
                    for (int i=0; i<jsonarray.length(); i++) {
                        JSONObject mainObject = jsonarray.getJSONObject(i);
                        Log.e("todolist mainObject",""+mainObject);
                        HashMap<String,String> hashmap1 = new HashMap<>();

                        // asi_code is stored under the "vendor_id" key so BottomCustomerAdapter
                        // receives the same keys from both endpoints.
                        hashmap1.put("vendor_id",mainObject.getString("asi_code").trim());
                        hashmap1.put("fd",mainObject.getString("fd").trim());
                        hashmap1.put("md",mainObject.getString("md").trim());
                        hashmap1.put("commit",mainObject.getString("commit").trim());
                        hashmap1.put("group_name",mainObject.getString("group_name").trim());
                        hashmap1.put("column_name",mainObject.getString("column_name").trim());
                        hashmap1.put("bm",mainObject.getString("bm").trim());
                        hashmap1.put("abbr",mainObject.getString( "abbr").trim());

                        String get_bm=mainObject.getString("bm").trim();
                        String get_fd=mainObject.getString("fd").trim();
                        String get_md=mainObject.getString("md").trim();


                        // Blank fd or md default as in ISPcustomerAPI; a blank bm is not defaulted
                        // and ends the loop through the NumberFormatException catch.
                        if (get_fd.equals("")) {
                            get_fd="0.00";
                        }

                        if (get_md.equals("")) {
                            get_md="0.00";
                        }
                        get_bm=get_bm.replace("%","");
                        get_fd=get_fd.replace("%","");
                        get_md=get_md.replace("%","");

                        // The values are compared with their decimals: "92.75%" yields 92.75.
                        double bmValue= Double.parseDouble(get_bm);
                        double fdValue= Double.parseDouble(get_fd);
                        double mdValue= Double.parseDouble(get_md);

                        Log.e("green","green"+bmValue);
                        Log.e("green","green"+fdValue);

                        // a value below the benchmark counts as red, otherwise green
                        if(bmValue > fdValue){
                            red=red+1;
                        }
                        else{
                            green=green+1;
                        }
                        // Example: bm 92.75 with md 95 adds a green, while md 92.5 adds a red; one
                        // row can add one of each.
                        if(bmValue > mdValue){
                            red=red+1;
                        }
                        else{
                            green=green+1;
                        }

                        // Added after both comparisons, so rows and counts stay in step if a later
                        // row fails.
                        ispcustomerlist.add(hashmap1);
                        a = String.valueOf(red);
                        b = String.valueOf(green);
                        Log.e("a",""+a);
                        Log.e("b",""+b);
                        green_tv.setText(b);
                        red_tv.setText(a);
                    }
                    green_tv.setText(b);
                    red_tv.setText(a);
                    Log.e("a1",""+a);
                    Log.e("b1",""+b);

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // Rebuilt on every successful load; auth_id, the asi code and TAG are passed with
                // the rows.
                ispcustomerAdapter = new BottomCustomerAdapter(getActivity(), ispcustomerlist,auth_id,asi_id,TAG);
                recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerview_isp_customer.setAdapter(ispcustomerAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches ISPcustomerAPI: the data panel and counters are hidden,
                // no_data_tv is shown and a toast is picked by error type.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                linear_data.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.VISIBLE);
                green_tv.setVisibility(View.GONE);
                red_tv.setVisibility(View.GONE);
                String json=null;
                NetworkResponse response=error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet","internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    // timeouts show no message
                }
                Log.e("Category", "onErrorResponse: " + error.toString());


                // Same 404 handling as the vendor loader.
                if (response != null) {
                    switch (response.statusCode) {

                        case 404:
                            json = LoginActivity.trimMessage(new String(response.data),"data");
                            Log.e("testting","testting");
                            linear_data.setVisibility(View.GONE);
                            no_data_tv.setVisibility(View.VISIBLE);

                            break;

                    }
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };

        RequestQueue requestQueue= MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Fetches the chat history for the given user id and replaces ispcustomerchatlist with it;
     * request, parsing and error handling are the same as in getchatAPI, and intilize and the
     * retry button call it for auth level "3".
     */
    private void getchatASIAPI(String login_user_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ",login_user_id);
        // Same message endpoint as getchatAPI; only the user id in the query selects the history.
        String login_url= Tataskykpi_api.Chat_getmessage+"?user_id="+login_user_id;
        Log.e("URLgetchatAPI",login_url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Set as soon as a reply arrives, and messageAdapter is assigned at the end of
                // this same callback, so when sendMessage later sees 1 it can call refreshData on
                // an adapter that exists.
                Index=1;
                Log.e("getchatAPI",response);
                // Cleared before parsing, so a reload replaces messages appended by sendMessage
                // with the server's copy.
                ispcustomerchatlist.clear();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    jsonobject.getString("message");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    // Each array element becomes one map; a missing key throws JSONException,
                    // ending the loop with the messages parsed so far kept.
                    JSONArray jsonarray=new JSONArray(response);
                    for (int i=0; i<jsonarray.length(); i++) {
                        JSONObject mainObject = jsonarray.getJSONObject(i);
                        Log.e("getchatAPI",""+mainObject);
                        HashMap<String,String> hashmap1 = new HashMap<>();

                        hashmap1.put("message",mainObject.getString("message"));
                        hashmap1.put("sent_by",mainObject.getString("sent_by"));
                        hashmap1.put("Sender",mainObject.getString("Sender"));
                        hashmap1.put("role_name",mainObject.getString("role_name"));
                        hashmap1.put("received_by",mainObject.getString("received_by"));
                        // created_on is turned by DateAndTime into a time string and a date-only
                        // string, filling the same currentTime and date keys that sendMessage
                        // writes for local messages.
                        hashmap1.put("currentTime",new DateAndTime().getTime1(mainObject.getString("created_on")));
                        hashmap1.put("date",new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                        hashmap1.put("auth_level",mainObject.getString( "auth_level"));
                        hashmap1.put("read_isp",mainObject.getString( "read_isp"));
                        hashmap1.put("read_asm",mainObject.getString( "read_asm"));
                        hashmap1.put("read_asi",mainObject.getString( "read_asi"));
                        hashmap1.put("Receiver",mainObject.getString( "Receiver"));

                        ispcustomerchatlist.add(hashmap1);
                        Log.d("eeeeeee",""+mainObject.getString("message"));
                        Log.d("created_on",""+new DateAndTime().getTime1(mainObject.getString("created_on")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter and a new vertical layout manager are built on each load, both
                // over the same list object that sendMessage appends to.
                messageAdapter= new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                // Stacking from the end lays items out from the bottom, so the newest message,
                // last in the list, is visible without scrolling.
                linearLayoutManager.setStackFromEnd(true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Unlike the performance loaders, this handler also shows a toast on timeout.
                String json=null;
                NetworkResponse response=error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet","internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(),"Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                // On any error the history is emptied and an empty adapter attached, so the list
                // sendMessage appends to starts empty too; Index keeps its previous value.
                ispcustomerchatlist.clear();
                messageAdapter= new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                chat_message_recyclerview.setAdapter(messageAdapter);
                chat_message_recyclerview.smoothScrollToPosition(130);
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };

        RequestQueue requestQueue= MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * The chat loader used for auth level "4"; identical in request and parsing to getchatASIAPI.
     */
    private void getchatAPI(String login_user_id) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ",login_user_id);
        String login_url= Tataskykpi_api.Chat_getmessage+"?user_id="+login_user_id;
        Log.e("URLgetchatAPI",login_url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // As in getchatASIAPI, Index becomes 1 here and messageAdapter is assigned before
                // the callback ends.
                Index=1;
                Log.e("getchatAPI",response);
                ispcustomerchatlist.clear();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    jsonobject.getString("message");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    // Parsing is the same in both chat loaders, so a change to the keys must be
                    // made in both places and in sendMessage's local map.
                    JSONArray jsonarray=new JSONArray(response);
                    for (int i=0; i<jsonarray.length(); i++) {
                        JSONObject mainObject = jsonarray.getJSONObject(i);
                        Log.e("getchatAPI",""+mainObject);
                        HashMap<String,String> hashmap1 = new HashMap<>();

                        hashmap1.put("message",mainObject.getString("message"));
                        hashmap1.put("sent_by",mainObject.getString("sent_by"));
                        hashmap1.put("Sender",mainObject.getString("Sender"));
                        hashmap1.put("role_name",mainObject.getString("role_name"));
                        hashmap1.put("received_by",mainObject.getString("received_by"));
                        hashmap1.put("currentTime",new DateAndTime().getTime1(mainObject.getString("created_on")));
                        hashmap1.put("date",new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                        hashmap1.put("auth_level",mainObject.getString( "auth_level"));
                        hashmap1.put("read_isp",mainObject.getString( "read_isp"));
                        hashmap1.put("read_asm",mainObject.getString( "read_asm"));
                        hashmap1.put("read_asi",mainObject.getString( "read_asi"));
                        hashmap1.put("Receiver",mainObject.getString( "Receiver"));

                        ispcustomerchatlist.add(hashmap1);
                        Log.d("eeeeeee",""+mainObject.getString("message"));
                        Log.d("created_on",""+new DateAndTime().getTime1(mainObject.getString("created_on")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                messageAdapter= new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                // setStackFromEnd is called after setAdapter and takes effect at the next layout
                // pass.
                linearLayoutManager.setStackFromEnd(true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                String json=null;
                NetworkResponse response=error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet","internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data),"message");
                    Log.e("json1221",""+json);
                    Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(),"Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                // On a failed reload the earlier messages are removed from view, because the list
                // is cleared and an empty adapter attached.
                ispcustomerchatlist.clear();
                messageAdapter= new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                chat_message_recyclerview.setAdapter(messageAdapter);
                chat_message_recyclerview.smoothScrollToPosition(130);
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };

        RequestQueue requestQueue= MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns true only when an active network exists and reports connected; any exception, such
     * as a NullPointerException when the fragment has no activity, counts as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            // The service is fetched on each call, so the result reflects the connection at the
            // moment of the check, not at start-up.
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            return false;
        }
    }
}
