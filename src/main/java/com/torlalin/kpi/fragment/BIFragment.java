/*
 * Loads two lists into one screen over HTTP: a performance list and a chat thread, and lets the
 * user post chat messages. initialize reads the session and picks ids by the auth value. When a
 * network is up, it calls ISPcustomerAPI to fill the performance RecyclerView and getchatAPI to
 * fill the chat RecyclerView. listioner wires a retry button that repeats those calls, a button
 * that opens ChatActivity, and a send button that goes through sendMessage. Many views and values
 * are static so the static ISPcustomerAPI and its callbacks can reach them, which means initialize
 * must set them before any ISPcustomerAPI call. The Index field tells sendMessage whether
 * getchatAPI has already attached a chat adapter.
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
 * A fragment whose static fields are shared by every instance, so the last instance to run
 * initialize decides which views and context the static request callbacks touch.
 */
public class BIFragment extends Fragment {
    View view;
    /**
     * Host activity stored in initialize; the static ISPcustomerAPI uses it for its adapter,
     * toasts, layout manager and request queue.
     */
    static Context context;
    static KPISharedPreference kpiSharedPreference;
    static RecyclerView recyclerview_isp_customer;
    static String username;
    static ASICustomerAdapter ispcustomerAdapter;
    /**
     * Performance rows, each a map of string fields; cleared and refilled on every successful
     * ISPcustomerAPI response so rows never pile up across retries.
     */
    static List<HashMap<String, String>> ispcustomerlist= new ArrayList<>();
    /**
     * Backing list of the chat MessageAdapter: getchatAPI clears and refills it, sendMessage
     * appends one row per successful post.
     */
    List<HashMap<String, String>> ispcustomerchatlist= new ArrayList<>();
    /**
     * Loading dialog shown by getchatAPI; both getchatAPI callbacks and the ISPcustomerAPI error
     * callback dismiss it.
     */
    static ProgressDialog progressDialog;
    static RecyclerView chat_message_recyclerview;
    EditText chat_message_et;
    ImageView msg_send_btn;
    MessageAdapter messageAdapter;
    /**
     * Session auth value; the values "3", "4" and "5" choose which ids and usernames the requests
     * use.
     */
    static String auth_id;
    String user_id;
   /**
    * 0 until a getchatAPI response arrives, then 1; sendMessage either refreshes the existing
    * adapter (1) or builds one (0).
    */
   int Index=0;
    public static final String TAG = "BIFragment";
   /**
    * Receiver id sent as received_by in sendMessage; reassigned by initialize and by the fab1
    * click.
    */
   static String asi_id;
    HashMap<String,String> userDetails;
    SessionManager session;
    ArrayList<String> isplist,ispids;
    static LinearLayout linear_data;
    static TextView no_data_tv;
     ImageView fab1;
   /**
    * internet_connection_layout and datalayout_connection are toggled as a pair by the network
    * check; permance_relative is shown on a performance response and hidden on its error.
    */
   static RelativeLayout permance_relative,datalayout_connection,internet_connection_layout;
   Button retry_connection_btn;
    /**
     * Inflation must come first because initialize finds every view through the inflated view, and
     * listioner needs those views before it can attach click handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bi, container, false);
        initialize();
        listioner();
        return view;
    }

    /**
     * Binds views, reads the session, sets the receiver id and, if online, starts both loads; the
     * static fields it sets are what the later callbacks rely on.
     */
    private void initialize() {
        recyclerview_isp_customer = (RecyclerView) view.findViewById(R.id.recyclerview_isp_customer);
        chat_message_recyclerview = (RecyclerView) view.findViewById(R.id.chat_message_recyclerview);
        chat_message_et = (EditText) view.findViewById(R.id.chat_message_et);
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        linear_data = (LinearLayout) view.findViewById(R.id.linear_data);
        msg_send_btn=(ImageView)view.findViewById(R.id.msg_send_btn);
        fab1=(ImageView)view.findViewById(R.id.fab1);

        permance_relative=(RelativeLayout)view.findViewById(R.id.relative_data);
        datalayout_connection=(RelativeLayout)view.findViewById(R.id.datalayout_connection);
        internet_connection_layout=(RelativeLayout)view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=(Button)view.findViewById(R.id.retry_connection_btn);

        // Assigned before any request is queued, since the static ISPcustomerAPI reads context for
        // its queue and its callbacks.
        context=getActivity();
        // Created here so getchatAPI, called a few lines below, has a dialog to show.
        progressDialog = new ProgressDialog(getActivity());
        // Plain text with the multi-line flag, so the field can hold line breaks within one
        // message.
        chat_message_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        session = new SessionManager(getActivity());
        kpiSharedPreference= new KPISharedPreference();
        // Session map; the keys read here are u_id, username, auth and company_id, and sendMessage
        // later reads first_name and lastname from the same map.
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        asi_id = userDetails.get("company_id");
        isplist=new ArrayList<>();
        ispids=new ArrayList<>();
        // Picks the receiver id per auth value: "4" takes the stored ISP user id, "5" keeps the
        // session company_id set just above, "3" takes the stored ASI id; any other value also
        // keeps company_id.
        if (auth_id.equals("4"))
        {
            asi_id=kpiSharedPreference.getispuserid(getActivity());
            Log.e("asi","hoiiiii");
        }
        else if (auth_id.equals("5"))
        {
            Log.e("asi","hoiiiii");
            asi_id=userDetails.get("company_id");
        }
        else if (auth_id.equals("3"))
        {
            Log.e("asm","hoiiiii");
            asi_id=kpiSharedPreference.getuserASIid(getActivity());
        }

        // Only auth "4" and "3" start requests; for any other value nothing is loaded, but the
        // data layout is still shown instead of the offline layout.
        if (isNetworkAvailable())
        {
            Log.e("hiii", "hell4ro");

            if (auth_id.equals("4")) {
                // Auth "4" loads performance by the user's own username and chat by the user's own
                // u_id.
                BIFragment.ISPcustomerAPI(username);
                getchatAPI(user_id);

            } else if (auth_id.equals("3")) {
                // This local shadows the field and holds the same stored ASI id that the field got
                // in the auth "3" branch above; auth "3" loads chat and performance for that
                // stored ASI id and username.
                String asi_id = kpiSharedPreference.getuserASIid(getActivity());
                BIFragment.this.getchatAPI(asi_id);
                ISPcustomerAPI(kpiSharedPreference.getuserASIusername(getActivity()));
            }
            // Online: hide the offline layout and show the data layout, after the requests have
            // been queued.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);

        }
        else {

            Log.e("hiii", "hello1223");
            // Offline: show the layout with the retry button and hide the data area; no request is
            // made.
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);

        }

        
    }

    /**
     * Attaches the three click handlers; it uses views and fields set by initialize, so it must
     * run after it.
     */
    private void listioner() {
        
        

        // Repeats the same online check and auth branches as initialize, so a retry issues the
        // same two requests; the asi_id field is not reassigned here.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable())
                {

                    if (auth_id.equals("4")) {
                        BIFragment.ISPcustomerAPI(username);
                        getchatAPI(user_id);

                    } else if (auth_id.equals("3")) {
                        String asi_id = kpiSharedPreference.getuserASIid(getActivity());
                        BIFragment.this.getchatAPI(asi_id);
                        ISPcustomerAPI(kpiSharedPreference.getuserASIusername(getActivity()));
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);

                }
                else {

                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);

                }
            }
        });


        // Opens ChatActivity with ispid, user_id, auth_id and asi_id extras; only auth "4" and "3"
        // start it, and any other value makes the click do nothing.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (auth_id.equals("4"))
                {
                    // Refreshes the field from storage before it goes into the intent, so a value
                    // stored after initialize is picked up.
                    asi_id=kpiSharedPreference.getispuserid(getActivity());
                    Intent intent=new Intent(getActivity(),ChatActivity.class);
                    // For auth "4" the ispid extra is the fixed value "12", while auth "3" passes
                    // the stored ASI id.
                    intent.putExtra("ispid","12");
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",asi_id);
                    startActivity(intent);

                }
                else if (auth_id.equals("3"))
                {
                    asi_id=kpiSharedPreference.getuserASIid(getActivity());
                    // The local shadows the field with the same value, so ispid and asi_id extras
                    // below are equal for auth "3".
                    String asi_id=kpiSharedPreference.getuserASIid(getActivity());
                    Intent intent=new Intent(getActivity(),ChatActivity.class);
                    intent.putExtra("ispid",asi_id);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("auth_id",auth_id);
                    intent.putExtra("asi_id",asi_id);
                    startActivity(intent);
                }


            }
        });
        // Sends only when the trimmed text is non-empty, for example "  hi " becomes "hi"; blank
        // input only shows a toast.
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!chat_message_et.getText().toString().trim().isEmpty())
                {
                    // Hides the soft keyboard using the fragment's root view window token before
                    // the request starts.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                    sendMessage();
                }
                else{
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts one message and, on success, appends it locally rather than reloading the thread from
     * the server.
     */
    private void sendMessage() {

        final String message= chat_message_et.getText().toString().trim();


        // Empty text does nothing here; the click handler already filtered it, so this branch is
        // only reached if the text changed in between.
        if (message.isEmpty()) {
        }

        else {

            // The field is cleared before the request is queued; the final local message keeps the
            // text for the callbacks and getParams.
            chat_message_et.setText("");

            // This local shadows the static dialog; the callbacks below dismiss this one, not the
            // one getchatAPI shows.
            final ProgressDialog progressDialog=new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Submitting...please wait");



            // The send time is captured now, not when the reply comes; "hh:mm" is a 12-hour clock
            // with no AM/PM, so 14:05 becomes "02:05".
            Date currentTime = Calendar.getInstance().getTime();
            final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
            Log.e("currentTime11",sdfs.format(currentTime)+"");
            Calendar c = Calendar.getInstance();
            // Date as two-digit day, short month name from the default locale and four-digit year,
            // for example day 5 of March becomes "05-Mar-" followed by the year.
            final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String strDate = df.format(c.getTime());
            Log.e("strDate",strDate+"");

            String url = Tataskykpi_api.Chat_chat_to_asi;

            Log.e("Defective_check", url);

            // A form POST to the chat-to-ASI endpoint; the body comes from getParams and the
            // headers from getHeaders below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before the detach check so it is closed even
                            // when the fragment has left its activity.
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            Log.e("response", response + "");

                            // Builds a row with the same keys getchatAPI fills for message,
                            // sent_by, currentTime, Sender and date; the server reply is only
                            // logged, so any successful response appends the row.
                            HashMap<String, String> ispchatMap = new HashMap<>();
                            ispchatMap.put("message", message);
                            ispchatMap.put("sent_by", user_id);
                            ispchatMap.put("currentTime", sdfs.format(currentTime));
                            // Sender is first_name and lastname from the session joined by one
                            // space, for example "Ann" and "Lee" give "Ann Lee".
                            ispchatMap.put("Sender", userDetails.get("first_name")+" "+userDetails.get("lastname"));
                            ispchatMap.put("date", strDate);
                            ispcustomerchatlist.add(ispchatMap);

                            // The adapter choice depends on Index, so the list is updated the same
                            // way whether or not the thread was loaded.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Index 1 means getchatAPI already set messageAdapter on this
                                    // same list, so a refresh is enough before scrolling to the
                                    // end.
                                    if (Index==1){
                                        messageAdapter.refreshData();

                                        chat_message_recyclerview.scrollToPosition(ispcustomerchatlist.size());
                                        // Scrolls to the newest message, the last row.
                                        chat_message_recyclerview.smoothScrollToPosition(ispcustomerchatlist.size() - 1);
                                    }
                                    else if(Index==0){
                                        // Index 0 means no thread has loaded yet, so an adapter is
                                        // built on the list that now holds the sent row; Index
                                        // stays 0, so each later send rebuilds it until getchatAPI
                                        // succeeds.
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

                            // Stays the empty literal unless a branch below finds a message; the
                            // check after the branches uses that to choose the generic text.
                            String errorMsg="";

                            NetworkResponse networkResponse = error.networkResponse;
                            String json = null;
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // Branches are tested in this order and the first matching error type
                            // wins, so later branches only see errors the earlier ones did not
                            // match.
                            if (error instanceof NetworkError) {


                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                String json2 = null;
                                Log.e("stackcheck1111","3"+error.toString());
                                if (networkResponse != null && networkResponse.data != null) {
                                    // For a server error, only status 400 and 404 bodies are read,
                                    // taking the data field through LoginActivity.trimMessage; a
                                    // 500, for example, leaves errorMsg empty.
                                    switch (networkResponse.statusCode) {
                                        case 400:
                                            json = new String(networkResponse.data);
                                            String  json1 = LoginActivity.trimMessage(json, "data");
                                            if (json1 != null) {
                                                errorMsg = json1;
                                            }
                                            break;
                                        case 404:
                                            json2 = new String(networkResponse.data);
                                            String json3 = LoginActivity.trimMessage(json2, "data");
                                            if (json3 != null) {
                                                errorMsg = json3;
                                            }
                                            break;

                                    }

                                }
                            }  else if (error instanceof AuthFailureError) {

                                // For an auth failure the body's data field becomes the message
                                // when trimMessage finds one.
                                json = new String(networkResponse.data);
                                String json1 = LoginActivity.trimMessage(json, "data");
                                if (json1 != null) {
                                    errorMsg = json1;
                                }
                            } else if (error instanceof ParseError) {
                                // Parse, connection and timeout errors get fixed texts and never
                                // read a body.
                                errorMsg = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                errorMsg = "Connection TimeOut! Please check your internet connection.";
                            } else if (networkResponse != null && networkResponse.data != null) {

                                if (networkResponse != null && networkResponse.data != null) {
                                    switch (networkResponse.statusCode) {
                                        case 400:
                                            json = new String(networkResponse.data);
                                            String  json1 = LoginActivity.trimMessage(json, "data");
                                            if (json1 != null) {
                                                errorMsg = json1;
                                            }
                                            break;
                                        case 404:
                                            json = new String(networkResponse.data);
                                            String json2 = LoginActivity.trimMessage(json, "data");
                                            if (json2 != null) {
                                                errorMsg = json2;
                                            }
                                            break;

                                    }

                                }
                            } else {
                                // An error of no listed type and without a body gets the
                                // server-not-found text.
                                errorMsg = "The server could not be found. Please try again after some time!!";
                            }
                            Log.e("Category", "onErrorResponse: " + error.toString());
                            // When no branch set a message, for example a ServerError with status
                            // 500, the same server-not-found text is shown.
                            if (errorMsg == "") {
                                Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("message",message);
                    params.put("sent_by",user_id);
                    // auth_level sends the raw session auth value, such as "3" or "4".
                    params.put("auth_level",auth_id);
                    params.put("received_by",asi_id);


                    Log.e("Param", params+"");

                    return params;
                }


                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The same single CLIENT_KEY header is sent by all three requests in this
                    // fragment.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY","YOUR_CLIENT_KEY");
                    Log.e("Paramhearder", headers+"");
                    return headers;
                }

            };
            Log.e("String_Request", "msg "+stringRequest);
            // The app's shared request queue; responses come back on the main thread.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
            // Turns off Volley's response cache for this request, so the reply is not stored for
            // reuse.
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }


   }


    /**
     * The parameter is named asi_id and shadows the static field; callers pass the user's username
     * for auth "4" or the stored ASI username for auth "3".
     */
    public static void ISPcustomerAPI(String asi_id) {
        // Logs the static username, not the parameter, so for auth "3" the log and the query
        // differ.
        Log.e("user_id ", username);
        // The id is concatenated straight into the query with group_id fixed at 3, for example id
        // abc gives "?asi_code=abc&group_id=3" after the endpoint.
        String URL = Tataskykpi_api.Upload_asi_detail_get_asi_performance+"?asi_code="+asi_id+"&group_id=3";
        Log.e("URL",URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On any success the panel is shown and the no-data text hidden before
                        // parsing, so an empty array still shows the panel with no rows.
                        permance_relative.setVisibility(View.VISIBLE);
                        Log.e("todolistresponse", response);
                        no_data_tv.setVisibility(View.GONE);
                        // Cleared first so a retry or a second fragment instance replaces the rows
                        // instead of adding to them.
                        ispcustomerlist.clear();

                        try {
                            // Reads the body as an object with a message field; an array body
                            // makes this throw, the exception is printed, and parsing goes on
                            // below.
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try
                        {

                            // Each array element becomes one row; a missing field throws and ends
                            // the loop, keeping earlier rows, so five elements with the third
                            // lacking bm give two rows.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject mainObject = jsonArray.getJSONObject(i);
                                Log.e("todolist mainObject",""+mainObject);

                                HashMap<String, String> mNewsSaleList = new HashMap<String, String>();

                                // asi_code is stored under the key vendor_id, and every value is
                                // trimmed of surrounding spaces.
                                mNewsSaleList.put("vendor_id",mainObject.getString("asi_code").trim());
                                mNewsSaleList.put("fd",mainObject.getString("fd").trim());
                                mNewsSaleList.put("md",mainObject.getString("md").trim());
                                mNewsSaleList.put("commit",mainObject.getString("commit").trim());
                                mNewsSaleList.put("group_name",mainObject.getString("group_name").trim());
                                mNewsSaleList.put("column_name",mainObject.getString("column_name").trim());
                                mNewsSaleList.put("bm",mainObject.getString("bm").trim());

                                mNewsSaleList.put("column_id",mainObject.getString("column_id").trim());
                                mNewsSaleList.put("abbr",mainObject.getString("abbr").trim());
                                ispcustomerlist.add(mNewsSaleList);


                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        /**
                         * Setting up the recycler view data
                         * and with the adapter class
                         */

                        ispcustomerAdapter = new ASICustomerAdapter(context, ispcustomerlist,auth_id,asi_id,"BIFragment");
                        // A new adapter is built on each success with the list, auth_id, the
                        // queried id and the tag "BIFragment", then attached with a fresh vertical
                        // layout manager.
                        recyclerview_isp_customer.setLayoutManager(new LinearLayoutManager(context));
                        recyclerview_isp_customer.setAdapter(ispcustomerAdapter);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Dismisses the shared dialog that getchatAPI shows, then swaps the panel for the
                // no-data text.
                progressDialog.dismiss();
                permance_relative.setVisibility(View.GONE);
                Log.e("no_data_tv","no_data_tv no_data_tv");
                no_data_tv.setVisibility(View.VISIBLE);
                String json = null;
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {

                    Log.e("internet", "internet connect");
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {

                    // Server and auth errors show the body's message field through trimMessage;
                    // the toast text is whatever that returns.
                    json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221",json+""  );
                    String s;
                    if (json != null) {
                        s = json;
                    } else {
                        s = null;
                    }

                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {

                    json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221",json+""  );
                    String s;
                    if (json != null) {
                        s = json;
                    } else {
                        s = null;
                    }
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();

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

                    json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "data");

                    Log.e("testting","testting");
                    linear_data.setVisibility(View.GONE);
                    no_data_tv.setVisibility(View.VISIBLE);
                }
            }
        }
        ) {

            /**
             * Passing some request headers
             */

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("CLIENT_KEY","YOUR_CLIENT_KEY");


                return headers;
            }
        };

        // Uses the stored context, since this static method has no getActivity of its own.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * The parameter shadows the user_id field; callers pass the user's own u_id for auth "4" or
     * the stored ASI id for auth "3".
     */
    private void getchatAPI(String user_id) {

        // Shows the shared dialog; both callbacks below dismiss it, and so does the ISPcustomerAPI
        // error callback.
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", user_id);
        // The id is concatenated straight into the query string as user_id.
        String URL = Tataskykpi_api.Chat_getmessage+"?user_id="+user_id;
        Log.e("URLgetchatAPI",URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Dismissed before the detach check so the dialog never stays open after
                        // the fragment leaves.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        // Set before parsing, and the adapter is built below on every success, so
                        // from here on sendMessage only refreshes that adapter.
                        Index=1;
                        Log.e("getchatAPI", response + "");
                        // Cleared so a retry reloads the thread rather than doubling it.
                        ispcustomerchatlist.clear();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Object parse for a message field; an array body throws here, the
                            // exception is printed, and parsing continues.
                            String message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            // Each element becomes one chat row; a missing field throws and ends
                            // the loop, keeping the rows already added.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mainObject = jsonArray.getJSONObject(i);
                                Log.e("getchatAPI", "" + mainObject);

                                HashMap<String, String> ispchatMap = new HashMap<String, String>();
                                ispchatMap.put("message", mainObject.getString("message"));
                                ispchatMap.put("sent_by", mainObject.getString("sent_by"));
                                ispchatMap.put("Sender", mainObject.getString("Sender"));
                                ispchatMap.put("role_name", mainObject.getString("role_name"));
                                ispchatMap.put("received_by", mainObject.getString("received_by"));
                                // created_on is split by DateAndTime into a time part and a date
                                // part, filling the same currentTime and date keys that
                                // sendMessage sets for local rows.
                                ispchatMap.put("currentTime", new DateAndTime().getTime1(mainObject.getString("created_on")));
                                ispchatMap.put("date", new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                                ispchatMap.put("auth_level", mainObject.getString("auth_level"));
                                ispchatMap.put("read_isp", mainObject.getString("read_isp"));
                                ispchatMap.put("read_asm", mainObject.getString("read_asm"));
                                ispchatMap.put("read_asi", mainObject.getString("read_asi"));
                                ispchatMap.put("Receiver", mainObject.getString("Receiver"));
                                ispcustomerchatlist.add(ispchatMap);


                                Log.d("eeeeeee",""+mainObject.getString("message"));
                                Log.d("created_on",""+new DateAndTime().getTime1(mainObject.getString("created_on")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        /**
                         * Setting up the recycler view data
                         * and with the adapter class
                         */

                                messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                                // Vertical, not reversed; with stack-from-end set just after, the
                                // list is anchored at its bottom so the newest messages are in
                                // view.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                chat_message_recyclerview.setLayoutManager(layoutManager);
                                chat_message_recyclerview.setAdapter(messageAdapter);
                                layoutManager.setStackFromEnd(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Dismiss first, then stop if detached, because the toasts below need an activity.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }

                String json = null;
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {

                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {

                    // Server and auth errors show the body's message field through trimMessage;
                    // other types get fixed texts.
                    json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221",json+""  );
                    String s;
                    if (json != null) {
                        s = json;
                    } else {
                        s = null;
                    }

                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {

                    json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221",json+""  );
                    String s;
                    if (json != null) {
                        s = json;
                    } else {
                        s = null;
                    }
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {

                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof NoConnectionError) {

                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof TimeoutError) {

                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();

                }

                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }
        ) {

            /**
             * Passing some request headers
             */

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("CLIENT_KEY","YOUR_CLIENT_KEY");


                return headers;
            }
        };
        // Queued on the app's shared queue with caching off, like the other two requests.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
    /**
     * Returns true only when an active network exists and reports connected; any exception, such
     * as when the fragment has no activity, gives false.
     */
    public  boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {

        }
        return isNetworkAvailable;
    }

}
