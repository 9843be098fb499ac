/*
 * Shows performance screens for ASIs, swapping customer, quality and BI fragments in one
 * container. onCreate reads the session's auth value. For "3", it fetches the ASI list for the
 * logged-in username and fills a spinner; picking a real entry stores that ASI's username and id
 * in KPISharedPreference, then shows the customer fragment. For "4", it hides the spinner and
 * shows the customer fragment at once. When offline, a retry layout replaces the content, and its
 * button reruns the same startup branch.
 */
package com.torlalin.kpi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.torlalin.kpi.fragment.BIFragment;
import com.torlalin.kpi.fragment.CustomerFragment;
import com.torlalin.kpi.fragment.QualityFragment;
import com.torlalin.kpi.session.KPISharedPreference;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASIPerformanceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and outlives the activity. onClick sets it to 0, 1
     * or 2 for the customer, quality and BI buttons.
     */
    public static int navItemIndex = 0;
    /**
     * Static; holds the simple class name of the fragment last passed to updateDisplay, because
     * every call site sets it just before the swap.
     */
    public static String Current_TAG ;
    Button customer_btn_asi,bi_btn_asi,quality_btn_asi,retry_connection_btn;

    Spinner spin_asi;
    /**
     * asilist holds the spinner labels, and isplist1 holds each ASI's username. Together with
     * asiids (the user_id values), these three lists are filled in step, so one index refers to
     * the same ASI in all of them. Index 0 is a placeholder.
     */
    ArrayList<String> isplist,asilist,isplist1;
    ArrayList<String> ispids,asiids;

    RelativeLayout internet_connection_layout;
    LinearLayout linear_data,linear_layout11,asispin_lay,id_asi_linear_layout;

    String username;

    KPISharedPreference kpiSharedPreference;

    String asi_id;

    HashMap<String, String> userDetails;
    String user_id,auth_id;
    public static String TAG = ASIPerformanceActivity.class.getSimpleName();
    SessionManager session;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asiperformance);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customer_btn_asi=(Button)findViewById(R.id.customer_btn_asi);
        quality_btn_asi=(Button)findViewById(R.id.quality_btn_asi);
        asispin_lay=(LinearLayout)findViewById(R.id.dump_asi_layout);
        bi_btn_asi=(Button)findViewById(R.id.bi_btn_asi);
        linear_layout11=(LinearLayout)findViewById(R.id.linear_layout11);
        internet_connection_layout=(RelativeLayout)findViewById(R.id.internet_connection_layout);
        linear_data=(LinearLayout)findViewById(R.id.linear_data);
        retry_connection_btn=(Button)findViewById(R.id.retry_connection_btn);
        spin_asi=(Spinner)findViewById(R.id.dump_spin_asi);
        id_asi_linear_layout=(LinearLayout)findViewById(R.id.id_asi_linear_layout);

        kpiSharedPreference = new KPISharedPreference();
        progressDialog = new ProgressDialog(this);
        session = new SessionManager(getApplicationContext());

        isplist = new ArrayList<>();
        isplist1 = new ArrayList<>();
        ispids = new ArrayList<>();

        asilist = new ArrayList<>();
        asiids = new ArrayList<>();

        // The session map is read with the keys u_id, username, auth and company_id. auth_id is
        // dereferenced just below, so the session must hold an auth entry.
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        asi_id = userDetails.get("company_id");

        // Only the auth values "3" and "4" change what is shown. Any other value still hides the
        // offline layout and shows linear_data, but loads no fragment.
        if (isNetworkAvailable()) {
            // The fragment area and linear_layout11 stay hidden until an ASI is chosen. The list
            // request is asynchronous, so the spinner fills later, when the response arrives.
            if (auth_id.equals("3")) {
                loadASIList(username);

                id_asi_linear_layout.setVisibility(View.GONE);
                linear_layout11.setVisibility(View.GONE);
                id_asi_linear_layout.setVisibility(View.GONE);

            } else if (auth_id.equals("4")) {
                asispin_lay.setVisibility(View.GONE);

                Current_TAG = CustomerFragment.class.getSimpleName();
                updateDisplay(new CustomerFragment());


            }

            internet_connection_layout.setVisibility(View.GONE);
            linear_data.setVisibility(View.VISIBLE);
        } else {

            internet_connection_layout.setVisibility(View.VISIBLE);
            linear_data.setVisibility(View.GONE);
        }
        // Lets a user who was offline load the screen without reopening it. For "3", each tap
        // sends a fresh list request, which clears the three lists first.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (auth_id.equals("3")) {
                        loadASIList(username);
                        id_asi_linear_layout.setVisibility(View.GONE);
                        linear_layout11.setVisibility(View.GONE);
                        id_asi_linear_layout.setVisibility(View.GONE);
                    } else if (auth_id.equals("4")) {

                        asispin_lay.setVisibility(View.GONE);

                        Current_TAG = CustomerFragment.class.getSimpleName();
                        updateDisplay(new CustomerFragment());

                    }

                    internet_connection_layout.setVisibility(View.GONE);
                    linear_data.setVisibility(View.VISIBLE);
                } else {

                    internet_connection_layout.setVisibility(View.VISIBLE);
                    linear_data.setVisibility(View.GONE);
                }

            }
        });
        bi_btn_asi.setOnClickListener(this);
        quality_btn_asi.setOnClickListener(this);
        customer_btn_asi.setOnClickListener(this);

        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                try {
                    // Position 0 is the "Select ASI" placeholder, so it hides the detail areas
                    // instead of loading a fragment.
                    if (i == 0) {
                        id_asi_linear_layout.setVisibility(View.GONE);
                        linear_layout11.setVisibility(View.GONE);
                        id_asi_linear_layout.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG + ": spin_asi", "" + i);

                        // The spinner's positions line up with asiids and isplist1, because all
                        // three lists get the placeholder at 0 and then one entry per JSON object,
                        // in order. For example, position 2 maps to the second ASI in the
                        // response.
                        String asiid = asiids.get(i);

                        String asili = isplist1.get(i);
                        Log.e ("asiiddd",""+asiid);
                        Log.e ("asili",""+asili);
                        // The chosen ASI's username and id are stored before the fragment is
                        // created.
                        kpiSharedPreference.setuserASIusername(ASIPerformanceActivity.this.getApplicationContext(), asili);
                        kpiSharedPreference.setuserASIid(ASIPerformanceActivity.this.getApplicationContext(), asiid);
                        linear_layout11.setVisibility(View.VISIBLE);
                        id_asi_linear_layout.setVisibility(View.VISIBLE);

                        Current_TAG = CustomerFragment.class.getSimpleName();
                        updateDisplay(new CustomerFragment());
                    }

                } catch (Exception e) {
                    // Any exception in handling the selection, such as an index out of range, is
                    // only logged. The visible layouts keep their previous state.
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button replaces the container's content with a new fragment instance; the previous
        // fragment is not reused.
        switch (v.getId()) {
            case R.id.customer_btn_asi:
                    navItemIndex = 0;
                    Current_TAG = CustomerFragment.class.getSimpleName();
                    updateDisplay(new CustomerFragment());

                break;
            case R.id.quality_btn_asi:
                    navItemIndex = 1;
                    Current_TAG = QualityFragment.class.getSimpleName();
                    updateDisplay(new QualityFragment());

                break;
            case R.id.bi_btn_asi:
                    navItemIndex = 2;
                    Current_TAG = BIFragment.class.getSimpleName();
                    updateDisplay(new BIFragment());
                break;
        }
    }
    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * while checking leaves the result false.
     */
    public boolean isNetworkAvailable() {
        boolean res = false;
        try{
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                res = true;
            }
        }catch (Exception e){}
        return res;
    }
    /**
     * Sends a GET for the ASIs under asm_code and rebuilds the spinner from the reply. The three
     * lists are cleared as soon as the request is set up, before any response arrives.
     */
    private void loadASIList(final String asm_code) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        try {
            asilist.clear();
            asiids.clear();
            isplist1.clear();

            // asm_code is appended as is. For example, username "AB12" gives ASIList +
            // "getasmbasedasi?asm_code=AB12".
            String url =  Tataskykpi_api.ASIList+ "getasmbasedasi?asm_code="+asm_code;
            Log.d(TAG, url);
            StringRequest dataReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);

                    try {
                        // The body must be a JSON array. Any other body throws JSONException,
                        // which is caught below: the dialog is dismissed and no new adapter is
                        // set.
                        JSONArray jsonArray = new JSONArray(response);
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // The placeholder is added inside the loop at i == 0, so an empty
                                // array adds nothing. In that case all three lists stay empty and
                                // the spinner gets an empty adapter.
                                if (i == 0) {

                                    asilist.add("Select ASI");
                                    asiids.add("0");
                                    isplist1.add("0");


                                }

                                JSONObject jsonObj = jsonArray.optJSONObject(i);

                                // optString returns "" for a missing key, so a record without
                                // username still adds an entry, labelled " - " followed by
                                // first_name.
                                String asim = jsonObj.optString("username");
                                String asi =  jsonObj.optString("first_name");
                                // For example, username "u7" and first_name "North" give the label
                                // "u7 - North".
                                String var =  asim+" - "+asi;

                                String asid = jsonObj.optString("user_id");



                                asilist.add(var);

                                isplist1.add(asim);
                                asiids.add(asid);

                            }
                            // The dialog is dismissed here, in the catch below and in the error
                            // listener.
                            progressDialog.dismiss();

                            // The adapter is built over asilist itself, so spinner position i
                            // matches index i in asiids and isplist1.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, asilist);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_asi.setAdapter(adapter);


                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String message = "";
                    progressDialog.dismiss();
                    linear_layout11.setVisibility(View.GONE);

                    if (volleyError instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof ServerError) {

                        Log.e("stackcheck1111", "3" + volleyError.toString());

                        NetworkResponse response = volleyError.networkResponse;
                        if (response != null) {

                            Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));

                            // A 404 is reported as having nothing to list, rather than as the
                            // generic server message that other status codes get.
                            if (response.statusCode == 404) {

                                message = "No ISP Available in this Company";
                                Log.d("qqqqqq", " " + response.data);

                            } else {
                                message = "The server could not be found. Please try again after some time!!";
                            }
                        } else {
                            message = "The server could not be found. Please try again after some time!!";
                        }

                    } else if (volleyError instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (volleyError instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }
                    Log.e("eeeee", "onErrorResponse: " + volleyError.toString());
                    if (!message.isEmpty()) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    String CLIENT_KEY = "YOUR_CLIENT_KEY";
                    headers.put("CLIENT_KEY", CLIENT_KEY);
                    return headers;
                }
            };

            // Adding request to volley request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            // Caching is off, so each call, retries included, reaches the server instead of
            // reusing an earlier reply.
            dataReq.setShouldCache(false);
            requestQueue.add(dataReq);
        } catch (Exception e) {
            Log.e(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }
    /**
     * Replaces whatever is in fragmentContainer and commits asynchronously. Nothing is added to
     * the back stack, so Back leaves the activity instead of stepping back through fragments.
     */
    private void updateDisplay(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        HomeActivity.refreshNavigationMenu();
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            if (w == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the parent's coordinates so they can be
            // compared with getLeft/getRight/getTop/getBottom. For example, a view at screen x 100
            // with left 20, tapped at raw x 50, gives x = 50 + 20 - 100 = -30. That is below 20,
            // so the tap counts as outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom()) ) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
}
