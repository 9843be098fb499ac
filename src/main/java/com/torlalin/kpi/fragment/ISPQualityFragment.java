/*
 * Loads a vendor's performance rows and a chat thread over HTTP with Volley and shows them in two
 * RecyclerViews. When the view is created, initialize binds the views and reads the session. It
 * then uses the auth level string ("3", "4" or "5") to pick the arguments for ISPcustomerAPI and
 * getchatAPI; the retry button and the spinner repeat that same pair of calls. ISPcustomerAPI is
 * static and reaches the UI only through static fields, so initialize has to set context, the
 * views, username and auth_id before it runs. ispcustomerchatlist backs the chat adapter:
 * getchatAPI replaces its contents from the server and sendMessage appends to it after a
 * successful POST. Every request sends a CLIENT_KEY header and turns Volley caching off.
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
 * Layouts with the ids below have to be present in fragment_ispquality, because initialize looks
 * each one up once and later code uses the stored references without further lookups.
 */
public class ISPQualityFragment extends Fragment {
    public static final String TAG = "ISPQualityFragment";
    View view;
    /**
     * Rebuilt from scratch on every successful ISPcustomerAPI response; it is never updated in
     * place.
     */
    static ISPCustomerAdapter ispQualityAdapter;
    /**
     * Holds the host activity, set in initialize. The static ISPcustomerAPI uses it for its
     * adapter, layout manager, toasts and request queue because it cannot call getActivity.
     */
    static Context context;

    /**
     * Holds one map per performance row with the keys vendor_id, fd, md, commit, group_name,
     * column_name, bm, column_id and abbr. It is cleared at the start of each successful response,
     * so rows never pile up across calls.
     */
    static List<HashMap<String, String>> ispqualitylist = new ArrayList<>();
    static RecyclerView recyclerview_isp_quality, chat_message_recyclerview;
    EditText chat_message_et;
    ImageView msg_send_btn;
    /**
     * no_data_tv and linear_data are switched by ISPcustomerAPI's callbacks: on success the data
     * shows and the text hides, and on a 404 it is the other way round.
     */
    static TextView no_data_tv;
    static LinearLayout linear_data;

    Spinner asi_customer_spinner;
    LinearLayout revenue_isp_layout;

    ProgressDialog progressDialog;
    String isplist1;
    /**
     * permance_relative is shown on success and hidden on error or when the spinner placeholder is
     * picked. datalayout_connection and internet_connection_layout are always set to opposite
     * visibilities, depending on the network check.
     */
    static RelativeLayout permance_relative, datalayout_connection, internet_connection_layout;
    Button retry_connection_btn;
    ImageView fab1;
    /**
     * Filled from the session in initialize. asi_id becomes the received_by field of each posted
     * chat message, and the fab handler can overwrite it for auth levels "4" and "3".
     */
    static String username, auth_id, asi_id;
    String user_id;
    /**
     * Backing list shared by every MessageAdapter this fragment creates. Clearing or appending
     * here changes what the current adapter shows once it is refreshed or replaced.
     */
    List<HashMap<String, String>> ispcustomerchatlist = new ArrayList<>();
    /**
     * Starts at 0 and becomes 1 once getchatAPI has loaded a thread. sendMessage reads it to
     * decide whether to refresh the existing adapter or build a new one.
     */
    int Index = 0;
    MessageAdapter messageAdapter;
    SessionManager session;
    HashMap<String, String> userDetails;
    static KPISharedPreference kpiSharedPreference;
    /**
     * Parallel lists: spinner position i maps to the label isplist.get(i) and the id
     * ispids.get(i). Both must be filled together so that the positions line up.
     */
    ArrayList<String> ispids, isplist;
    /**
     * Empty while the spinner placeholder is selected, otherwise the id at the chosen position.
     * Only the auth level "3" path of the fab passes it on to ChatActivity.
     */
    String ispid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize must run before listioner, because the listeners are attached to views that
        // initialize binds.
        view = inflater.inflate(R.layout.fragment_ispquality, container, false);
        initialize();
        listioner();
        return view;
    }

    private void initialize() {
        recyclerview_isp_quality = view.findViewById(R.id.recyclerview_isp_customer);
        chat_message_recyclerview = view.findViewById(R.id.chat_message_recyclerview);
        chat_message_et = view.findViewById(R.id.chat_message_et);
        msg_send_btn = view.findViewById(R.id.msg_send_btn);
        no_data_tv = view.findViewById(R.id.no_data_tv);
        fab1 = view.findViewById(R.id.fab1);
        linear_data = view.findViewById(R.id.linear_data);
        asi_customer_spinner = view.findViewById(R.id.asi_customer_spinner);
        revenue_isp_layout = view.findViewById(R.id.revenue_isp_layout);
        permance_relative = view.findViewById(R.id.permance_relative);
        datalayout_connection = view.findViewById(R.id.datalayout_connection);
        internet_connection_layout = view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = view.findViewById(R.id.retry_connection_btn);
        // Session details are read here and reused by every later request. auth_id must be
        // present, because it is compared with equals directly.
        kpiSharedPreference = new KPISharedPreference();
        progressDialog = new ProgressDialog(getActivity());
        session = new SessionManager(getActivity());
        userDetails = session.getUserDetails();
        context = getActivity();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        // asi_id comes from the stored ISP user id for levels "4" and "3", and from the session's
        // company_id for "5". Any other level leaves the static asi_id at whatever it held before.
        if (auth_id.equals("4")) {
            asi_id = kpiSharedPreference.getispuserid(getActivity());
            Log.e("asi", "hoiiiii");
        } else if (auth_id.equals("5")) {
            Log.e("asi", "hoiiiii");
            asi_id = userDetails.get("company_id");
        } else if (auth_id.equals("3")) {
            Log.e("asm", "hoiiiii");
            asi_id = kpiSharedPreference.getispuserid(getActivity());
        }

        // Both lists start empty here and are only filled by loadISPList's response, so the
        // spinner has no entries until then.
        isplist = new ArrayList();
        ispids = new ArrayList();
        Log.e("hiii", "helloquality");
        // Requests go out only when a connection is reported. For "4" and "3", performance uses
        // the stored ISP id and chat uses the stored ISP user id; for "5", performance uses the
        // username and chat uses the user's own id.
        if (isNetworkAvailable()) {
            Log.e("hiii", "helloquality");
            if (auth_id.equals("4")) {
                ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                getchatAPI(kpiSharedPreference.getispuserid(getActivity()));
                revenue_isp_layout.setVisibility(View.GONE);
            } else if (auth_id.equals("5")) {
                revenue_isp_layout.setVisibility(View.GONE);
                ISPcustomerAPI(username);
                getchatAPI(user_id);
            } else if (auth_id.equals("3")) {
                ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                getchatAPI(kpiSharedPreference.getispuserid(getActivity()));
                revenue_isp_layout.setVisibility(View.GONE);
            }
            // These panel switches run for any auth level, even one that matched no branch and
            // sent no request.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii", "helloquality1223");
            // Offline: the connection panel replaces the data panel until the retry button finds a
            // network.
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }

    private void listioner() {
        // Repeats initialize's per-level request choice step by step, so a change to one branch
        // here should be mirrored there to keep first load and retry consistent.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (auth_id.equals("4")) {

                        ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                        String ispuserid = kpiSharedPreference.getispuserid(getActivity());
                        getchatAPI(ispuserid);
                        revenue_isp_layout.setVisibility(View.GONE);
                    } else if (auth_id.equals("5")) {

                        revenue_isp_layout.setVisibility(View.GONE);
                        ISPcustomerAPI(username);
                        getchatAPI(user_id);

                    } else if (auth_id.equals("3")) {

                        ISPcustomerAPI(kpiSharedPreference.getispid(getActivity()));
                        String ispuserid = kpiSharedPreference.getispuserid(getActivity());
                        getchatAPI(ispuserid);
                        revenue_isp_layout.setVisibility(View.GONE);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                } else {
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });

        // Position 0 is the "Select ISP" placeholder that loadISPList puts first; choosing it
        // hides the performance panel and empties the chat. Any other position reads both parallel
        // lists at that same index, so position 2 is the second server entry.
        asi_customer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == 0) {
                        ispid = "";
                        permance_relative.setVisibility(View.GONE);
                        ispcustomerchatlist.clear();
                        messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                        chat_message_recyclerview.setLayoutManager(new LinearLayoutManager((getActivity())));
                        chat_message_recyclerview.setAdapter(messageAdapter);
                        chat_message_recyclerview.smoothScrollToPosition(130);
                    } else {
                        Log.e(": spin_isp", "" + position);
                        // The label text from isplist, not the id, is what goes to ISPcustomerAPI.
                        // The chat is reloaded for the signed-in user's own id, not for the
                        // selected entry.
                        ispid = ispids.get(position);
                        isplist1 = isplist.get(position);
                        Log.e(": spin_isp", "" + ispid);
                        ISPcustomerAPI(isplist1);
                        getchatAPI(user_id);

                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n"+e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Opens ChatActivity with the extras ispid, user_id, auth_id and asi_id. Levels "4" and
        // "5" send a fixed ispid, while "3" sends the spinner's ispid, which is empty on the
        // placeholder.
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
                    // Writing the stored ISP user id into the static asi_id here also changes the
                    // received_by value that later sendMessage posts use.
                    asi_id = kpiSharedPreference.getispuserid(getActivity());
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", "12");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", asi_id);
                    startActivity(intent);
                } else if (auth_id.equals("3")) {
                    asi_id = kpiSharedPreference.getispuserid(getActivity());
                    user_id = userDetails.get("u_id");
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ispid", ispid);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("auth_id", auth_id);
                    intent.putExtra("asi_id", asi_id);
                    startActivity(intent);
                }
            }


        });


        // Text that is blank after trimming only shows a toast. Otherwise the keyboard is hidden
        // using the fragment's root view token before the message is posted.
        msg_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!chat_message_et.getText().toString().trim().isEmpty()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = getView();
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    sendMessage();
                } else {
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills the spinner's parallel lists from the server, using the given code as the asi_code
     * query parameter, while the shared progressDialog is shown.
     */
    private void loadISPList(String asi_id) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        try {


            // Both lists are cleared before the request is queued, so the old entries are gone
            // even if the request fails.
            isplist.clear();
            ispids.clear();
            String url = Tataskykpi_api.ISPList + "getasibasedisp?" + "asi_code=" + asi_id;
            Log.e(TAG, url);
            StringRequest str = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response);
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // The placeholder is added only inside the loop, at i ==
                                        // 0, so an empty array leaves both lists empty. Two
                                        // objects give three entries: "Select ISP"/"0" followed by
                                        // a "username - first_name" label and a user_id for each
                                        // object.
                                        if (i == 0) {
                                            isplist.add("Select ISP");
                                            ispids.add("0");
                                        }
                                        // optJSONObject and optString fall back instead of
                                        // throwing, so a missing field becomes an empty string
                                        // inside the label rather than stopping the loop.
                                        final JSONObject object = jsonArray.optJSONObject(i);
                                        String first_name = object.optString("username") + " - " + object.optString("first_name");
                                        String user_id = object.optString("user_id");
                                        isplist.add(first_name);
                                        ispids.add(user_id);
                                    }
                                    progressDialog.dismiss();
                                    // If the fragment is no longer attached, the lists stay filled
                                    // but no adapter is set on the spinner.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    try {
                                        ArrayAdapter<String> aa_asi = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                                        aa_asi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        asi_customer_spinner.setAdapter(aa_asi);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.error.VolleyError error) {
                            String errorMsg = "";
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // Error types are checked in a fixed order, and a ServerError with
                            // status 404 gets its own message. An error matching none of the
                            // branches leaves errorMsg empty, and no toast is shown.
                            if ((error instanceof NetworkError)) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if ((error instanceof ServerError)) {
                                Log.e("stackcheck1111", "3" + error.toString());
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));
                                    if (response.statusCode == 404) {
                                        errorMsg = "No ISP Available in this Company";
                                        Log.d("qqqqqq", " " + response.data);
                                    } else {
                                        errorMsg = "The server could not be found. Please try again after some time!!";
                                    }
                                } else {
                                    errorMsg = "The server could not be found. Please try again after some time!!";
                                }
                            } else if ((error instanceof AuthFailureError)) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if ((error instanceof ParseError)) {
                                errorMsg = "Parsing error! Please try again after some time!!";
                            } else if ((error instanceof NoConnectionError)) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if ((error instanceof TimeoutError)) {
                                errorMsg = "Connection TimeOut! Please check your internet connection.";
                            }

                            Log.e("eeeee", "onErrorResponse: " + error.toString());
                            if (!errorMsg.isEmpty()) {
                                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.error.AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }
            };
            // The shared queue comes from MyApplication, so this request runs alongside the
            // fragment's other calls.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            // Caching is off so every call fetches fresh data.
            str.setShouldCache(false);
            requestQueue.add(str);
        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n"+e.getMessage());
        }
    }


    /**
     * The parameter named asi_id hides the static field of the same name, so the adapter below
     * receives the argument, not the field. The method relies on the static views and context that
     * initialize set.
     */
    public static void ISPcustomerAPI(final String asi_id) {
        Log.e("user_id ", username);
        // The argument becomes vendor_id and group_id is always 2; an argument of "abc" gives the
        // suffix "?vendor_id=abc&group_id=2".
        String url = Tataskykpi_api.get_isp_performance + "?vendor_id=" + asi_id + "&group_id=2";
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The panels are made visible before any parsing, so a body that is not a usable
                // array still ends with them shown over an empty list.
                permance_relative.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.VISIBLE);
                no_data_tv.setVisibility(View.GONE);
                Log.e("response121", response);
                ispqualitylist.clear();
                try {
                    new JSONObject(response).getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // The body has to be a JSON array. Otherwise the JSONException is caught and
                    // the list stays empty from the clear above.
                    JSONArray jsonArray = new JSONArray(response);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Log.e("todolist mainObject", "" + object);
                        HashMap<String, String> map = new HashMap<String, String>();

                        // getString throws when a key is missing, which ends the loop at that
                        // object: rows added before it are kept and the rest are dropped.
                        String vendor_id = object.getString("vendor_id").trim();
                        String fd = object.getString("fd").trim();
                        String md = object.getString("md").trim();
                        String commit = object.getString("commit").trim();
                        String group_name = object.getString("group_name").trim();
                        String column_name = object.getString("column_name").trim();
                        String bm = object.getString("bm").trim();
                        String column_id = object.getString("column_id").trim();
                        String abbr = object.getString("abbr").trim();

                        map.put("vendor_id", vendor_id);
                        map.put("fd", fd);
                        map.put("md", md);
                        map.put("commit", commit);
                        map.put("group_name", group_name);
                        map.put("column_name", column_name);
                        map.put("bm", bm);
                        map.put("column_id", column_id);
                        map.put("abbr", abbr);
                        ispqualitylist.add(map);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A new adapter is built and attached even when parsing failed, which replaces
                // whatever the RecyclerView showed before.
                ispQualityAdapter = new ISPCustomerAdapter(context, ispqualitylist, auth_id, asi_id, "ISPQualityFragment");
                recyclerview_isp_quality.setLayoutManager(new LinearLayoutManager(context));
                recyclerview_isp_quality.setAdapter(ispQualityAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error hides the performance panel and shows the no-data text before the
                // error type is examined.
                permance_relative.setVisibility(View.GONE);
                no_data_tv.setVisibility(View.VISIBLE);

                String errorMsg = "";
                NetworkResponse response = error.networkResponse;
                if ((error instanceof NetworkError)) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if ((error instanceof ServerError)) {
                    // A ServerError with status 404 toasts trimMessage's result for the "data" key
                    // and then also for the "message" key. Other server statuses toast only the
                    // "message" result.
                    if (response.statusCode == 404) {
                        errorMsg = LoginActivity.trimMessage(new String(response.data), "data");
                        Log.e("testting", "testting");
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    errorMsg = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + errorMsg);
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                } else if ((error instanceof AuthFailureError)) {
                    errorMsg = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + errorMsg);
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                } else if ((error instanceof ParseError)) {

                    Toast.makeText(context, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if ((error instanceof NoConnectionError)) {
                    Toast.makeText(context, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if ((error instanceof TimeoutError)) {
                    Toast.makeText(context, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // Unlike the branches above, a 404 from any error type also hides linear_data.
                if (response != null && response.statusCode == 404) {

                    String msg = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                    linear_data.setVisibility(View.GONE);
                    no_data_tv.setVisibility(View.VISIBLE);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts one chat message. Only after the server accepts it is the message appended to the
     * local thread, with its time and date taken before the request was sent.
     */
    private void sendMessage() {
        final String msg = chat_message_et.getText().toString().trim();
        if (msg.isEmpty()) {
            return;
        }
        // The field is cleared before the request goes out; the text survives only in msg, so a
        // failed post does not put it back.
        chat_message_et.setText("");
        final ProgressDialog progressDialog1 = new ProgressDialog(getActivity());
        progressDialog1.setIndeterminate(true);
        progressDialog1.setMessage("Submitting...please wait");

        // Time uses the 12-hour "hh:mm" pattern, so a post at 14:05 is stored as "02:05". The date
        // uses "dd-MMM-yyyy".
        final Date currentTime = Calendar.getInstance().getTime();
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm");
        Log.e("currentTime11", "" + sdfs.format(currentTime));

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        final String strDate = format.format(cal.getTime());
        Log.e("strDate", "" + strDate);
        String URL_Defective_check = Tataskykpi_api.Chat_chat_to_asi;
        Log.e("Defective_check", URL_Defective_check);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_Defective_check,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog1.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("response", "" + response);

                        // The row is built from the values that were sent, not from the response.
                        // It fills message, sent_by, currentTime, date and Sender, but not
                        // role_name, received_by, auth_level, the read flags or Receiver, which
                        // server rows carry.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("message", msg);
                        hashMap.put("sent_by", user_id);
                        hashMap.put("currentTime", sdfs.format(currentTime));
                        hashMap.put("date", strDate);
                        hashMap.put("Sender", userDetails.get("first_name") + " " + userDetails.get("lastname"));
                        ispcustomerchatlist.add(hashMap);

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                // When Index is 1, the adapter from getchatAPI already wraps
                                // ispcustomerchatlist, so a refresh plus a scroll to the last
                                // index is enough. When Index is 0, an adapter over the list is
                                // created first.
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
                        // Statuses 404 and 400 are turned into messages by passing the body and
                        // the key "data" to LoginActivity.trimMessage. Any other case leaves
                        // errorMsg empty and falls through to the generic toast below.
                        NetworkResponse response = error.networkResponse;
                        String errorMsg = "";
                        progressDialog1.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        if ((error instanceof NetworkError)) {
                            errorMsg = "Cannot connect to Internet...Please check your connection!";
                        } else if ((error instanceof ServerError)) {
                            Log.e("stackcheck1111", "3" + error.toString());
                            if (response != null && response.data != null) {
                                switch (response.statusCode) {
                                    case 404:
                                        String json = null;
                                        json = new String(response.data);
                                        errorMsg = LoginActivity.trimMessage(json, "data");
                                        break;
                                    case 400:
                                        String json1 = null;
                                        json1 = new String(response.data);
                                        errorMsg = LoginActivity.trimMessage(json1, "data");
                                        break;
                                }
                            }
                        } else if ((error instanceof AuthFailureError)) {
                            String json3 = null;
                            json3 = new String(response.data);
                            errorMsg = LoginActivity.trimMessage(json3, "data");
                        } else if ((error instanceof ParseError)) {
                            errorMsg = "Parsing error! Please try again after some time!!";
                        } else if ((error instanceof NoConnectionError)) {
                            errorMsg = "Cannot connect to Internet...Please check your connection!";
                        } else if ((error instanceof TimeoutError)) {
                            errorMsg = "Connection TimeOut! Please check your internet connection.";
                        } else if (response != null && response.data != null) {
                            if (response == null || response.data == null) {
                                errorMsg = "The server could not be found. Please try again after some time!!";
                            } else {
                                switch (response.statusCode) {
                                    case 404:
                                        String json2 = null;
                                        json2 = new String(response.data);
                                        errorMsg = LoginActivity.trimMessage(json2, "data");
                                        break;
                                    case 400:
                                        String json = null;
                                        json = new String(response.data);
                                        errorMsg = LoginActivity.trimMessage(json, "data");
                                        break;
                                }
                            }
                        }

                        Log.e("Category", "onErrorResponse: " + error.toString());
                        if (errorMsg == "") {
                            Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }


                }) {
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

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                Log.e("Paramhearder", "" + params);
                return params;
            }


        };
        Log.e("String_Request", "msg " + stringRequest);
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the same progressDialog that loadISPList uses, then fetches the thread for the given
     * id sent as the user_id query parameter.
     */
    private void getchatAPI(final String ispuserid) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        Log.e("user_id ", username);
        String URL_getchatAPI = Tataskykpi_api.Chat_getmessage + "?user_id=" + ispuserid;
        Log.e("URLgetchatAPI", URL_getchatAPI);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_getchatAPI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the attach check, so it does not stay on screen
                // after the fragment leaves.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Set before parsing, so even a response that cannot be parsed switches
                // sendMessage to the refresh path.
                Index = 1;
                Log.e("getchatAPI", response);
                // Clearing the shared list here also empties the adapter that currently wraps it,
                // until the new adapter is attached below.
                ispcustomerchatlist.clear();
                try {
                    new JSONObject(response).getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Log.e("getchatAPI", "" + object);
                        HashMap<String, String> getchat = new HashMap<String, String>();
                        getchat.put("message", object.getString("message"));
                        getchat.put("sent_by", object.getString("sent_by"));
                        getchat.put("Sender", object.getString("Sender"));
                        getchat.put("role_name", object.getString("role_name"));
                        getchat.put("received_by", object.getString("received_by"));
                        // getTime1 and getDateOnly each derive a string from created_on. Those
                        // strings are stored under currentTime and date, the same keys sendMessage
                        // fills with its own formatted values.
                        String newused = object.getString("created_on");
                        String newused1 = new DateAndTime().getTime1(newused);
                        String newused2 = new DateAndTime().getDateOnly(newused);

                        // A missing key on any object throws and ends the loop; earlier messages
                        // are kept and the rest of the array is skipped.
                        String authelevel = object.getString("auth_level");
                        String read_isp = object.getString("read_isp");
                        String read_asm = object.getString("read_asm");
                        String read_asi = object.getString("read_asi");
                        String Receiver = object.getString("Receiver");

                        getchat.put("currentTime", newused1);
                        getchat.put("date", newused2);
                        getchat.put("auth_level", authelevel);
                        getchat.put("read_isp", read_isp);
                        getchat.put("read_asm", read_asm);
                        getchat.put("read_asi", read_asi);
                        getchat.put("Receiver", Receiver);
                        ispcustomerchatlist.add(getchat);
                        Log.d("eeeeeee", "" + object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh adapter and layout manager are set on every success. setStackFromEnd
                // makes the list start from its bottom, so the newest rows are in view.
                messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                chat_message_recyclerview.setLayoutManager(manager);
                chat_message_recyclerview.setAdapter(messageAdapter);
                manager.setStackFromEnd(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the thread is emptied and an empty adapter is attached, so messages
                // from the previous id are not left on screen.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;
                if ((error instanceof NetworkError)) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();

                } else if ((error instanceof ServerError)) {
                    errorMsg = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + errorMsg);
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

                } else if ((error instanceof AuthFailureError)) {
                    errorMsg = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + errorMsg);
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

                } else if ((error instanceof ParseError)) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if ((error instanceof NoConnectionError)) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if ((error instanceof TimeoutError)) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                // Index is left unchanged here, so a later sendMessage still follows whichever
                // path the last successful load chose.
                ispcustomerchatlist.clear();
                messageAdapter = new MessageAdapter(getActivity(), ispcustomerchatlist);
                chat_message_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                chat_message_recyclerview.setAdapter(messageAdapter);
                chat_message_recyclerview.smoothScrollToPosition(130);
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * thrown along the way, for example when getActivity returns null, leaves the result false.
     */
    public boolean isNetworkAvailable() {
        boolean network_available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if ((networkinfo != null) && networkinfo.isConnected()) {
                network_available = true;
            } else {
                network_available = false;
            }
        } catch (Exception ex) {
        }
        return network_available;
    }
}
