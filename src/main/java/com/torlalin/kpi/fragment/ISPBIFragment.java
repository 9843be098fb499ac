/*
 * Shows an ISP performance list and a chat thread on one screen, choosing which ids to query from
 * the logged-in user's role code ("3", "4" or "5"). onCreateView inflates the layout, then
 * initialize reads the session and preferences, checks connectivity and fires the first
 * performance and chat requests, and listioner wires the retry button, the ISP spinner, the
 * chat-open button and the send button. Each request goes through the app-wide Volley queue with a
 * CLIENT_KEY header and caching switched off, and its callback rebuilds the list behind one of the
 * two RecyclerViews. Many fields are static, so the static ISPcustomerAPI can reach them, and
 * every new instance overwrites what the previous one stored.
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

/**
 * Needs its view inflated and initialize run before any listener or request callback fires, since
 * they all read the fields set there.
 */
public class ISPBIFragment extends Fragment {

    View view;
    public static final String TAG = ISPBIFragment.class.getSimpleName();
    /**
     * These views are static so the static ISPcustomerAPI can reach them; they always point at the
     * views of the last instance that ran initialize.
     */
    static RecyclerView recyclerview_isp_bi, chat_message_recyclerview;
    EditText chat_message_et;
    ImageView msg_send_btn;
    /**
     * Stays 0 until getchatAPI succeeds once, then is 1; sendMessage reads it to choose between
     * refreshing the existing messageAdapter and building a new one.
     */
    int Index =0;

    static TextView no_data_tv;
    static LinearLayout linear_data;
    static KPISharedPreference kpiSharedPreference;
    ProgressDialog progressDialog;
    static Context context;
    SessionManager session;
    /**
     * Set in initialize from the session and read by the static ISPcustomerAPI, which passes
     * auth_id and asi_id to the adapter.
     */
    static String username, auth_id, asi_id;
    /**
     * One list shared by all instances; ISPcustomerAPI clears it and refills it on every
     * successful response.
     */
    static List<HashMap<String, String>> ispbilist = new ArrayList<>();
    /**
     * Backs messageAdapter; getchatAPI replaces its contents and sendMessage appends to it.
     */
    List<HashMap<String, String>> ispbichatlist = new ArrayList<>();
    MessageAdapter messageAdapter;
    static ISPCustomerAdapter ispbiAdapter;
    HashMap<String, String> userDetails;
    /**
     * Parallel lists filled by loadISPList: index i in isplist is the label the spinner shows and
     * index i in ispids is that entry's user id, with index 0 the "Select ISP" placeholder.
     */
    ArrayList<String> isplist, ispids;
    String isplist1, user_id;
    Spinner asi_customer_spinner;
    ImageView fab1;

    LinearLayout revenue_isp_layout;
    static RelativeLayout permance_relative, datalayout_connection, internet_connection_layout;
    Button retry_connection_btn;
    /**
     * Spinner-chosen ISP user id; reset to empty on the placeholder and sent as the "ispid" extra
     * only for role "3".
     */
    String ispid="";

    public ISPBIFragment() {
    }

    /**
     * Inflation has to come first, because initialize looks every view up through the view field
     * and listioner attaches listeners to those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ispbi, container, false);
        initialize();
        listioner();
        return view;

    }

    /**
     * Reads the session and preferences, picks the ids for the current role, and either starts
     * loading or shows the offline layout.
     */
    private void initialize() {
        // Bind the views
        recyclerview_isp_bi = view.findViewById(R.id.recyclerview_isp_customer);
        chat_message_recyclerview = view.findViewById(R.id.chat_message_recyclerview);
        chat_message_et = view.findViewById(R.id.chat_message_et);
        msg_send_btn = view.findViewById(R.id.msg_send_btn);
        no_data_tv = view.findViewById(R.id.no_data_tv);
        linear_data = view.findViewById(R.id.linear_data);
        fab1 = view.findViewById(R.id.fab1);
        asi_customer_spinner=view.findViewById(R.id.asi_customer_spinner);
        revenue_isp_layout=view.findViewById(R.id.revenue_isp_layout);
        permance_relative=view.findViewById(R.id.permance_relative);
        datalayout_connection=view.findViewById(R.id.datalayout_connection);
        internet_connection_layout=view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=view.findViewById(R.id.retry_connection_btn);
        // Preferences hold the ISP id used for the performance query and the ISP user id used for
        // chat and as asi_id.
        kpiSharedPreference= new KPISharedPreference();


        progressDialog = new ProgressDialog(getActivity());
        session = new SessionManager(getActivity());
        userDetails = session.getUserDetails();
        // Stored in the static field so ISPcustomerAPI can build toasts, the adapter and the
        // request queue without an instance.
        context = getActivity();

        // These keys come from SessionManager.getUserDetails; a missing "auth" leaves auth_id
        // null, and every equals call on it below depends on it being set.
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        // asi_id is chosen per auth_id: the picked ISP from preferences for "4" and "3", the
        // session company_id for "5". For any other value it is left unchanged. Because it is
        // static, it then keeps the value from a previous instance, or stays null.
        if(auth_id.equals("4")){
            asi_id= kpiSharedPreference.getispuserid(getActivity());
            Log.e("asi","hoiiiii");
        }else  if(auth_id.equals("5")) {
            Log.e("asi","hoiiiii");
            asi_id=userDetails.get("company_id");
        }else  if(auth_id.equals("3")) {
            Log.e("asm","hoiiiii");
            asi_id= kpiSharedPreference.getispuserid(getActivity());
        }
        // Must be created before loadISPList or the spinner listener index into them.
        isplist=new ArrayList<>();
        ispids=new ArrayList<>();

        // With no connection, no request is sent and only the offline layout with its retry button
        // is shown.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hell2qo");
            // Roles "4" and "3" query performance by the stored ISP id and chat by the stored ISP
            // user id; role "5" uses the session username and user id. Any other role sends no
            // request but still switches to the data layout.
            if(auth_id.equals("4")) {
                ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                getchatAPI(kpiSharedPreference.getispuserid(getActivity()));
                revenue_isp_layout.setVisibility(View.GONE);
            }else  if(auth_id.equals("5")) {
                revenue_isp_layout.setVisibility(View.GONE);
                ISPcustomerAPI(username);
                getchatAPI(user_id);
            }else  if(auth_id.equals("3")) {
                ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                getchatAPI(kpiSharedPreference.getispuserid(getActivity()));
                revenue_isp_layout.setVisibility(View.GONE);
            }
            // Hides the offline panel as soon as the requests are queued, before any response
            // arrives.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii", "hello12");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches all click and selection listeners; it must run after initialize because the
     * handlers use the views and ids set there.
     */
    private void listioner() {


        // Repeats the role-based loading from initialize, so a successful retry sends the same
        // requests the first load would have sent.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {

                    if(auth_id.equals("4")) {
                        ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                        getchatAPI(kpiSharedPreference.getispuserid(getActivity()));
                        revenue_isp_layout.setVisibility(View.GONE);
                    }else  if(auth_id.equals("5")) {
                        revenue_isp_layout.setVisibility(View.GONE);
                        ISPcustomerAPI(username);
                        getchatAPI(user_id);
                    }else  if(auth_id.equals("3")) {
                        ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                        getchatAPI(kpiSharedPreference.getispuserid(getActivity()));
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

        // Selecting an ISP reloads its performance data and the current user's chat; the
        // placeholder entry clears the chat and hides the performance panel.
        asi_customer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0 is the "Select ISP" entry that loadISPList puts first.
                    if (position == 0) {
                        ispid="";
                        permance_relative.setVisibility(View.GONE);
                        ispbichatlist.clear();
                        messageAdapter = new MessageAdapter(getActivity(),ispbichatlist);
                        chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        // Scrolls to position 130 on a list that has just been emptied.
                        chat_message_recyclerview.smoothScrollToPosition(130);

                    } else {
                        Log.e(": spin_isp", "" + position);
                            // Reads both parallel lists at the same position; the label string
                            // from isplist, not the id, is what ISPcustomerAPI receives.
                            ispid= ispids.get(position);
                         isplist1 = isplist.get(position);
                        Log.e(": spin_isp", "" + ispid);
                        ISPcustomerAPI(isplist1);
                        getchatAPI(user_id);

                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Opens ChatActivity with the user, role and asi ids as extras; roles "5" and "4" always
        // send "12" as ispid, role "3" sends the spinner's ispid, and other roles do nothing.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(auth_id.equals("5")) {
                    Intent i = new Intent(getActivity(), ChatActivity.class);
                    i.putExtra("ispid", "12");
                    i.putExtra("user_id", user_id);
                    i.putExtra("auth_id", auth_id);
                    i.putExtra("asi_id", asi_id);
                    startActivity(i);
                }else   if(auth_id.equals("4")) {
                    // Re-reads asi_id from preferences so the chat screen gets the current stored
                    // ISP user id, not the value left in the static field.
                    asi_id= kpiSharedPreference.getispuserid(getActivity());
                    Intent i = new Intent(getActivity(), ChatActivity.class);
                    i.putExtra("ispid", "12");
                    i.putExtra("user_id", user_id);
                    i.putExtra("auth_id", auth_id);
                    i.putExtra("asi_id", asi_id);
                    startActivity(i);
                }else   if(auth_id.equals("3")) {
                    asi_id= kpiSharedPreference.getispuserid(getActivity());
                    // Role "3" also reloads user_id from the session, undoing any change made to
                    // the field elsewhere.
                    user_id=userDetails.get("u_id");
                    Intent i = new Intent(getActivity(), ChatActivity.class);
                    i.putExtra("ispid", ispid);
                    i.putExtra("user_id", user_id);
                    i.putExtra("auth_id", auth_id);
                    i.putExtra("asi_id", asi_id);
                    startActivity(i);
                }
            }
        });


        // Only a non-blank message is sent; blank or whitespace-only text shows a toast instead.
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String iscdetails = chat_message_et.getText().toString().trim();
                if (!iscdetails.isEmpty()) {

                    // Hides the soft keyboard using the fragment's root view token before sending.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    sendMessage();
                }else {
                    Toast.makeText(getActivity(),"Enter the message",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Fetches the ISPs for the given asi code and fills the spinner with a placeholder followed by
     * one entry per ISP.
     */
    private void loadISPList(String asi_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            // Cleared before the request so a failed request leaves both lists empty rather than
            // holding the previous results.
            isplist.clear();
            ispids.clear();
            // The asi code goes into the query string as given, without encoding.
            String url = Tataskykpi_api.ISPList+"getasibasedisp?asi_code="+asi_id;
            Log.e(TAG, url);
            StringRequest dailyTargetReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    try {
                        JSONArray jsonarray = new JSONArray(response);
                        if (jsonarray != null) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                // The placeholder is added only when the array has at least one
                                // element. Example: two objects with usernames u1 and u2 and first
                                // names A and B give isplist ["Select ISP", "u1 - A", "u2 - B"]
                                // and ispids ["0", id1, id2]; an empty array leaves both lists
                                // empty.
                                if(i == 0){
                                    isplist.add("Select ISP");
                                    ispids.add("0");
                                }

                                // optJSONObject and optString return defaults for missing values,
                                // so a gap in an entry yields an empty part in the label instead
                                // of an exception.
                                JSONObject jsonobject = jsonarray.optJSONObject(i);
                                String item = jsonobject.optString("username")+" - "+jsonobject.optString("first_name");
                                String id = jsonobject.optString("user_id");
                                isplist.add(item);
                                ispids.add(id);
                            }
                            progressDialog.dismiss();
                            // The dialog is dismissed first so it closes even when the fragment
                            // has been detached and the spinner cannot be updated.
                            if (getActivity() == null) {
                                return;
                            }
                          
                            try {
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, isplist);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                asi_customer_spinner.setAdapter(spinnerArrayAdapter);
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
                    String message = "";
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        NetworkResponse errorResponse = error.networkResponse;
                        if (errorResponse != null) {
                            Log.d("qqqqqqqqqqq",String.valueOf(errorResponse.statusCode));
                            // A response without a status body falls through to the generic
                            // server-not-found text below.
                            if (errorResponse.statusCode == 404) {
                                message = "No ISP Available in this Company";
                                Log.d("qqqqqq"," "+errorResponse.data);
                            }
                            else {
                                message = "The server could not be found. Please try again after some time!!";
                            }
                        } else {
                            message = "The server could not be found. Please try again after some time!!";
                        }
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

                    if (!message.isEmpty()) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                    return params;
                }
            };

            // The app's one shared request queue.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            // Caching is off so every call reaches the server and reflects the latest data.
            dailyTargetReq.setShouldCache(false);
            requestQueue.add(dailyTargetReq);
        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }

    }

    /**
     * Static so it can be called without an instance; it relies on the static views, context and
     * ids saved by the last initialize. The parameter shadows the static asi_id, so the adapter
     * receives the value passed in here.
     */
    public static void ISPcustomerAPI(String asi_id) {
        Log.e("user_id ", username);

        // The value passed in becomes the vendor_id, and group_id is always 3.
        String User_regex = Tataskykpi_api.get_isp_performance+ "?vendor_id=" + asi_id + "&group_id=3";
        Log.e("URL", User_regex);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, User_regex,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Shows the performance panel and hides the no-data text before parsing,
                        // so it stays visible even when nothing can be parsed.
                        permance_relative.setVisibility(View.VISIBLE);
                        linear_data.setVisibility(View.VISIBLE);
                        Log.e("todolistresponse", response);
                        no_data_tv.setVisibility(View.GONE);
                        // Cleared first so rows from the previous ISP never mix with the new ones.
                        ispbilist.clear();
                        try {
                            // The result is discarded; for an array body this throws and only
                            // prints a stack trace, so it never stops the array parsing below.
                            new JSONObject(response).getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // getString throws on the first missing key and ends the loop. Example: if
                        // the third of five objects lacks "abbr", only the first two rows stay in
                        // the list.
                        try {
                            JSONArray res = new JSONArray(response);
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject mainObject = res.getJSONObject(i);
                                Log.e("todolist mainObject", "" + mainObject);
                                HashMap<String, String> categoryARRAY = new HashMap<>();
                                // Each value is trimmed, so the adapter sees no leading or
                                // trailing spaces.
                                categoryARRAY.put("vendor_id", mainObject.getString("vendor_id").trim());
                                categoryARRAY.put("fd", mainObject.getString("fd").trim());
                                categoryARRAY.put("md", mainObject.getString("md").trim());
                                categoryARRAY.put("commit", mainObject.getString("commit").trim());
                                categoryARRAY.put("group_name", mainObject.getString("group_name").trim());
                                categoryARRAY.put("column_name", mainObject.getString("column_name").trim());
                                categoryARRAY.put("bm", mainObject.getString("bm").trim());
                                categoryARRAY.put("column_id", mainObject.getString("column_id").trim());
                                categoryARRAY.put("abbr", mainObject.getString("abbr").trim());
                                ispbilist.add(categoryARRAY);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // A new adapter and layout manager are set on every response, even when
                        // the list is empty, so the RecyclerView always shows the latest list.
                        ispbiAdapter = new ISPCustomerAdapter(context, ispbilist,auth_id,asi_id,"ISPBIFragment");
                        recyclerview_isp_bi.setLayoutManager(new LinearLayoutManager(context));
                        recyclerview_isp_bi.setAdapter(ispbiAdapter);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                permance_relative.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e( "internet", "internet connect");
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json = null;
                    String Message;
                    // Server and auth errors show the "message" field that
                    // LoginActivity.trimMessage pulls from the response body; a null result leaves
                    // the toast text null.
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    if (json != null) Message = json;
                    else Message = null;
                    Toast.makeText(context, Message , Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    String Message;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    if (json != null) Message = json;
                    else Message = null;
                    Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(context, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());



                // A 404 also hides the data area; the result of the trimMessage call here is not
                // used.
                if(networkResponse != null && networkResponse.statusCode == 404) {
                    LoginActivity.trimMessage(new String(networkResponse.data), "data");
                    Log.e("testting" , "testting");
                    linear_data.setVisibility(View.GONE);
                    no_data_tv.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return params;
            }
        };

        // Uses the static context because this method has no instance to call getActivity on.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Posts the text in chat_message_et and, on success, appends it to the chat list locally
     * without reloading the thread.
     */
    private void sendMessage(){
        final String message = chat_message_et.getText().toString().trim();

        if (message.isEmpty()) {
            return;
        }

        // The input is cleared before the request, and the captured message is used both for the
        // POST fields and for the local chat entry.
        chat_message_et.setText("");
        // This local dialog shadows the field of the same name, so dismissing it in the callbacks
        // does not affect the field's dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Submitting...please wait");

            // The time is taken before the request is sent, and "hh" is the 12-hour clock: a
            // message sent at 14:05 is stored as "02:05".
            final Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sd = new SimpleDateFormat("hh:mm");
            final SimpleDateFormat sdfs = sd;
            String date_time = sdfs.format(currentTime);
            Log.e("currentTime11","" + date_time);

            Calendar calander = Calendar.getInstance();
            // Gives a two-digit day, the short month name and the four-digit year, joined by
            // hyphens.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MMM-yyyy");
            final SimpleDateFormat df= simpledateformat;
            final String strDate = df.format(calander.getTime());
            Log.e("strDate","" + strDate);

        String url = Tataskykpi_api.Chat_chat_to_asi;
        Log.e("Defective_check", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("response", ""+response);
                        // Fills the same keys getchatAPI uses for "message", "sent_by",
                        // "currentTime", "date" and "Sender", so the adapter can show local and
                        // fetched messages together.
                        final HashMap<String, String> categoryARRAY = new HashMap<>();

                        categoryARRAY.put("message", message);
                        categoryARRAY.put("sent_by", user_id);
                        categoryARRAY.put("currentTime", sdfs.format(currentTime));
                        categoryARRAY.put("date", strDate);
                        // The sender name joins the session's first name and last name with a
                        // space.
                        categoryARRAY.put("Sender", userDetails.get("first_name")+" "+ userDetails.get("lastname"));

                        ispbichatlist.add(categoryARRAY);

                        // The list update and scrolling run inside a Runnable posted to the UI
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When Index is 1 an adapter from getchatAPI already exists and
                                // just gets refreshed; when it is 0 a new adapter is created
                                // first.
                                if(Index == 1) {
                                    messageAdapter.refreshData();
                                    // Jumps to the end, then smooth-scrolls to the last item so
                                    // the new message is in view.
                                    chat_message_recyclerview.scrollToPosition((ispbichatlist.size()));
                                    chat_message_recyclerview.smoothScrollToPosition(ispbichatlist.size() - 1);
                                }else if(Index == 0){

                                    messageAdapter = new MessageAdapter(getActivity(),ispbichatlist);
                                    chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    chat_message_recyclerview.setAdapter(messageAdapter);
                                    chat_message_recyclerview.smoothScrollToPosition(ispbichatlist.size() - 1);
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "";
                NetworkResponse response = error.networkResponse;
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (error instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    if (response != null && response.data != null) {
                        // Only status 400 or 404 read the body's "data" field; any other status
                        // leaves the message empty.
                        switch (response.statusCode) {
                            case 400:
                                String json = null;
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) message = json;
                                break;

                            case 404:
                                String json1 = null;
                                json1 = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json1 != null) message = json1;
                                break;
                        }
                    }
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    // For an auth failure this reads the response body directly, without the null
                    // check used in the server branch.
                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    if (json != null) message = json;
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                } else if (response != null && response.data != null) {
                    if (response == null || response.data == null) {
                        message = "The server could not be found. Please try again after some time!!";
                    } else {
                        switch (response.statusCode) {
                            case 400:
                                String json = null;
                                json = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json != null) message = json;
                                break;

                            case 404:
                                String json1 = null;
                                json1 = LoginActivity.trimMessage(new String(response.data), "data");
                                if (json1 != null) message = json1;
                                break;
                        }
                    }
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // An empty message means no specific text was found, so the generic server message
                // is shown.
                if (message == "") {
                    Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!" , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<>();
                parmas.put("message", message);
                parmas.put("sent_by", user_id);
                parmas.put("auth_level", auth_id);
                parmas.put("received_by", asi_id);
                Log.e("Param", ""+parmas);
                return parmas;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                Log.e("Paramhearder", ""+params);
                return params;
            }
        };
        Log.e("String_Request", "msg "+ stringRequest);
        RequestQueue requestQueue1 = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue1.add(stringRequest);

    }



    /**
     * Loads the chat thread for the given id and replaces the shown messages; the parameter
     * shadows the user_id field, and roles "3" and "4" pass the stored ISP user id.
     */
    private void getchatAPI(String user_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", username);

        String User_regex = Tataskykpi_api.Chat_getmessage+ "?user_id=" + user_id;
        Log.e("URLgetchatAPI", User_regex);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, User_regex,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // Set here so sendMessage knows a messageAdapter now exists and can be
                        // refreshed instead of rebuilt.
                        Index =1;
                        Log.e("getchatAPI", response);
                        // Cleared before parsing so the thread shows only what this response
                        // holds.
                        ispbichatlist.clear();
                        try {
                            // The result is discarded; for an array body the JSONException is
                            // caught and printing its stack trace is the only effect.
                            new JSONObject(response).getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray res = new JSONArray(response);
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject mainObject = res.getJSONObject(i);
                                Log.e("getchatAPI", "" + mainObject);
                                HashMap<String, String> categoryARRAY = new HashMap<>();
                                categoryARRAY.put("message", mainObject.getString("message"));
                                categoryARRAY.put("sent_by", mainObject.getString("sent_by"));
                                categoryARRAY.put("Sender", mainObject.getString("Sender"));
                                categoryARRAY.put("role_name", mainObject.getString("role_name"));
                                categoryARRAY.put("received_by", mainObject.getString("received_by"));
                                // Both display strings come from created_on through DateAndTime,
                                // so each fetched row carries the same "currentTime" and "date"
                                // keys that sendMessage adds.
                                categoryARRAY.put("currentTime",  new DateAndTime().getTime1(mainObject.getString("created_on")));
                                categoryARRAY.put("date",  new DateAndTime().getDateOnly(mainObject.getString("created_on")));
                                categoryARRAY.put("auth_level", mainObject.getString("auth_level"));
                                categoryARRAY.put("read_isp", mainObject.getString("read_isp"));
                                categoryARRAY.put("read_asm", mainObject.getString("read_asm"));
                                categoryARRAY.put("read_asi", mainObject.getString("read_asi"));
                                // Any missing key throws on that object and ends the loop, keeping
                                // only the messages parsed before it.
                                categoryARRAY.put("Receiver", mainObject.getString("Receiver"));
                                ispbichatlist.add(categoryARRAY);
                                Log.d("eeeeeee",  ""+mainObject.getString("message"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // A fresh adapter is created on every success and holds the shared
                        // ispbichatlist, which sendMessage later appends to.
                        messageAdapter = new MessageAdapter(getActivity(),ispbichatlist);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                        chat_message_recyclerview.setLayoutManager(linearLayoutManager);
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        // Stacking from the end keeps the newest messages at the bottom and in
                        // view.
                        linearLayoutManager.setStackFromEnd(true);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e( "internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    String json = null;
                    String Message;
                    // Server and auth errors show the body's "message" field through
                    // LoginActivity.trimMessage.
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    if (json != null) Message = json;
                    else Message = null;
                    Toast.makeText(getActivity(), Message , Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    String Message;
                    json = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + json);
                    if (json != null) Message = json;
                    else Message = null;
                    Toast.makeText(getActivity(), Message, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                // Clearing after a failure means no messages from an earlier load remain on
                // screen.
                ispbichatlist.clear();

                // Index is not changed here, so after a failed first load sendMessage still builds
                // its own adapter.
                messageAdapter = new MessageAdapter(getActivity(),ispbichatlist);
                chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                chat_message_recyclerview.setAdapter(messageAdapter);
                chat_message_recyclerview.smoothScrollToPosition(130);
                Log.e("Category", "onErrorResponse: " + error.toString());

            }


        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }



    /**
     * Reports true only when there is an active network and it is connected; any exception, such
     * as a null activity after the fragment has been detached, gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;

        }
    }


}
