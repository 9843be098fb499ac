/*
 * Shows a performance screen whose layout and first network load depend on the session's "auth"
 * value: "4" loads the ISP list for the signed-in username, "5" goes straight to
 * ISPCustomerFragment, and "3" first loads an ASI list, and choosing an entry there loads the ISP
 * list for that ASI. Both lists come from GET requests on the shared Volley queue. Each response
 * fills parallel label and id lists that feed a spinner, with a prompt entry at index 0. Choosing
 * an ISP stores its ids in KPISharedPreference and shows ISPCustomerFragment, after which three
 * buttons swap the customer, quality and BI fragments in fragmentContainer. Without a connection
 * only the retry layout shows, and its button repeats the same per-auth branch.
 */
package com.torlalin.kpi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.torlalin.kpi.HomeActivity;
import com.torlalin.kpi.R;
import com.torlalin.kpi.fragment.ISPBIFragment;
import com.torlalin.kpi.fragment.ISPCustomerFragment;
import com.torlalin.kpi.fragment.ISPQualityFragment;
import com.torlalin.kpi.session.KPISharedPreference;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the three fragment buttons itself, while the spinners and the retry button use anonymous
 * listeners. Those listeners and the two loaders read and write the fields below, so the lists and
 * ids are state shared between them.
 */
public class ISPPerformanceActivity extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = "ISPPerformanceActivity";
    /**
     * Static, so the value set by the last button press outlives this instance: 0 for customer, 1
     * for quality, 2 for BI, matching onClick.
     */
    public static int navItemIndex = 0;
    ProgressDialog progressDialog;
    /**
     * Parallel lists kept index-aligned. isplist holds the spinner labels "username - first_name",
     * isplist1 the usernames and ispids the user_id values, each with a prompt at index 0. asilist
     * and asiids pair the same way for the ASI spinner.
     */
    ArrayList<String> isplist, isplist1, ispids,asilist,asiids;
    Spinner asi_customer_spinner,spin_asi;
    HashMap<String, String> userDetails;
    LinearLayout asispin_lay;
    SessionManager session;
    String username;
    Button quality_btn;
    Button customer_btn;
    Button bi_btn;
    /**
     * Read from the session once in onCreate. asi_id starts as the session's company_id and is
     * overwritten with the chosen ISP's username in the ISP spinner listener.
     */
    String user_id, auth_id,asi_id;
    /**
     * Static name of the fragment last put in fragmentContainer, set just before each
     * updateDisplay call.
     */
    public static String Current_TAG;
    /**
     * user_id of the selected ISP; stays empty until a non-prompt entry is chosen.
     */
    String ispid = "";
    KPISharedPreference kpiSharedPreference;
    LinearLayout revenue_isp_layout, no_data_spi,id_asi_linear_layout, linear_layout11;

    /**
     * The retry layout and datalayout are always toggled as a pair: one is shown exactly when the
     * other is hidden.
     */
    RelativeLayout internet_connection_layout;
    Button retry_connection_btn;
    LinearLayout datalayout;
    RelativeLayout relative_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ispperformance);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        customer_btn = (Button) findViewById(R.id.customer_btn);
        quality_btn = (Button) findViewById(R.id.quality_btn);
        no_data_spi = (LinearLayout) findViewById(R.id.no_data_spi);
        linear_layout11 = (LinearLayout) findViewById(R.id.linear_layout11);
        revenue_isp_layout = (LinearLayout) findViewById(R.id.revenue_isp_layout);
        asi_customer_spinner = (Spinner) findViewById(R.id.asi_customer_spinner);
        asispin_lay= (LinearLayout) findViewById(R.id.dump_asi_layout);
        spin_asi= (Spinner) findViewById(R.id.dump_spin_asi);
        id_asi_linear_layout = (LinearLayout) findViewById(R.id.id_asi_linear_layout);
        internet_connection_layout = (RelativeLayout) findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) findViewById(R.id.retry_connection_btn);

        // Shown only from loadISPList's error path for auth "4", and hidden again by any
        // successful ISP response.
        relative_no_data = (RelativeLayout) findViewById(R.id.relative_no_data);
        datalayout = (LinearLayout) findViewById(R.id.datalayout);

        progressDialog = new ProgressDialog(this);
        kpiSharedPreference = new KPISharedPreference();
        session = new SessionManager(getApplicationContext());
        // All four values come from the saved session; auth_id is compared below with no null
        // check, so the session must hold an "auth" entry before this screen opens.
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        asi_id=userDetails.get("company_id");

        isplist = new ArrayList<String>();
        isplist1 = new ArrayList<String>();
        ispids = new ArrayList<String>();
        asilist = new ArrayList<String>();
        asiids = new ArrayList<String>();

        // Only the auth values "4", "5" and "3" get a branch. Any other value still hides the
        // retry layout and shows the data layout, but loads nothing and leaves the fragment
        // container empty.
        if (isNetworkAvailable()) {
            // The user's own username is sent as the asi_code parameter, so the ASI spinner stays
            // hidden for this case.
            if( auth_id.equals("4"))
            {
                id_asi_linear_layout.setVisibility(View.GONE);
                revenue_isp_layout.setVisibility(View.VISIBLE);
                linear_layout11.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);
                loadISPList(username);
            }
            else if( auth_id.equals("5"))
            {
                // No list is loaded; the customer fragment is shown at once.
                revenue_isp_layout.setVisibility(View.GONE);
                linear_layout11.setVisibility(View.VISIBLE);
                asispin_lay.setVisibility(View.GONE);
                Current_TAG = "ISPCustomerFragment";
                updateDisplay(new ISPCustomerFragment());
            }
            else if( auth_id.equals("3"))
            {
                Log.e("hiii","hello");
                // The ASI list is loaded first; the ISP spinner area stays hidden until an ASI is
                // chosen in spin_asi.
                id_asi_linear_layout.setVisibility(View.GONE);
                revenue_isp_layout.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.VISIBLE);
                username = userDetails.get("username");
                loadASIList(username);
            }

            internet_connection_layout.setVisibility(View.GONE);
            datalayout.setVisibility(View.VISIBLE);
        } else {
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout.setVisibility(View.GONE);
        }

        // Repeats onCreate's per-auth branch once a connection is back. In the auth "3" branch,
        // asispin_lay is made visible by loadASIList's response rather than here.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if( auth_id.equals("4"))
                    {
                        revenue_isp_layout.setVisibility(View.VISIBLE);
                        linear_layout11.setVisibility(View.GONE);
                        id_asi_linear_layout.setVisibility(View.GONE);
                        loadISPList(username);
                    }
                    else if( auth_id.equals("5"))
                    {
                        revenue_isp_layout.setVisibility(View.GONE);
                        linear_layout11.setVisibility(View.VISIBLE);
                        Current_TAG = "ISPCustomerFragment";
                        updateDisplay(new ISPCustomerFragment());
                    }
                    else if( auth_id.equals("3"))
                    {
                        revenue_isp_layout.setVisibility(View.GONE);
                        id_asi_linear_layout.setVisibility(View.GONE);
                        username = userDetails.get("username");
                        loadASIList(username);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout.setVisibility(View.VISIBLE);
                } else {
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout.setVisibility(View.GONE);
                }
            }
        });
        // Position i indexes asiids and asilist directly, which works because loadASIList puts the
        // prompt at index 0 of both. For example, with two ASIs returned the lists hold 3 entries,
        // and position 2 picks the second ASI's username.
        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position 0 is the "Select ASI" prompt, so the ISP and customer areas are
                    // hidden instead of loading anything.
                    if (i == 0) {
                        id_asi_linear_layout.setVisibility(View.GONE);
                        revenue_isp_layout.setVisibility(View.GONE);

                        id_asi_linear_layout.setVisibility(View.GONE);
                        linear_layout11.setVisibility(View.GONE);
                        id_asi_linear_layout.setVisibility(View.GONE);

                    } else {
                        revenue_isp_layout.setVisibility(View.VISIBLE);
                        Log.d(TAG+": spin_asi", i + "");


                        // This local asi_id is the ASI's username, and it is what the ISP request
                        // sends as asi_code; the field of the same name is not changed here.
                        String asi_id = asiids.get(i);
                        String asi_name = asilist.get(i);
                        Log.e("asiiddd",""+asi_id);


                        revenue_isp_layout.setVisibility(View.VISIBLE);
                        linear_layout11.setVisibility(View.GONE);

                        loadISPList(asi_id);
                    }
                } catch (Exception ex) {
                    // Any exception, such as an index past the end of the lists, is only logged,
                    // leaving the layouts as already set.
                    Log.d(TAG, "Exception in loadisp():\n" + ex.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Selecting an ISP reads two lists at the same index: ispids for the user_id and isplist1
        // for the username. Both are aligned with the labels in isplist by loadISPList.
        asi_customer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The "Select ISP" prompt hides the customer area and the ASI heading layout.
                    if (i == 0) {
                        linear_layout11.setVisibility(View.GONE);
                        id_asi_linear_layout.setVisibility(View.GONE);
                    } else {
                        id_asi_linear_layout.setVisibility(View.VISIBLE);
                        linear_layout11.setVisibility(View.VISIBLE);
                        Log.e(": spin_isp", i + "");
                        ispid = ispids.get(i);
                        asi_id=isplist1.get(i);
                        Log.e(": spin_isp", "" + ispid);
                        Log.e(": spin_ispasi_id", "" + asi_id);
                        // Both ids are saved before ISPCustomerFragment is created and committed:
                        // setispid receives the ISP username and setiispuserid the user_id.
                        kpiSharedPreference.setispid(getApplicationContext(),asi_id);
                        kpiSharedPreference.setiispuserid(getApplicationContext(), ispid);
                        Current_TAG = "ISPCustomerFragment";
                        updateDisplay(new ISPCustomerFragment());

                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        bi_btn = (Button) findViewById(R.id.bi_btn);
        // All three fragment buttons go to this activity's onClick, which dispatches by view id.
        bi_btn.setOnClickListener(this);
        quality_btn.setOnClickListener(this);
        customer_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each press builds a fresh fragment instance and replaces whatever fragmentContainer
        // holds; ids other than the three buttons fall through the switch and do nothing.
        switch (view.getId()) {

            case R.id.customer_btn:
                navItemIndex = 0;
                Current_TAG = "ISPCustomerFragment";
                updateDisplay(new ISPCustomerFragment());
                break;
            case R.id.quality_btn:
                navItemIndex = 1;
                Current_TAG = "ISPQualityFragment";
                updateDisplay(new ISPQualityFragment());
                break;

            case R.id.bi_btn:
                navItemIndex = 2;
                Current_TAG = "ISPBIFragment";
                updateDisplay(new ISPBIFragment());
                break;
        }
    }
    /**
     * Requests the ASI list for the given code (the session username here) and fills asilist,
     * asiids and spin_asi from the JSON array response. The response arrives asynchronously on
     * Volley's listener, so nothing after requestQueue.add can rely on the lists being filled.
     */
    private void loadASIList(String asi_code) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {

            // Cleared when the request starts, so the response always appends to empty lists and a
            // repeated load does not duplicate entries.
            asilist.clear();
            asiids.clear();
            // The code is appended to the query string as given, without URL encoding.
            String url = Tataskykpi_api.ASIList + "getasmbasedasi?asm_code=" + asi_code;
            Log.d(TAG, url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    // no_data_spi is shown on every successful response, including an empty array.
                    no_data_spi.setVisibility(View.VISIBLE);

                    asispin_lay.setVisibility(View.VISIBLE);

                    try {
                        JSONArray jSONArray = new JSONArray(response);
                        if (jSONArray != null) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                // The prompt is added only while reading the first element, so an
                                // empty array leaves both lists empty and the spinner with no
                                // entries; otherwise each list ends up one longer than the array.
                                if (i == 0) {
                                    asilist.add("Select ASI");
                                    asiids.add("0");

                                }
                                JSONObject calObj = jSONArray.optJSONObject(i);
                                // optString yields an empty string for a missing key, so an entry
                                // without first_name gets a label such as "abc - ".
                                String c = calObj.optString("username");
                                String d = calObj.optString("first_name");
                                String comb1 = c + " - " + d;
                                // The id list stores the username, the same value the ISP request
                                // later sends as asi_code.
                                String comb2 = calObj.optString("username");

                                asilist.add(comb1);
                                asiids.add(comb2);


                            }
                            // The dialog is dismissed here, or in the catch below if the
                            // response is not a JSON array.
                            progressDialog.dismiss();

                            // The adapter wraps asilist itself, so spinner positions match indexes
                            // in asiids.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, asilist);
                            // Drop down layout style - list view with radio button
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            spin_asi.setAdapter(dataAdapter);
                            revenue_isp_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON array leaves asilist and asiids empty, as
                        // cleared at the start, and spin_asi keeps its previous adapter.
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stays empty unless one of the error types below matches; any other
                    // VolleyError type shows no toast, only the log line.
                    String message = "";
                    // Result areas are hidden both before and after the message is chosen, so a
                    // failed load leaves no list or fragment area visible.
                    id_asi_linear_layout.setVisibility(View.GONE);
                    revenue_isp_layout.setVisibility(View.GONE);
                    no_data_spi.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    linear_layout11.setVisibility(View.GONE);
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());

                        NetworkResponse networkResponse = error.networkResponse;
                        // A ServerError may carry no response. That case and any status other than
                        // 404 share the generic server message, while 404 gets the no-ISP message.
                        if (networkResponse != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));
                            if (networkResponse.statusCode == 404) {

                                message = "No ISP Available in this Company";

                                Log.d("qqqqqq", " " + networkResponse.data);
                            } else {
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


                    id_asi_linear_layout.setVisibility(View.GONE);
                    revenue_isp_layout.setVisibility(View.GONE);
                    linear_layout11.setVisibility(View.GONE);
                    no_data_spi.setVisibility(View.GONE);
                    Log.e("eeeee", "onErrorResponse: " + error.toString());
                    if (!message.isEmpty()) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");

                    return headers;
                }
            };
            // The app's shared request queue; caching is turned off so each load fetches current
            // data.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            // Exceptions while building or queueing the request are only logged; no response or
            // error listener runs for that attempt.
            Log.e(TAG, "Exception in loadISPList():\n" + ex.getMessage());
        }
    }



    /**
     * Requests the ISP list for an ASI code and fills three aligned lists plus
     * asi_customer_spinner. It is called with the session username for auth "4", and with the
     * chosen ASI's username from spin_asi. The request is asynchronous, so the spinner is
     * repopulated only inside the response listener.
     */
    private void loadISPList(String r_m_code) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            // All three lists are cleared together when the load starts; they must stay the same
            // length so that one spinner position indexes each of them.
            isplist.clear();
            ispids.clear();
            isplist1.clear();
            String url = Tataskykpi_api.ISPList + "getasibasedisp?asi_code=" + r_m_code;
            Log.e("", url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("", response);
                    // Any successful response hides the no-data panel that an earlier failed load
                    // for auth "4" may have shown.
                    relative_no_data.setVisibility(View.GONE);
                    try {
                        JSONArray jSONArray = new JSONArray(response);
                        if (jSONArray != null) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                // Index 0 of every list is a prompt ("Select ISP", "0", "0"). For
                                // example, a two-element array yields lists of size 3, and
                                // position 1 maps to the first element's username and user_id.
                                if (i == 0) {
                                    isplist.add("Select ISP");
                                    ispids.add("0");
                                    isplist1.add("0");

                                }
                                JSONObject calObj = jSONArray.optJSONObject(i);
                                String c = calObj.optString("username");
                                String d = calObj.optString("first_name");
                                String comb1 = c + " - " + d;
                                String comb2 = calObj.optString("username");
                                // user_id goes to ispids and username to isplist1; the customer
                                // spinner listener saves both to KPISharedPreference.
                                String comb3 = calObj.optString("user_id");
                                isplist.add(comb1);
                                isplist1.add(comb2);
                                ispids.add(comb3);
                            }
                            progressDialog.dismiss();
                            // Adapter failures are caught here, so they are only printed and never
                            // reach the JSONException handler.
                            try {

                                ArrayAdapter<String> customerdataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, isplist);
                                // Drop down layout style - list view with radio button
                                customerdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                // attaching data adapter to spinner
                                asi_customer_spinner.setAdapter(customerdataAdapter);

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        // A body that is not a JSON array leaves the three lists empty and the
                        // spinner's previous adapter in place.
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = "";
                    progressDialog.dismiss();
                    revenue_isp_layout.setVisibility(View.GONE);
                    id_asi_linear_layout.setVisibility(View.GONE);

                    // The no-data panel is shown only for auth "4"; other users see just the
                    // toast, and the ASI spinner is left as it is.
                    if( auth_id.equals("4"))
                    {
                        relative_no_data.setVisibility(View.VISIBLE);

                    }
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());

                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));
                            // A 404 is reported as no ISPs for the company; other statuses and a
                            // missing response get the generic server message.
                            if (networkResponse.statusCode == 404) {

                                message = "No ISP Available in this Company";

                                Log.d("qqqqqq", " " + networkResponse.data);
                            } else {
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
                    // Error types other than those listed leave the message empty, so only the log
                    // line records them.
                    if (!message.isEmpty()) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Same CLIENT_KEY header as the ASI request.
                    headers.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");

                    return headers;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            stringRequest.setShouldCache(false);

            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            // Failures while building or queueing the ISP request are only logged.
            Log.d("", "Exception in loadISPList():\n" + ex.getMessage());
        }
    }

    private void updateDisplay(Fragment fragment) {
        // Replaces the container's current fragment with a new instance and commits without adding
        // to the back stack, so Back leaves the activity through onBackPressed instead of
        // returning to an earlier fragment. commit() schedules the change on the main thread
        // rather than applying it immediately.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves exactly like Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity. After that,
        // HomeActivity.refreshNavigationMenu is called and a new HomeActivity is started
        // explicitly.
        super.onBackPressed();
        HomeActivity.refreshNavigationMenu();

        // Started from the application context with no intent flags added.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    // Hides the soft keyboard when a touch ends outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before super.dispatchTouchEvent, which may move it. The check runs only if
        // an EditText had focus, and then the current focus is read again.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            if (w == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the view's parent coordinates so it can be
            // compared with getLeft through getBottom. For example, a view at screen x 100 with
            // getLeft 20 and getRight 220, touched at raw x 350, gives x = 350 + 20 - 100 = 270.
            // That is past 220, so the touch is outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only the finger-up event is checked, so a drag that starts inside the field and ends
            // outside still hides the keyboard, while touches that end inside keep it.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }

        // The result of normal dispatch is returned unchanged; hiding the keyboard never consumes
        // the event.
        return ret;
    }

    /**
     * Reports whether an active network is connected. It returns false when there is no active
     * network or when the lookup throws, and says nothing about whether the server can be reached.
     */
    public boolean isNetworkAvailable() {
        boolean flag = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                flag = true;
        } catch (Exception ex) {
        }
        return flag;
    }
}
