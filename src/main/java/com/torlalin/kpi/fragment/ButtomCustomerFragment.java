/*
 * Shows a performance summary and a chat thread for the vendor kept in shared preferences, and
 * lets the user message, email, phone or open a chat screen for that contact. When the view is
 * created, the session supplies the user id, auth level and company id. If the device is online
 * and the auth level is "4" or "3", two GET requests go through the app's Volley queue: one fills
 * the top RecyclerView and the green/red counters with performance rows, the other fills the
 * message RecyclerView with chat history. Sending posts the typed text and, on success, appends a
 * local row to the same chat list, reusing the adapter only after a chat load has set Index to 1.
 * Every response listener dismisses its dialog and then returns early once the fragment has no
 * activity.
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

/**
 * The fields are filled in intilize before any request is queued; the click handlers and network
 * callbacks read them later, so intilize must have run before any of them fire.
 */
public class ButtomCustomerFragment extends Fragment {
    ImageView fab1,call_img,mail_img,msg_send_btn;
    RecyclerView recyclerview_isp_customer,chat_message_recyclerview;
    EditText chat_message_et;
    /**
     * Static, so every instance of this fragment shares it; intilize replaces it with a new
     * KPISharedPreference each time a view is created, and the handlers read the vendor id, user
     * id, email and mobile number from it at click time rather than caching them.
     */
    static KPISharedPreference kpiSharedPreference;
    RelativeLayout permance_relative,datalayout_connection,internet_connection_layout;
    Button retry_connection_btn;
    LinearLayout linear_data;
    TextView no_data_tv,green_tv,red_tv;
    public static final String TAG = "ButtomCustomerFragment";
    TextView title_name;
    //defining a progress dialog
    ProgressDialog progressDialog;
    /**
     * user_id, username, auth_id and asi_id come from the session map; vendor_id and isp_user_id
     * are set from preferences only inside the "4" and "3" online branches, so they stay null if
     * neither branch ran.
     */
    String vendor_id,username,user_id,auth_id,asi_id,isp_user_id;
    /**
     * Rebuilt on every performance response around the same ispcustomerlist object, together with
     * the current auth_id and the id the loader received.
     */
    BottomCustomerAdapter ispcustomerAdapter;
    /**
     * Performance rows; each map holds vendor_id, fd, md, commit, group_name, column_name, bm and
     * abbr as trimmed strings. The list object is kept for the fragment's life and cleared at the
     * start of each successful response.
     */
    List<HashMap<String,String>> ispcustomerlist=new ArrayList<HashMap<String, String>>();
    /**
     * Chat rows shared by both chat loaders and sendMessage. The loaders clear and refill it;
     * sendMessage appends one map per successful send, carrying only the keys message, sent_by,
     * currentTime, Sender and date.
     */
    List<HashMap<String,String>> ispcustomerchatlist=new ArrayList<HashMap<String, String>>();
    /**
     * Replaced on every chat load, success or failure, and created in sendMessage while Index is
     * still 0; once Index is 1, sendMessage calls refreshData on it instead.
     */
    MessageASIAdapter messageAdapter;
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * Starts at 0 and becomes 1 when a chat-list response arrives; nothing in this class sets it
     * back to 0. A chat load failure leaves it unchanged.
     */
    int Index=0;
    public ButtomCustomerFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_buttom_customer, container, false);
        // Must run before listiner, because the click handlers read auth_id and the view fields
        // that intilize assigns.
        intilize(view);
        listiner(view);
        return view;

    }
    /**
     * Binds the views, reads the session and starts the first load. The auth_id string chooses the
     * endpoints: "4" uses the ISP performance loader with getchatAPI, "3" uses the ASI performance
     * loader with getchatASIAPI. Any other value sends no request, yet the data layout is still
     * shown when online.
     */
    private void intilize(View view) {

        call_img=(ImageView)view.findViewById(R.id.call_img);
        title_name=(TextView)view.findViewById(R.id.title_name);
        recyclerview_isp_customer=(RecyclerView)view.findViewById(R.id.recyclerview_isp_customer);
        chat_message_recyclerview = (RecyclerView) view.findViewById(R.id.chat_message_recyclerview);
        chat_message_et = (EditText) view.findViewById(R.id.chat_message_et);
        fab1 = (ImageView) view.findViewById(R.id.fab1);
        permance_relative = (RelativeLayout) view.findViewById(R.id.relative_data);
        datalayout_connection = (RelativeLayout) view.findViewById(R.id.datalayout_connection);
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        internet_connection_layout = (RelativeLayout) view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) view.findViewById(R.id.retry_connection_btn);
        linear_data = (LinearLayout) view.findViewById(R.id.linear_data);
        msg_send_btn = (ImageView) view.findViewById(R.id.msg_send_btn);
        green_tv=(TextView)view.findViewById(R.id.green_tv);
        red_tv=(TextView)view.findViewById(R.id.red_tv);
        mail_img=(ImageView)view.findViewById(R.id.mail_img);
        // Built on the hosting activity; getUserDetails returns the map whose keys u_id, username,
        // auth, company_id, first_name and lastname are read here and in sendMessage.
        session = new SessionManager(getActivity());
        userDetails = session.getUserDetails();
        kpiSharedPreference=new KPISharedPreference();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        // auth_id is compared with equals throughout this class, so a session without an "auth"
        // value leaves it null and those comparisons would throw a NullPointerException.
        auth_id = userDetails.get("auth");
        asi_id = userDetails.get("company_id");
        // Built once per view; the performance and chat loaders share this one dialog. Both call
        // show, so whichever response arrives first dismisses it while the other request may still
        // be running.
        progressDialog = new ProgressDialog(getActivity());
        // The combined flags keep the text class while letting the message box wrap and accept
        // several lines.
        chat_message_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        Log.e("asi_id1q1",asi_id+"");
        Log.e("kpiSharedPreference",kpiSharedPreference.getVendorid(getActivity())+"");
        // The header shows the vendor name stored in preferences, read once when the view is
        // built.
        title_name.setText(kpiSharedPreference.getVendorname(getActivity()));
        // Offline at creation means no request is sent; the retry layout replaces the data layout,
        // and the retry button repeats this same branch when pressed.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hell4ro");
            if (auth_id.equals("4")) {
                // The vendor id from preferences becomes the loader's argument and is placed in
                // the vendor_id query parameter.
                vendor_id = kpiSharedPreference.getVendorid(getActivity());
                isp_user_id = kpiSharedPreference.getuserid(getActivity());
                ISPcustomerAPI(vendor_id);
                // History is fetched for the preference user id, the same id kept in isp_user_id
                // and later posted as received_by, so loaded and sent messages concern the same
                // counterpart.
                String userId = kpiSharedPreference.getuserid(getActivity());
                getchatAPI(userId);

            } else if (auth_id.equals("3")) {
                vendor_id = kpiSharedPreference.getVendorid(getActivity());
                isp_user_id=kpiSharedPreference.getuserid(getActivity());
                // The ASI path sends the same vendor id, but as the asi_code query parameter of a
                // different endpoint.
                ISPcustomerASIAPI(vendor_id);
                String userId = kpiSharedPreference.getuserid(getActivity());
                getchatASIAPI(userId);
            }
            // Visibility switches as soon as the requests are queued, not when they finish; the
            // progress dialog covers the wait.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii", "hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }



    }
    /**
     * Attaches five click handlers: retry, email, call, open chat screen and send. Each reads
     * auth_id, user_id and preference values at click time, so later changes to those values are
     * picked up.
     */
    private void listiner(View view) {
        // Repeats intilize's online branch with values reread from preferences. The loaders clear
        // their lists when each response arrives, so a retry replaces rows instead of adding
        // duplicates.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {

                    Log.e("hiii", "hell4ro");
                    if (auth_id.equals("4")) {
                        vendor_id = kpiSharedPreference.getVendorid(getActivity());
                        isp_user_id = kpiSharedPreference.getuserid(getActivity());
                        ISPcustomerAPI(vendor_id);
                        String userId = kpiSharedPreference.getuserid(getActivity());
                        getchatAPI(userId);

                    } else if (auth_id.equals("3")) {
                        vendor_id = kpiSharedPreference.getVendorid(getActivity());
                        isp_user_id = kpiSharedPreference.getuserid(getActivity());
                        ISPcustomerASIAPI(vendor_id);
                        String userId = kpiSharedPreference.getuserid(getActivity());
                        getchatASIAPI(userId);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                } else {
                    Log.e("hiii", "hello1223");
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });
        mail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored address is put into EXTRA_EMAIL as a one-element array, the form
                // ACTION_SEND expects for recipients.
                String email = kpiSharedPreference.getemail(getActivity());
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // The message/rfc822 type narrows the chooser to apps that handle email;
                // createChooser shows the picker with the given title instead of using a
                // remembered default.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

            }
        });
        call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is prefixed with "tel:" and sent with ACTION_DIAL, which opens the
                // dialer with the number filled in but does not place the call, so no call
                // permission is needed.
                String mobile = kpiSharedPreference.getmobilenumber(getActivity());
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                startActivity(intent);
            }
        });
        // Opens ChatActivity with ispid "12", user_id, auth_id and an asi_id whose source depends
        // on auth_id: "5" sends the session company_id held in the field, while "4" and "3" send
        // the preference user id through a local that shadows the field. Any other auth_id does
        // nothing.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auth_id.equals("5")) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", "12");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", asi_id);
                    startActivity(intent);

                } else if (auth_id.equals("4")) {
                    // This local asi_id hides the field for the rest of the block, so the intent
                    // carries the preference user id, not the company id.
                    String  asi_id = kpiSharedPreference.getuserid(getActivity());
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", "12");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", asi_id);
                    startActivity(intent);
                } else if (auth_id.equals("3")) {
                    String  asi_id = kpiSharedPreference.getuserid(getActivity());
                    // Re-reads u_id from the session into the field just before it is put in the
                    // intent, so the "3" path sends the session value even if the field was
                    // changed.
                    ButtomCustomerFragment.this.user_id = userDetails.get("u_id");
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", "12");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", asi_id);
                    startActivity(intent);
                }

            }
        });
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank or only whitespace shows a toast and sends nothing, so
                // sendMessage is called only with non-empty trimmed text.
                if (!chat_message_et.getText().toString().trim().isEmpty()) {
                    // Hides the soft keyboard using the window token of the fragment's root view,
                    // the view returned from onCreateView.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    sendMessage();

                } else {
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the trimmed text from the message box as form fields to the chat-send endpoint and, on
     * success, appends a local copy to ispcustomerchatlist so the thread shows it without
     * reloading. The time and date on that row are taken on the device when sending starts, not
     * from the server.
     */
    private void sendMessage() {
        final String message = chat_message_et.getText().toString().trim();

        // Repeats the emptiness check made by the send handler, so a direct call with no text also
        // returns before any request.
        if (message.isEmpty()) {
            return;
        }

        // UI textfield clear
        chat_message_et.setText("");
        // This local dialog shadows the field of the same name; both listeners below dismiss this
        // one, leaving the shared loader dialog untouched.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity()); // Initialize progress dialog instance
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Submitting...please wait");
        // Captured once at send time and closed over by the listener, so the row shows when
        // sending began, not when the server answered.
        final Date currentTime2 = Calendar.getInstance().getTime();
        // "hh" is the 12-hour clock and the pattern has no AM/PM marker, so 14:05 is formatted as
        // "02:05".
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
        Log.e("currentTime11", sdfs.format(currentTime2) + "");
        Calendar calendar = Calendar.getInstance();
        // The pattern gives a two-digit day, the month's short name in the default locale and a
        // four-digit year, joined by hyphens; the value goes into the row's "date" key.
        SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy");
        final String strDate = format1.format(calendar.getTime());
        Log.e("strDate", strDate + "");
        String url = Tataskykpi_api.Chat_chat_to_asi;
        Log.e("Defective_check", url);
        // The server's reply body is only logged; success is judged by the request completing
        // without error.
        StringRequest mstrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The dialog is dismissed before this check so it closes even when the fragment
                // has been detached; after detaching, getActivity is null and the list update is
                // skipped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("response", response + "");
                // The local row reuses the values closed over at send time: sent_by is this user's
                // id and Sender joins the session's first_name and lastname with one space. Keys
                // such as role_name and received_by, which loaded rows carry, are absent here.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("message", message);
                hashMap.put("sent_by", user_id);
                hashMap.put("currentTime", sdfs.format(currentTime2));
                hashMap.put("Sender", userDetails.get("first_name") + " " + userDetails.get("lastname"));
                hashMap.put("date",  strDate);
                ispcustomerchatlist.add(hashMap);
                // The list change and adapter work run in a Runnable posted to the activity's UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Index 1 means a chat load already built messageAdapter around this same
                        // list object, so refreshing it is enough to show the appended row.
                        if (Index == 1) {
                            messageAdapter.refreshData();
                            chat_message_recyclerview.scrollToPosition(ispcustomerchatlist.size());
                            // Scrolls to the newest message, the last row.
                            chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);

                        } else if(Index == 0) {
                            // No chat load has succeeded yet, so a new adapter and layout manager
                            // are set. With four rows after the append, the scroll below targets
                            // position 3, the last row.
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
                // networkResponse can be null when no HTTP response arrived, such as after a
                // timeout or a lost connection; the branches below check it before reading data,
                // except the AuthFailureError branch.
                NetworkResponse networkResponse = error.networkResponse;
                String errorMessage = "";
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // The message is chosen by the first matching error type; later checks run only
                // when the earlier ones did not match.
                if (error instanceof NetworkError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    // For a server error only status 400 or 404 reads the body, taking the "data"
                    // value through LoginActivity.trimMessage; any other status leaves the message
                    // empty, so the generic text below is shown.
                    if (networkResponse != null && networkResponse.data != null) {
                        switch (networkResponse.statusCode) {
                            case 400:

                                String json1 = null;
                                json1 = new String(networkResponse.data);
                                String j2 = LoginActivity.trimMessage(json1, "data");
                                if (j2 != null) {
                                    errorMessage = j2;
                                }
                                break;
                            case 404:
                                String json = new String(networkResponse.data);
                                json = LoginActivity.trimMessage(json, "data");
                                if (json != null) {
                                    errorMessage = json;
                                }
                                break;
                        }
                    }
                } else if (error instanceof AuthFailureError) {
                    // An authentication failure also reads the "data" value from the response
                    // body.
                    String json = new String(networkResponse.data);
                    json = LoginActivity.trimMessage(json, "data");
                    if (json != null) {
                        errorMessage = json;
                    }

                } else if (error instanceof ParseError) {
                    errorMessage = "Parsing error! Please try again after some time!!";

                } else if (error instanceof NoConnectionError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";

                } else if (error instanceof TimeoutError) {
                    errorMessage = "Connection TimeOut! Please check your internet connection.";

                } else if (networkResponse != null && networkResponse.data != null) {
                    String json = null;
                    if (networkResponse == null || networkResponse.data == null) {
                        errorMessage = "The server could not be found. Please try again after some time!!";
                    } else {
                        switch (networkResponse.statusCode) {
                            case 400:
                                json = new String(networkResponse.data);
                                String j = LoginActivity.trimMessage(json, "data");
                                if (j != null) {
                                    errorMessage = j;
                                }
                                break;
                            case 404:
                                String json1 = new String(networkResponse.data);
                                json1 = LoginActivity.trimMessage(json1, "data");
                                if (json1 != null) {
                                    errorMessage = json1;
                                }
                                break;
                        }
                    }
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // An empty message falls back to the "server could not be found" text, so every
                // failure shows exactly one short toast.
                if (errorMessage == "") {
                    errorMessage = "The server could not be found. Please try again after some time!!";
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            // Form fields of the POST: the message text, sent_by from the session u_id, auth_level
            // from the session auth value and received_by from the preference user id set during
            // loading.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("message", message);
                param.put("sent_by", user_id);
                param.put("auth_level", auth_id);
                param.put("received_by", isp_user_id);
                Log.e("Param", param + "");
                return param;
            }

            // Adds the CLIENT_KEY header; the log line prints only the header names, not the
            // value.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                Log.e("Paramhearder", param.keySet() + "");
                return param;
            }
        };

        Log.e("String_Request", "msg " + mstrequest);
        // All requests in this class go through the queue returned by
        // MyApplication.getRequestQueue for the hosting activity.
        RequestQueue rQueue = MyApplication.getRequestQueue(getActivity());
        // Turning caching off keeps this request out of Volley's response cache, so every send
        // reaches the server.
        mstrequest.setShouldCache(false);
        rQueue.add(mstrequest);
    }

    /**
     * Loads performance rows for the "3" path. The parameter named asi_id receives vendor_id from
     * its callers and is used both in the URL and as the id handed to the adapter. The body is
     * expected to be a JSON array; each element becomes a row and adds two to the green/red
     * totals.
     */
    private void ISPcustomerASIAPI(String asi_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        String url = "";
        Log.e("vendor_id ", vendor_id + "");
        // group_id is fixed at 1 and the id is appended without URL encoding; an argument of "77"
        // gives "<endpoint>?asi_code=77&group_id=1".
        url = Tataskykpi_api.Upload_asi_detail_get_asi_performance + "?asi_code=" + asi_id+"&group_id=1" ;
        Log.e("URL",url  );
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // A successful response shows the rows and counters that an earlier error
                        // response may have hidden.
                        permance_relative.setVisibility(View.VISIBLE);
                        Log.e("todolistresponse", response);
                        linear_data.setVisibility(View.VISIBLE);
                        no_data_tv.setVisibility(View.GONE);
                        green_tv.setVisibility(View.VISIBLE);
                        red_tv.setVisibility(View.VISIBLE);
                        // Rows are cleared before parsing so a retry or reload replaces the
                        // previous list instead of adding to it.
                        ispcustomerlist.clear();

                        try {
                            JSONObject mainObject = new JSONObject(response);
                            String message = mainObject.getString("message");
                        } catch (JSONException w) {
                            w.printStackTrace();
                        }
                        try {
                            // If the body is not a JSON array, the JSONException jumps to the
                            // catch with the list still empty; the adapter is set below anyway and
                            // shows no rows.
                            JSONArray todolistArray = new JSONArray(response);
                            // The totals cover all rows; a and b stay null when the array is
                            // empty, so the counters are given null text.
                            int red=0,green=0;
                            String a = null,b=null;
                            for (int i = 0; i < todolistArray.length(); i++) {
                                JSONObject todolistObject = todolistArray.getJSONObject(i);

                                Log.e("todolist mainObject", todolistObject + "");
                                HashMap<String, String> todolistmap = new HashMap<>();
                                // The ASI row stores asi_code under the key "vendor_id", so
                                // BottomCustomerAdapter reads the same key whichever performance
                                // endpoint filled the list.
                                todolistmap.put("vendor_id", todolistObject.getString("asi_code").trim());
                                todolistmap.put("fd", todolistObject.getString("fd").trim());
                                todolistmap.put("md", todolistObject.getString("md").trim());
                                todolistmap.put("commit", todolistObject.getString("commit").trim());
                                todolistmap.put("group_name", todolistObject.getString("group_name").trim());
                                todolistmap.put("column_name", todolistObject.getString("column_name").trim());
                                todolistmap.put("bm", todolistObject.getString("bm").trim());
                                todolistmap.put("abbr", todolistObject.getString("abbr").trim());
                                // bm is read again without a blank fallback; an empty bm makes
                                // Double.parseDouble throw NumberFormatException, which the catch
                                // below handles, stopping the loop at that row.
                                String bm=todolistObject.getString("bm").trim();

                                String fd= todolistObject.getString("fd").trim();
                                String md= todolistObject.getString("md").trim();
                                // A blank fd or md becomes "0.00", so a row without that value
                                // counts red whenever its benchmark is above zero.
                                if(fd.equals("")){
                                    fd="0.00";
                                }
                                if(md.equals("")){
                                    md="0.00";
                                }
                                // The values are compared with their decimals, after "%" is
                                // removed. Example: bm "85.50%" and fd "85.10" count red.
                                double bmValue = Double.parseDouble(bm.replace("%", ""));
                                double fdValue = Double.parseDouble(fd.replace("%", ""));
                                double mdValue = Double.parseDouble(md.replace("%", ""));
                                Log.e("green","green"+bmValue);
                                Log.e("green","green"+fdValue);
                                // a value below the benchmark counts as red, otherwise green
                                if(bmValue>fdValue){
                                    red++;
                                }else{
                                    green++;
                                }
                                if(bmValue>mdValue){
                                    red++;
                                }else{
                                    green++;
                                }
                                // The row is added only after all three numbers have parsed, so a
                                // row that fails to parse is left out of the list even though its
                                // map was already filled.
                                ispcustomerlist.add(todolistmap);

                                a= String.valueOf(red);
                                b= String.valueOf(green);
                                Log.e("a",a+"");
                                Log.e("b",b+"");
                                // The counters are rewritten on every pass, so after an exception
                                // partway through they show the totals of the rows parsed before
                                // it.
                                green_tv.setText(b);
                                red_tv.setText(a);

                            }
                            // After a complete loop these repeat the final totals.
                            green_tv.setText(b);
                            red_tv.setText(a);
                            Log.e("a1",a+"");
                            Log.e("b1",b+"");
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // A new adapter is created on every successful response, receiving the
                        // list, the auth level, the id argument and this class's tag string.
                        ispcustomerAdapter = new BottomCustomerAdapter(getActivity(), ispcustomerlist, auth_id,asi_id,"ButtomCustomerFragment");
                        recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerview_isp_customer.setAdapter(ispcustomerAdapter);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error hides the rows and counters and shows the no-data text,
                        // whatever the error type.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        linear_data.setVisibility(View.GONE);
                        no_data_tv.setVisibility(View.VISIBLE);
                        green_tv.setVisibility(View.GONE);
                        red_tv.setVisibility(View.GONE);
                        NetworkResponse networkResponse = error.networkResponse;
                        // The toast depends on the error type; server and authentication failures
                        // show the "message" value from the response body through
                        // LoginActivity.trimMessage, unlike sendMessage, which reads "data".
                        if (error instanceof NetworkError) {
                            Log.e("internet", "internet connect");
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {

                            String json = null;
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            String json = null;
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("Category", "onErrorResponse: " + error.toString());
                        // A 404 response re-applies the no-data state set at the top of this
                        // listener.
                        if (networkResponse != null && networkResponse.statusCode == 404) {

                            String json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "data");

                            Log.e("testting", "testting");
                            linear_data.setVisibility(View.GONE);
                            no_data_tv.setVisibility(View.VISIBLE);
                        }

                    }
                }) {

            // Sends the same CLIENT_KEY header as the other requests in this class.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return params;
            }

        };
        //add this request to requestqueue

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // Caching is off, so each load or retry fetches fresh rows from the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /*KPI ISP Performance summary API*/
    private void ISPcustomerAPI(String asi_id) {
        // Loads performance rows for the "4" path. It follows the same steps as ISPcustomerASIAPI,
        // but sends the id as the vendor_id query parameter and reads each row's own vendor_id
        // field; the parameter named asi_id receives the preference vendor id.
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        String url = "";
        Log.e("vendor_id ", vendor_id + "");
        // An argument of "77" gives "<endpoint>?vendor_id=77&group_id=1"; group_id is fixed at 1
        // and the id is not URL encoded.
        url = Tataskykpi_api.get_isp_performance + "?vendor_id=" + asi_id+"&group_id=1" ;
        Log.e("URL",url + "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // Success restores the row area and counters that a previous error
                        // response hid.
                        permance_relative.setVisibility(View.VISIBLE);
                        Log.e("todolistresponse", response);
                        linear_data.setVisibility(View.VISIBLE);
                        no_data_tv.setVisibility(View.GONE);
                        green_tv.setVisibility(View.VISIBLE);
                        red_tv.setVisibility(View.VISIBLE);
                        // Cleared before parsing, so a reload replaces the earlier rows; the same
                        // list object stays shared with the adapter built below.
                        ispcustomerlist.clear();

                        try {
                            JSONObject mainObject = new JSONObject(response);
                            String message = mainObject.getString("message");
                        } catch (JSONException w) {
                            w.printStackTrace();
                        }
                        try {
                            // A non-array body ends in the catch with an empty list, and the empty
                            // adapter is still set.
                            JSONArray todolistArray = new JSONArray(response);
                            int red=0,green=0;
                            String a = null,b=null;
                            for (int i = 0; i < todolistArray.length(); i++) {
                                JSONObject todolistObject = todolistArray.getJSONObject(i);

                                Log.e("todolist mainObject", todolistObject + "");
                                HashMap<String, String> todolistmap = new HashMap<>();
                                // Unlike the ASI loader, the value under "vendor_id" comes from
                                // the row's own vendor_id field.
                                todolistmap.put("vendor_id", todolistObject.getString("vendor_id").trim());
                                todolistmap.put("fd", todolistObject.getString("fd").trim());
                                todolistmap.put("md", todolistObject.getString("md").trim());
                                todolistmap.put("commit", todolistObject.getString("commit").trim());
                                todolistmap.put("group_name", todolistObject.getString("group_name").trim());
                                todolistmap.put("column_name", todolistObject.getString("column_name").trim());
                                todolistmap.put("bm", todolistObject.getString("bm").trim());
                                todolistmap.put("abbr", todolistObject.getString("abbr").trim());
                                String bm=todolistObject.getString("bm").trim();

                                // A missing fd or md key throws JSONException before the blank
                                // check; only a present but empty value becomes "0.00".
                                String fd= todolistObject.getString("fd").trim();
                                String md= todolistObject.getString("md").trim();
                                if(fd.equals("")){
                                    fd="0.00";
                                }
                                if(md.equals("")){
                                    md="0.00";
                                }
                                // Only "%" is stripped before parsing, so "85.5%" and "85.5"
                                // compare the same; any other non-numeric text throws
                                // NumberFormatException.
                                double bmValue = Double.parseDouble(bm.replace("%", ""));
                                double fdValue = Double.parseDouble(fd.replace("%", ""));
                                double mdValue = Double.parseDouble(md.replace("%", ""));
                                Log.e("green","green"+bmValue);
                                Log.e("green","green"+fdValue);
                                // a value below the benchmark counts as red, otherwise green
                                if(bmValue>fdValue){
                                    red++;
                                }else{
                                    green++;
                                }
                                if(bmValue>mdValue){
                                    red++;
                                }else{
                                    green++;
                                }
                                // Listed only after both comparisons, so a row whose numbers fail
                                // to parse is left out of the list.
                                ispcustomerlist.add(todolistmap);

                                a= String.valueOf(red);
                                b= String.valueOf(green);
                                Log.e("a",a+"");
                                Log.e("b",b+"");
                                // Rewritten on every pass, so a parse failure leaves the counters
                                // at the totals of the rows parsed before it.
                                green_tv.setText(b);
                                red_tv.setText(a);

                            }
                            green_tv.setText(b);
                            red_tv.setText(a);
                            Log.e("a1",a+"");
                            Log.e("b1",b+"");
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Rebuilt with the refilled list, the auth level and the vendor id
                        // argument on every successful response.
                        ispcustomerAdapter = new BottomCustomerAdapter(getActivity(), ispcustomerlist, auth_id,asi_id,"ButtomCustomerFragment");
                        recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerview_isp_customer.setAdapter(ispcustomerAdapter);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed before the detach check, so the shared dialog closes even if
                        // the view is gone.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // Any error switches to the no-data state and hides both counters.
                        linear_data.setVisibility(View.GONE);
                        no_data_tv.setVisibility(View.VISIBLE);
                        green_tv.setVisibility(View.GONE);
                        red_tv.setVisibility(View.GONE);
                        NetworkResponse networkResponse = error.networkResponse;
                        if (error instanceof NetworkError) {
                            Log.e("internet", "internet connect");
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {

                            String json = null;
                            // The body of a server or authentication error is decoded with the
                            // platform charset and searched for its "message" value.
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            String json = null;
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("Category", "onErrorResponse: " + error.toString());
                        // A 404 response re-applies the hidden-rows state set at the top of this
                        // listener.
                        if (networkResponse != null && networkResponse.statusCode == 404) {

                            String json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "data");

                            Log.e("testting", "testting");
                            linear_data.setVisibility(View.GONE);
                            no_data_tv.setVisibility(View.VISIBLE);
                        }

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return params;
            }

        };
        //add this request to requestqueue

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // Kept out of the cache, so each retry fetches fresh performance data.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
   /*KPI ASI chat get API*/
    private void getchatASIAPI(String userId) {
        // Fetches chat history for the "3" path. It uses the same message endpoint and parsing as
        // getchatAPI: the body should be a JSON array of message objects, each mapped to a row of
        // ispcustomerchatlist, and a new MessageASIAdapter is set on the message list.
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        String url = "";
        Log.e("user_id ", userId);
        // The user id is appended without encoding; "41" gives "<endpoint>?user_id=41".
        url = Tataskykpi_api.Chat_getmessage + "?user_id=" + userId;
        Log.e("URLgetchatAPI", url + "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // Set before parsing, so even a body that fails to parse marks the chat
                        // adapter as built; sendMessage will then refresh the adapter created
                        // below.
                        Index = 1;
                        Log.e("getchatAPI", response);
                        // Cleared so a reload replaces the thread instead of adding to it.
                        ispcustomerchatlist.clear();
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            String message = mainObject.getString("message");
                        } catch (JSONException w) {
                            w.printStackTrace();
                        }
                        try {

                            JSONArray todolistArray = new JSONArray(response);
                            for (int i = 0; i < todolistArray.length(); i++) {
                                JSONObject todolistObject = todolistArray.getJSONObject(i);
                                Log.e("getchatAPI", todolistObject + "");
                                HashMap<String, String> todolistmap = new HashMap<>();
                                // Every key read here must be present; a missing one makes
                                // getString throw JSONException, which ends the loop and keeps the
                                // rows already added.
                                todolistmap.put("message", todolistObject.getString("message"));
                                todolistmap.put("sent_by", todolistObject.getString("sent_by"));
                                todolistmap.put("Sender", todolistObject.getString("Sender"));
                                todolistmap.put("role_name", todolistObject.getString("role_name"));
                                todolistmap.put("received_by", todolistObject.getString("received_by"));
                                // created_on is passed through DateAndTime twice, once for the
                                // time text and once for the date text, and both results are
                                // stored with the row.
                                todolistmap.put("currentTime", new DateAndTime().getTime1(todolistObject.getString("created_on")));
                                todolistmap.put("date", new DateAndTime().getDateOnly(todolistObject.getString("created_on")));
                                todolistmap.put("auth_level", todolistObject.getString("auth_level"));
                                todolistmap.put("read_isp", todolistObject.getString("read_isp"));
                                todolistmap.put("read_asm", todolistObject.getString("read_asm"));
                                todolistmap.put("read_asi", todolistObject.getString("read_asi"));
                                todolistmap.put("Receiver", todolistObject.getString("Receiver"));

                                ispcustomerchatlist.add(todolistmap);
                                Log.d("eeeeeee", todolistObject.getString("message") + "");
                                Log.d("created_on", new DateAndTime().getTime1(todolistObject.getString("created_on")) + "");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter and layout manager are replaced on each load, sharing the
                        // same list object that sendMessage appends to.
                        messageAdapter = new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        // Stacking from the end lays rows out from the bottom, so the last message
                        // stays in view when the thread is longer than the screen.
                        linearLayoutManager.setStackFromEnd(true);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The dialog is dismissed before the detach check, so it never stays open
                        // after a failure.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        NetworkResponse networkResponse = error.networkResponse;
                        if (error instanceof NetworkError) {
                            Log.e("internet", "internet connect");
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {

                            String json = null;
                            // For server and authentication failures the body's "message" value is
                            // shown through LoginActivity.trimMessage.
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            String json = null;
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }

                        // After the toast, the list is emptied and an empty adapter is set, so
                        // messages from an earlier load are no longer shown; Index keeps its
                        // previous value.
                        ispcustomerchatlist.clear();
                        messageAdapter = new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                        chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        chat_message_recyclerview.smoothScrollToPosition(130);
                        Log.e("Category", "onErrorResponse: " + error.toString());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return params;
            }

        };
        //add this request to requestqueue

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // Kept out of Volley's cache, so each load reflects the server's current messages.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /*KPI ISP chat get API*/
    private void getchatAPI(String userId) {
        // Fetches chat history for the "4" path with the same endpoint, query and row mapping as
        // getchatASIAPI. It shares the progress dialog with ISPcustomerAPI, so the first of the
        // two responses to arrive closes it.
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        String url = "";
        Log.e("user_id ", userId);
        // The query carries only user_id; the endpoint decides which messages belong to that user.
        url = Tataskykpi_api.Chat_getmessage + "?user_id=" + userId;
        Log.e("URLgetchatAPI", url + "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // Set as soon as any response arrives, even before parsing, which switches
                        // sendMessage to refreshing the existing adapter.
                        Index = 1;
                        Log.e("getchatAPI", response);
                        // Cleared so a retry replaces the earlier thread.
                        ispcustomerchatlist.clear();
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            String message = mainObject.getString("message");
                        } catch (JSONException w) {
                            w.printStackTrace();
                        }
                        try {

                            JSONArray todolistArray = new JSONArray(response);
                            for (int i = 0; i < todolistArray.length(); i++) {
                                JSONObject todolistObject = todolistArray.getJSONObject(i);
                                Log.e("getchatAPI", todolistObject + "");
                                HashMap<String, String> todolistmap = new HashMap<>();
                                // Each value is stored as the server's string; a missing key stops
                                // the loop through the JSONException catch, keeping the rows read
                                // so far.
                                todolistmap.put("message", todolistObject.getString("message"));
                                todolistmap.put("sent_by", todolistObject.getString("sent_by"));
                                todolistmap.put("Sender", todolistObject.getString("Sender"));
                                todolistmap.put("role_name", todolistObject.getString("role_name"));
                                todolistmap.put("received_by", todolistObject.getString("received_by"));
                                // The row's time and date both come from created_on through
                                // DateAndTime, while rows appended by sendMessage use the device
                                // clock.
                                todolistmap.put("currentTime", new DateAndTime().getTime1(todolistObject.getString("created_on")));
                                todolistmap.put("date", new DateAndTime().getDateOnly(todolistObject.getString("created_on")));
                                todolistmap.put("auth_level", todolistObject.getString("auth_level"));
                                todolistmap.put("read_isp", todolistObject.getString("read_isp"));
                                todolistmap.put("read_asm", todolistObject.getString("read_asm"));
                                todolistmap.put("read_asi", todolistObject.getString("read_asi"));
                                todolistmap.put("Receiver", todolistObject.getString("Receiver"));

                                // Rows keep the server's order, and the adapter shows them in list
                                // order.
                                ispcustomerchatlist.add(todolistmap);
                                Log.d("eeeeeee", todolistObject.getString("message") + "");
                                Log.d("created_on", new DateAndTime().getTime1(todolistObject.getString("created_on")) + "");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The new adapter wraps the shared list, so appends made in sendMessage
                        // show after refreshData.
                        messageAdapter = new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        // Applied after the adapter is set; rows fill from the bottom so the
                        // newest message is visible first.
                        linearLayoutManager.setStackFromEnd(true);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Dismissed first so the dialog closes even when the fragment is detached.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        NetworkResponse networkResponse = error.networkResponse;
                        // The toast text depends on the error type; a type not listed, with no
                        // matching branch, shows no toast.
                        if (error instanceof NetworkError) {
                            Log.e("internet", "internet connect");
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {

                            String json = null;
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            String json = null;
                            json = new String(networkResponse.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", json + "");
                            Toast.makeText(getActivity(), json, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }

                        // The thread is emptied and an empty adapter is set on failure; Index is
                        // not changed, so a later send still builds a new adapter if no load has
                        // succeeded.
                        ispcustomerchatlist.clear();
                        messageAdapter = new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                        chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        chat_message_recyclerview.smoothScrollToPosition(130);
                        Log.e("Category", "onErrorResponse: " + error.toString());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return params;
            }

        };
        //add this request to requestqueue

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // Kept out of Volley's response cache, so a retry always reaches the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; any exception,
     * such as getActivity returning null after the fragment detaches, yields false, so callers
     * treat that case as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo!=null&&activeNetworkInfo.isConnected();
        }catch (Exception e){

        }
        return false;
    }
}
