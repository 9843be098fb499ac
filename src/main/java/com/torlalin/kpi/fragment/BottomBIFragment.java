/*
 * Fragment that, for a vendor whose id, name, email and phone were stored earlier in
 * KPISharedPreference, shows a performance table with green and red tallies, a chat thread, and
 * call, mail and chat shortcuts. onCreateView runs intilize, which reads the session and
 * preferences and, when a network is up, starts two Volley GETs chosen by the session's auth
 * level; listiner then wires the buttons, and retry repeats the same start. The loaders and the
 * chat sender fill fragment-owned lists and build adapters in their callbacks. The Index flag
 * tells sendMessage whether a chat load has already succeeded.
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
 * Holds the view references looked up in intilize and the session values read there. The network
 * callbacks read these fields rather than querying again, except where a handler re-reads
 * KPISharedPreference. Every callback checks getActivity() before touching views, because a
 * response can arrive after the fragment has been detached.
 */
public class BottomBIFragment extends Fragment {
    /**
     * Same text as the literal passed to BottomCustomerAdapter by both performance loaders.
     */
    public static final String TAG = "BottomBIFragment";
    TextView title_name;
    /**
     * user_id is the session's u_id and asi_id its company_id; isp_user_id comes from preferences
     * and is sent as received_by by sendMessage.
     */
    String user_id, isp_user_id, asi_id;
    ImageView call_img, mail_img, msg_send_btn;
    RecyclerView recyclerview_isp_customer, chat_message_recyclerview;
    BottomCustomerAdapter ispcustomerAdapter;
    MessageASIAdapter messageAdapter;
    /**
     * Performance rows, one map per JSON object. Each successful load clears the list first, so a
     * retry replaces rows instead of repeating them.
     */
    List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();
    /**
     * Chat rows. The chat loaders fill this list and sendMessage appends to it after a successful
     * POST; the keys include message, sent_by, Sender, currentTime and date.
     */
    List<HashMap<String, String>> ispcustomerchatlist = new ArrayList<>();
    String username, auth_id, vendor_id;
    EditText chat_message_et;
    /**
     * One dialog shared by the performance and chat loaders. Both show it, and whichever callback
     * returns first dismisses it, so it can close while the other request is still running.
     */
    ProgressDialog progressDialog;
    /**
     * Static, so all instances of this fragment class share one object; intilize replaces it each
     * time a view is created.
     */
    static KPISharedPreference kpiSharedPreference;
    ImageView fab1;
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * Starts at 0 and becomes 1 when a chat load succeeds; sendMessage uses it to choose between
     * refreshing the existing adapter and building a new one.
     */
    int Index = 0;
    TextView no_data_tv, green_tv, red_tv;
    RelativeLayout permance_relative, datalayout_connection, internet_connection_layout;
    Button retry_connection_btn;
    LinearLayout linear_data;

    /**
     * intilize must run before listiner: the listeners are set on the views intilize looks up, and
     * they read fields it fills, such as auth_id and userDetails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_bi, container, false);
        intilize(view);
        listiner(view);
        return view;
    }

    /**
     * Finds the views, reads the session and preference values the rest of the class depends on,
     * then starts the first loads. The session map must contain auth, because it is compared with
     * the strings "4" and "3" below. Any other auth value loads nothing, yet still shows the data
     * layout.
     */
    private void intilize(View view) {
        call_img = (ImageView) view.findViewById(R.id.call_img);
        mail_img = (ImageView) view.findViewById(R.id.mail_img);
        title_name = (TextView) view.findViewById(R.id.title_name);
        recyclerview_isp_customer = (RecyclerView) view.findViewById(R.id.recyclerview_isp_customer);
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
        green_tv = (TextView) view.findViewById(R.id.green_tv);
        red_tv = (TextView) view.findViewById(R.id.red_tv);
        // The session map supplies u_id, username, auth and company_id here. sendMessage later
        // reads first_name and lastname from the same map to label locally added rows.
        session = new SessionManager(getActivity());
        // get user data from session
        userDetails = session.getUserDetails();
        // Userid From session Manager
        user_id = userDetails.get("u_id");
        // username From session  Manager
        username = userDetails.get("username");
        // Auth_id From session  Manager
        auth_id = userDetails.get("auth");
        //  asi_id  From session  Manager
        asi_id = userDetails.get("company_id");

        kpiSharedPreference = new KPISharedPreference();
        // Read once here so the value is set even without a network; the network branch below
        // reads it again before starting the loads.
        isp_user_id = kpiSharedPreference.getuserid(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The multi-line flag on a text input lets a message wrap and span several lines instead
        // of staying on one line.
        chat_message_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);


        // The vendor id and name shown in the title come from preferences, not from the session.
        vendor_id = kpiSharedPreference.getVendorid(getActivity());
        Log.e("kpiSharedPreference", "" + kpiSharedPreference.getVendorid(getActivity()));
        title_name.setText(kpiSharedPreference.getVendorname(getActivity()));

        // With a network, auth "4" loads the vendor performance list and auth "3" the other
        // performance endpoint keyed by asi_code. Both branches then load the chat thread for the
        // stored preference user id. The no-connection layout is hidden and the data layout shown
        // whichever branch ran.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hell4ro");
            if (auth_id.equals("4")) {
                vendor_id = kpiSharedPreference.getVendorid(getActivity());
                isp_user_id = kpiSharedPreference.getuserid(getActivity());
                ISPcustomerAPI(vendor_id);
                String isp_uid = kpiSharedPreference.getuserid(getActivity());
                // The chat thread is requested with the preference user id, not the session u_id.
                getchatAPI(isp_uid);
            } else if (auth_id.equals("3")) {
                vendor_id = kpiSharedPreference.getVendorid(getActivity());
                isp_user_id = kpiSharedPreference.getuserid(getActivity());
                ISPcustomerASIAPI(vendor_id);
                String isp_uid = kpiSharedPreference.getuserid(getActivity());
                getchatASIAPI(isp_uid);
            }
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            // Without a network no request is queued and only the no-connection layout shows; the
            // retry button repeats this same check.
            Log.e("hiii", "hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }

    /*.................................................................Retry button starts here.....................................................................*/
    private void listiner(View view) {
        /*retry button*/
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as the end of intilize, so a tap after connectivity returns loads
                // both lists and swaps the two layouts.
                if (isNetworkAvailable()) {
                    Log.e("hiii", "hell4ro");
                    if (auth_id.equals("4")) {
                        vendor_id = kpiSharedPreference.getVendorid(getActivity());
                        isp_user_id = kpiSharedPreference.getuserid(getActivity());
                        ISPcustomerAPI(vendor_id);
                        String isp_uid = kpiSharedPreference.getuserid(getActivity());
                        getchatAPI(isp_uid);
                    } else if (auth_id.equals("3")) {
                        vendor_id = kpiSharedPreference.getVendorid(getActivity());
                        isp_user_id = kpiSharedPreference.getuserid(getActivity());
                        ISPcustomerASIAPI(vendor_id);
                        String isp_uid = kpiSharedPreference.getuserid(getActivity());
                        getchatASIAPI(isp_uid);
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
    /*................................................/Retry button ends here..........................................................................*/
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch opens ChatActivity with the ispid, user_id, auth_id and asi_id
                // extras. For auth "5" asi_id is the session company_id; for "4" and "3" it is the
                // stored preference user id, and "3" first re-reads u_id from the session. Any
                // other auth value makes the tap do nothing.
                if (auth_id.equals("5")) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", "12");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", asi_id);
                    startActivity(intent);
                } else if (auth_id.equals("4")) {
                    String isp_uid = kpiSharedPreference.getuserid(getActivity());
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", "12");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", isp_uid);
                    startActivity(intent);

                } else if (auth_id.equals("3")) {
                    String isp_uid = kpiSharedPreference.getuserid(getActivity());
                    user_id = userDetails.get("u_id");
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", "12");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", isp_uid);
                    startActivity(intent);

                }
            }
        });
    /*................................................mail_img lisitner starts here..........................................................................*/
        mail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds an ACTION_SEND intent addressed to the stored email. The message/rfc822
                // type narrows the offered apps to mail handlers, and createChooser always shows
                // the picker.
                String isp_email = kpiSharedPreference.getemail(getActivity());
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{isp_email});
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    /*................................................/mail_img ends here.............................................................................*/
    /*................................................call_img lisitner starts here..........................................................................*/
        call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String isp_mobile = kpiSharedPreference.getmobilenumber(getActivity());
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to press call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + isp_mobile)));
            }
        });
    /*................................................call_img ends here.............................................................................*/
    /*...................................................send button goes here...............................................................................................*/
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so input made only of whitespace shows the
                // toast instead of being posted. The keyboard is hidden before the request starts.
                if (!chat_message_et.getText().toString().trim().isEmpty()) {
                    // The keyboard is closed through the window token of the fragment's root view,
                    // which exists while this button is on screen.
                    InputMethodManager imm1 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    sendMessage();
                } else {
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /*...................................................send method goes here...............................................................................................*/

    private void sendMessage() {
        // Posts the trimmed message and, on success, appends a local row to the chat list instead
        // of reloading the thread. message is final so the response listener and getParams can
        // still use it after the input field is cleared.
        final String message = chat_message_et.getText().toString().trim();
        // Repeats the button's check, so an empty message never reaches the server even if this
        // method is called directly.
        if (message.isEmpty()) {
            return;
        }
        // The field is cleared before the request is sent; from here on the text exists only in
        // message.
        chat_message_et.setText("");
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Submitting...please wait");

        // The time is taken when the message is sent, not when the server answers. hh is a 12-hour
        // clock hour from 1 to 12 with no AM/PM marker, so 14:05 becomes "02:05".
        final Date currentTime = Calendar.getInstance().getTime();
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
        Log.e("currentTime11", "" + sdfs.format(currentTime));


        final Calendar calender = Calendar.getInstance();
        // dd-MMM-yyyy gives a two-digit day, a short month name in the default locale and a
        // four-digit year. The result goes into the row's date key.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        final String strDate = sdf.format(calender.getTime());
        Log.e("strDate", "" + strDate);

        String
                Defective_check = Tataskykpi_api.Chat_chat_to_asi;
        Log.e("Defective_check", Defective_check);
        // POST to the chat send endpoint; the body comes from getParams below.
        StringRequest strReq = new StringRequest(Request.Method.POST, Defective_check, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The dialog is dismissed before this check. Returning when the fragment is
                // detached avoids using a null activity to refresh the rows.
                if (getActivity() == null) {
                    return;
                }
                Log.e("response", "" + response);
                // The local row fills the same message, sent_by, currentTime, Sender and date keys
                // the chat loaders produce. It has no role_name, received_by or read flags. A
                // missing first or last name becomes the text null through string concatenation.
                HashMap<String, String> td = new HashMap<String, String>();
                td.put("message", message);
                td.put("sent_by", user_id);
                td.put("currentTime", sdfs.format(currentTime));
                td.put("Sender", userDetails.get("first_name") + " " + userDetails.get("lastname"));
                td.put("date", strDate);
                ispcustomerchatlist.add(td);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With Index 1 a chat load has already set messageAdapter, so refreshData
                        // is enough. With 0, a new adapter and layout manager are installed over
                        // the list. Either way the view scrolls toward the new last row at size
                        // minus one; with three rows that is position 2.
                        if (Index == 1) {
                            messageAdapter.refreshData();
                            chat_message_recyclerview.scrollToPosition(ispcustomerchatlist.size());
                            chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);
                        } else if (Index == 0) {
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
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (error instanceof NetworkError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    if (networkResponse != null && networkResponse.data != null) {
                        switch (networkResponse.statusCode) {
                            case 400:
                                // Passes the body text and the key data to
                                // LoginActivity.trimMessage, and uses the result only when it is
                                // not null; a 500 status skips both cases and keeps the empty
                                // text.
                                String message1 = LoginActivity.trimMessage(new String(networkResponse.data), "data");
                                if (message1 != null) errorMessage = message1;
                                break;
                            case 404:
                                String message2 = LoginActivity.trimMessage(new String(networkResponse.data), "data");
                                if (message2 != null) errorMessage = message2;
                                break;
                        }
                    }
                } else if (error instanceof AuthFailureError) {
                    // For an auth failure the body's data field is read without a status check.
                    String message3 = LoginActivity.trimMessage(new String(networkResponse.data), "data");
                    if (message3 != null) errorMessage = message3;
                } else if (error instanceof ParseError) {
                    errorMessage = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errorMessage = "Connection TimeOut! Please check your internet connection.";
                } else if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse != null && networkResponse.data != null) {
                        switch (networkResponse.statusCode) {
                            case 400:
                                String message4 = LoginActivity.trimMessage(new String(networkResponse.data), "data");
                                if (message4 != null) errorMessage = message4;
                                break;
                            case 404:
                                String message5 = LoginActivity.trimMessage(new String(networkResponse.data), "data");
                                if (message5 != null) errorMessage = message5;
                                break;
                        }
                    } else {
                        errorMessage = "The server could not be found. Please try again after some time!!";
                    }
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                if (errorMessage == "") {
                    // Reached when no branch set a text, for example a ServerError with status
                    // 500.
                    Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: message, sent_by (session u_id), auth_level (session auth)
                // and received_by (the preference user id read in intilize).
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("message", message);
                params.put("sent_by", user_id);
                params.put("auth_level", auth_id);
                params.put("received_by", isp_user_id);
                Log.e("Param", "" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request in this class sends this one header and no other.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        Log.e("String_Request", "msg " + strReq);
        // The app's one shared request queue.
        RequestQueue queue = MyApplication.getRequestQueue(getActivity());
        // Adding request to request queue
        strReq.setShouldCache(false);
        queue.add(strReq);
    }

    /**
     * Loads the vendor's performance rows with a GET carrying vendor_id and a fixed group_id=3. It
     * counts each row's fd and md against bm into red and green totals and binds the rows to
     * BottomCustomerAdapter. Only the auth "4" path calls it.
     */
    private void ISPcustomerAPI(String vendor_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("vendor_id ", vendor_id);
        // vendor_id is appended as is, without URL encoding, so the stored id must already be safe
        // to use in a query string.
        String get_isp_performance = Tataskykpi_api.get_isp_performance + "?vendor_id=" + vendor_id + "&group_id=3";
        Log.e("URL", get_isp_performance);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, get_isp_performance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Success shows the table and counters and hides the no-data text before parsing,
                // so an empty array still shows the table, just with no rows.
                permance_relative.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                green_tv.setVisibility(View.VISIBLE);
                red_tv.setVisibility(View.VISIBLE);
                Log.e("todolistresponse", response);
                // Cleared so a retry or a second load replaces the rows instead of adding to them.
                ispcustomerlist.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String a1, b1;
                a1 = null;
                b1 = null;
                // a and b run across all rows, and each row adds exactly two to a + b, so five
                // rows give a + b = 10.
                int a = 0;
                int b = 0;
                try {
                    JSONArray j1 = new JSONArray(response);
                    for (int i = 0; i < j1.length(); i++) {
                        JSONObject mainObject = j1.getJSONObject(i);
                        Log.e("todolist mainObject", "" + mainObject);
                        HashMap<String, String> _items = new HashMap<>();
                        // The map keeps the raw trimmed strings, including an empty fd or md; only
                        // the local copies below get the 0.00 default.
                        _items.put("vendor_id", mainObject.getString("vendor_id").trim());
                        _items.put("fd", mainObject.getString("fd").trim());
                        _items.put("md", mainObject.getString("md").trim());
                        _items.put("commit", mainObject.getString("commit").trim());
                        _items.put("group_name", mainObject.getString("group_name").trim());
                        _items.put("column_name", mainObject.getString("column_name").trim());
                        _items.put("bm", mainObject.getString("bm").trim());
                        _items.put("abbr", mainObject.getString("abbr").trim());
                        String bm = mainObject.getString("bm").trim();
                        String fd = mainObject.getString("fd").trim();
                        String md = mainObject.getString("md").trim();
                        // An empty fd or md becomes 0.00 for the comparison, so it counts as red
                        // against any positive bm. bm has no such default: an empty bm makes
                        // parseDouble throw and ends the loop.
                        if (fd.equals("")) {
                            fd = "0.00";
                        }
                        if (md.equals("")) {
                            md = "0.00";
                        }
                        // Compares the percentages with their decimals, so bm "85.9" and fd
                        // "85.1" count as red.
                        double bmValue = Double.parseDouble(bm.replace("%", ""));
                        double fdValue = Double.parseDouble(fd.replace("%", ""));
                        double mdValue = Double.parseDouble(md.replace("%", ""));
                        Log.e("green", "green" + bmValue);
                        Log.e("green", "green" + fdValue);
                        // a counts values below bm (shown red), b the rest (shown green)
                        if (bmValue > fdValue) {
                            a++;
                        } else {
                            b++;
                        }
                        if (bmValue > mdValue) {
                            a++;
                        } else {
                            b++;
                        }
                        // The row is added only after all three numbers have parsed, so a row with
                        // a value that cannot be parsed is left out of the list.
                        ispcustomerlist.add(_items);
                        a1 = String.valueOf(a);
                        b1 = String.valueOf(b);
                        Log.e("a", "" + a1);
                        Log.e("b", "" + b1);
                        // The labels are written after each row. If parsing stops midway, the
                        // lines after the loop are skipped, but the labels still show the counts
                        // up to the last complete row.
                        green_tv.setText(b1);
                        red_tv.setText(a1);
                    }
                    // With an empty array the loop never runs and a1 and b1 stay null, so both
                    // labels get null, which TextView shows as empty text.
                    green_tv.setText(b1);
                    red_tv.setText(a1);
                    Log.e("a1", "" + a1);
                    Log.e("b1", "" + b1);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // A new adapter is built on each successful load, with the current list, auth_id,
                // the vendor_id parameter and the fragment's tag text.
                ispcustomerAdapter = new BottomCustomerAdapter(getActivity(), ispcustomerlist, auth_id, vendor_id, "BottomBIFragment");
                recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerview_isp_customer.setAdapter(ispcustomerAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure hides the counters and the list and shows the no-data text. Only the
                // toast text depends on the error type.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                green_tv.setVisibility(View.GONE);
                red_tv.setVisibility(View.GONE);
                linear_data.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json = null;
                    // For ServerError and AuthFailureError, the body's message field, pulled out
                    // by LoginActivity.trimMessage, becomes the toast text.
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // A 404 hides the list and shows the no-data text, the same state already set at
                // the top of this listener.
                if (networkResponse != null && networkResponse.statusCode == 404) {
                    LoginActivity.trimMessage(new String(networkResponse.data), "data");
                    Log.e("testting", "testting");
                    linear_data.setVisibility(View.GONE);
                    no_data_tv.setVisibility(View.VISIBLE);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        // The shared app queue; the cache is turned off so each load reaches the server.
        RequestQueue queue = MyApplication.getRequestQueue(getActivity());
        // Adding request to request queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /*get isp customer api */
    private void ISPcustomerASIAPI(String vendor_id) {
        // Same flow as ISPcustomerAPI, used on the auth "3" path. The GET goes to the other
        // performance endpoint with the id sent as asi_code, with the same tallies and adapter.
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("vendor_id ", vendor_id);
        // The preference vendor id is sent as asi_code, together with the same fixed group_id=3 as
        // the vendor loader.
        String get_asi_performance = Tataskykpi_api.Upload_asi_detail_get_asi_performance + "?asi_code=" + vendor_id + "&group_id=3";
        Log.e("URL", get_asi_performance);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, get_asi_performance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // As in the vendor loader, the table is shown before parsing, so an empty array
                // leaves it visible but empty.
                permance_relative.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                green_tv.setVisibility(View.VISIBLE);
                red_tv.setVisibility(View.VISIBLE);
                Log.e("todolistresponse", response);
                // Cleared so a retry replaces the rows instead of adding to them.
                ispcustomerlist.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String a1, b1;
                a1 = null;
                b1 = null;
                int a = 0;
                int b = 0;
                try {
                    JSONArray j1 = new JSONArray(response);
                    for (int i = 0; i < j1.length(); i++) {
                        JSONObject mainObject = j1.getJSONObject(i);
                        Log.e("todolist mainObject", "" + mainObject);
                        HashMap<String, String> _items = new HashMap<>();

                        // Each row's asi_code is stored under the vendor_id key, so
                        // BottomCustomerAdapter reads one key for rows from both loaders.
                        _items.put("vendor_id", mainObject.getString("asi_code").trim());
                        _items.put("fd", mainObject.getString("fd").trim());
                        _items.put("md", mainObject.getString("md").trim());
                        _items.put("commit", mainObject.getString("commit").trim());
                        _items.put("group_name", mainObject.getString("group_name").trim());
                        _items.put("column_name", mainObject.getString("column_name").trim());
                        _items.put("bm", mainObject.getString("bm").trim());
                        _items.put("abbr", mainObject.getString("abbr").trim());
                        String bm = mainObject.getString("bm").trim();
                        String fd = mainObject.getString("fd").trim();
                        String md = mainObject.getString("md").trim();
                        // With bm "90%" and fd "", fd becomes 0.00, and 90 > 0 counts as red. An
                        // empty bm still throws and ends the loop.
                        if (fd.equals("")) {
                            fd = "0.00";
                        }
                        if (md.equals("")) {
                            md = "0.00";
                        }
                        // Compares the percentages with their decimals: "72.40%" becomes 72.4.
                        double bmValue = Double.parseDouble(bm.replace("%", ""));
                        double fdValue = Double.parseDouble(fd.replace("%", ""));
                        double mdValue = Double.parseDouble(md.replace("%", ""));
                        Log.e("green", "green" + bmValue);
                        Log.e("green", "green" + fdValue);
                        // a counts values below bm (shown red), b the rest (shown green)
                        if (bmValue > fdValue) {
                            a++;
                        } else {
                            b++;
                        }
                        if (bmValue > mdValue) {
                            a++;
                        } else {
                            b++;
                        }
                        // Added only after all three values have parsed.
                        ispcustomerlist.add(_items);
                        a1 = String.valueOf(a);
                        b1 = String.valueOf(b);
                        Log.e("a", "" + a1);
                        Log.e("b", "" + b1);
                        green_tv.setText(b1);
                        red_tv.setText(a1);
                    }
                    // An empty array leaves both labels set to null, which shows as empty text.
                    green_tv.setText(b1);
                    red_tv.setText(a1);
                    Log.e("a1", "" + a1);
                    Log.e("b1", "" + b1);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // Rebuilt on each success with this method's vendor_id parameter, which holds the
                // asi_code value that was sent.
                ispcustomerAdapter = new BottomCustomerAdapter(getActivity(), ispcustomerlist, auth_id, vendor_id, "BottomBIFragment");
                recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerview_isp_customer.setAdapter(ispcustomerAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure hides the counters and list and shows the no-data text. The toast text
                // comes from the error type, or from the body's message field for server and auth
                // errors.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                green_tv.setVisibility(View.GONE);
                red_tv.setVisibility(View.GONE);
                linear_data.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json = null;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // A 404 sets the same hidden-list state already set above.
                if (networkResponse != null && networkResponse.statusCode == 404) {
                    LoginActivity.trimMessage(new String(networkResponse.data), "data");
                    Log.e("testting", "testting");
                    linear_data.setVisibility(View.GONE);
                    no_data_tv.setVisibility(View.VISIBLE);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(getActivity());
        // Adding request to request queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /*getchatAPI*/
    private void getchatASIAPI(String user_id) {
        // Loads the whole chat thread for the given id. The parameter user_id hides the field of
        // the same name, so the query uses the preference id passed in, not the session u_id. Only
        // the auth "3" path calls it; getchatAPI sends the identical request for auth "4".
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", user_id);
        String getchatAPI = Tataskykpi_api.Chat_getmessage + "?user_id=" + user_id;
        Log.e("URLgetchatAPI", getchatAPI);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getchatAPI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Index becomes 1 even when the array is empty or parsing fails, because
                // messageAdapter is always rebuilt below; sendMessage then only has to refresh it.
                Index = 1;
                Log.e("getchatAPI", response);
                // Cleared so a reload replaces the thread, and rows appended later by sendMessage
                // follow the newest thread.
                ispcustomerchatlist.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray j1 = new JSONArray(response);
                    for (int i = 0; i < j1.length(); i++) {
                        JSONObject mainObject = j1.getJSONObject(i);
                        Log.e("getchatAPI", "" + mainObject);
                        HashMap<String, String> _items = new HashMap<>();
                        // getString throws when a key is missing, so a row without any of these
                        // fields ends the loop and keeps the earlier rows.
                        _items.put("message", mainObject.getString("message"));
                        _items.put("sent_by", mainObject.getString("sent_by"));
                        _items.put("Sender", mainObject.getString("Sender"));
                        _items.put("role_name", mainObject.getString("role_name"));

                        _items.put("received_by", mainObject.getString("received_by"));
                        // created_on is passed to DateAndTime, which produces the row's
                        // currentTime and date. These are the same keys sendMessage fills from the
                        // device clock.
                        _items.put("currentTime", new DateAndTime().getTime1(mainObject.getString("created_on")));
                        _items.put("date", new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                        _items.put("auth_level", mainObject.getString("auth_level"));
                        _items.put("read_isp", mainObject.getString("read_isp"));
                        _items.put("read_asm", mainObject.getString("read_asm"));
                        _items.put("read_asi", mainObject.getString("read_asi"));
                        _items.put("Receiver", mainObject.getString("Receiver"));
                        ispcustomerchatlist.add(_items);
                        Log.d("eeeeeee", "" + mainObject.getString("message"));
                        Log.d("created_on", "" + new DateAndTime().getTime1(mainObject.getString("created_on")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter and layout manager are installed on each successful load.
                // stackFromEnd makes the list fill from the bottom, so the latest messages are
                // visible when the thread opens.
                messageAdapter = new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                linearLayoutManager.setStackFromEnd(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a toast chosen by error type, then replaces the thread with an empty one.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json = null;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                // Installs an adapter over the emptied list, so a later sendMessage has an adapter
                // to use; Index is left unchanged, so it stays 0 if no chat load has succeeded.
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        // The shared app queue, with caching turned off as in the other loaders.
        RequestQueue queue = MyApplication.getRequestQueue(getActivity());
        // Adding request to request queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    /*getchatAPI*/
    private void getchatAPI(String user_id) {
        // Same request, endpoint and parsing as getchatASIAPI, used on the auth "4" path. Here too
        // the parameter user_id hides the field, so the query carries the preference id.
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", user_id);
        String getchatAPI = Tataskykpi_api.Chat_getmessage + "?user_id=" + user_id;
        Log.e("URLgetchatAPI", getchatAPI);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getchatAPI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Set before parsing, so sendMessage refreshes the adapter built below instead of
                // replacing it.
                Index = 1;
                Log.e("getchatAPI", response);
                // Cleared so reloading does not repeat messages.
                ispcustomerchatlist.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray j1 = new JSONArray(response);
                    for (int i = 0; i < j1.length(); i++) {
                        JSONObject mainObject = j1.getJSONObject(i);
                        Log.e("getchatAPI", "" + mainObject);
                        HashMap<String, String> _items = new HashMap<>();
                        // A missing key makes getString throw, ending the loop with the rows read
                        // so far.
                        _items.put("message", mainObject.getString("message"));
                        _items.put("sent_by", mainObject.getString("sent_by"));
                        _items.put("Sender", mainObject.getString("Sender"));
                        _items.put("role_name", mainObject.getString("role_name"));

                        _items.put("received_by", mainObject.getString("received_by"));
                        // currentTime and date come from created_on through DateAndTime, matching
                        // the keys sendMessage sets for its local rows.
                        _items.put("currentTime", new DateAndTime().getTime1(mainObject.getString("created_on")));
                        _items.put("date", new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                        _items.put("auth_level", mainObject.getString("auth_level"));
                        _items.put("read_isp", mainObject.getString("read_isp"));
                        _items.put("read_asm", mainObject.getString("read_asm"));
                        _items.put("read_asi", mainObject.getString("read_asi"));
                        _items.put("Receiver", mainObject.getString("Receiver"));
                        ispcustomerchatlist.add(_items);
                        Log.d("eeeeeee", "" + mainObject.getString("message"));
                        Log.d("created_on", "" + new DateAndTime().getTime1(mainObject.getString("created_on")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // stackFromEnd opens the thread at its newest messages.
                messageAdapter = new MessageASIAdapter(getActivity(), ispcustomerchatlist);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                linearLayoutManager.setStackFromEnd(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the other chat loader: a toast by error type, then an empty
                // thread.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json = null;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    errorMessage = json;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                // Leaves an adapter over an empty list so sendMessage can still add rows, while
                // Index keeps its earlier value.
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(getActivity());
        // Adding request to request queue
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }

    /*network connectivity*/
    public boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected. This does
        // not prove the server can be reached.
        boolean isInternetPresent = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isInternetPresent = networkInfo != null && networkInfo.isConnected();
            return isInternetPresent;
        } catch (Exception e) {
            return isInternetPresent;
        }
    }
}
