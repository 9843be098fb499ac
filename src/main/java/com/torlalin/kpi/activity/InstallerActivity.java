/*
 * Shows one installer's KPI figures as a list, side by side for FTD and MTD. onCreate reads the
 * user details from the session, then initilize binds the views and takes the installer name and
 * mobile number from the launching Intent. getinstallerAPI then sends one GET request keyed by
 * that mobile number. The success callback turns the FTD and MTD JSON objects into one map each,
 * builds a map of display labels, and hands all three lists to InstallerAdapter. The error
 * callback shows the empty-state layout and a toast, and touches outside a focused EditText close
 * the soft keyboard.
 */
package com.torlalin.kpi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.torlalin.kpi.adapter.InstallerAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallerActivity extends AppCompatActivity {
    public static String TAG = "InstallerActivity";
    String installer_name,installer_mobile_no,firstname,username,isp_id;
    RecyclerView installer_recyclerview;
    InstallerAdapter installerAdapter;
    TextView name_tv;
    /**
     * Each list holds maps keyed by the same nineteen parameter names: Namelist maps a key to its
     * row label, while FTDlist and MTDlist map it to the value taken from the FTD and MTD JSON
     * objects.
     */
    List<HashMap<String, String>> Namelist=new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> FTDlist=new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> MTDlist=new ArrayList<HashMap<String, String>>();
    SessionManager session;
    HashMap<String, String> userDetails;
    ProgressDialog progressDialog;
    /**
     * relative_no_data is the empty-state layout made visible when nothing was parsed or the
     * request failed; no_data_relative is hidden at those same points.
     */
    RelativeLayout relative_no_data,no_data_relative;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer);

        // Keeps the soft keyboard hidden when the window opens; dispatchTouchEvent handles hiding
        // it after later touches.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Dismissed at the start of both the success and the error callback.
        progressDialog = new ProgressDialog(getApplicationContext());

        // Reads u_id and username once from the saved session map; a missing key leaves the field
        // null.
        session = new SessionManager(getApplicationContext());
        userDetails = session.getUserDetails();
        isp_id = userDetails.get("u_id");
        username = userDetails.get("username");

        // initilize must run first because the response callbacks write to the views it looks up,
        // and getinstallerAPI needs installer_mobile_no from the Intent.
        initilize();
        getinstallerAPI();
    }

    private void initilize() {
        installer_recyclerview = (RecyclerView) findViewById(R.id.installer_recyclerview);
        name_tv = (TextView) findViewById(R.id.name_tv);
        relative_no_data = (RelativeLayout) findViewById(R.id.relative_no_data);
        no_data_relative = (RelativeLayout) findViewById(R.id.no_data_relative);

        // Both extras are read as strings; a missing extra gives null.
        Intent intent = getIntent();
        installer_name = intent.getStringExtra("installer_name");
        installer_mobile_no = intent.getStringExtra("installer_mobile_no");
        name_tv.setText("PARAMETERS");
        // Capitalises only the first character for the title, e.g. "north zone" becomes "North
        // zone"; the name needs at least one character or substring throws.
        setTitle(installer_name.substring(0,1).toUpperCase() + installer_name.substring(1));

    }
    private void getinstallerAPI() {

        // The installer's mobile number is sent as the installer_id query parameter of the report
        // endpoint.
        String URL = Tataskykpi_api.Installer_report + "?installer_id=" + installer_mobile_no;
        Log.e("URL",URL);
        // Volley delivers both listeners on the main thread, so they may update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog closes whether or not the JSON is
                        // valid.
                        progressDialog.dismiss();
                        Log.e("todolistresponse", response);

                        // Only the value lists are cleared, so each response leaves at most one
                        // map in each.
                        FTDlist.clear();
                        MTDlist.clear();

                        // FTD and MTD are read as strings and then parsed again as objects; a
                        // missing key or bad JSON jumps to the catch. If FTD fails, neither map is
                        // added and the empty state shows; if only MTD fails, FTDlist holds one
                        // map and MTDlist none, and the adapter still receives both.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String fTD = jsonObject.getString("FTD");
                            String mTD = jsonObject.getString("MTD");
                            Log.e("ftd",""+fTD);
                            Log.e("mtd",""+mTD);

                            // getString throws on the first absent key, and the map is added only
                            // after all nineteen puts, so a partly filled map is never added.
                            JSONObject jsonObject1 = new JSONObject(fTD);
                            HashMap<String, String> hashMap1 = new HashMap<String, String>();
                            hashMap1.put("Total Box Replaced", jsonObject1.getString("Total Box Replaced"));
                            hashMap1.put("NFF Received", jsonObject1.getString("NFF Received"));
                            hashMap1.put("NFF %", jsonObject1.getString("NFF %"));
                            hashMap1.put("Total FR Completed", jsonObject1.getString("Total FR Completed"));
                            hashMap1.put("Repeat Received", jsonObject1.getString("Repeat Received"));
                            hashMap1.put("Repeat %", jsonObject1.getString("Repeat %"));
                            hashMap1.put("Total Audit done", jsonObject1.getString("Total Audit done"));
                            hashMap1.put("Signal Peaking 1dB Margin", jsonObject1.getString("Signal Peaking 1dB Margin"));
                            hashMap1.put("Mast", jsonObject1.getString("Mast"));
                            hashMap1.put("Connectorization", jsonObject1.getString("Connectorization"));
                            hashMap1.put("Remote", jsonObject1.getString("Remote"));
                            hashMap1.put("NC %", jsonObject1.getString("NC %"));
                            hashMap1.put("Upgrade", jsonObject1.getString("Upgrade"));
                            hashMap1.put("Live TV", jsonObject1.getString("Live TV"));
                            hashMap1.put("Live TV Via Recharge", jsonObject1.getString("Live TV Via Recharge"));
                            hashMap1.put("Add-On", jsonObject1.getString("Add-On"));
                            hashMap1.put("LDP", jsonObject1.getString("LDP"));
                            hashMap1.put("NPS", jsonObject1.getString("NPS"));
                            hashMap1.put("NPS Score", jsonObject1.getString("NPS Score"));
                            FTDlist.add(hashMap1);


                            // Uses the same keys as the FTD map, so both value maps share one key
                            // set with the labels in Namelist.
                            JSONObject jsonObject2 = new JSONObject(mTD);
                            HashMap<String, String> hashMap2 = new HashMap<String, String>();
                            hashMap2.put("Total Box Replaced", jsonObject2.getString("Total Box Replaced"));
                            hashMap2.put("NFF Received", jsonObject2.getString("NFF Received"));
                            hashMap2.put("NFF %", jsonObject2.getString("NFF %"));
                            hashMap2.put("Total FR Completed", jsonObject2.getString("Total FR Completed"));
                            hashMap2.put("Repeat Received", jsonObject2.getString("Repeat Received"));
                            hashMap2.put("Repeat %", jsonObject2.getString("Repeat %"));
                            hashMap2.put("Total Audit done", jsonObject2.getString("Total Audit done"));
                            hashMap2.put("Signal Peaking 1dB Margin", jsonObject2.getString("Signal Peaking 1dB Margin"));
                            hashMap2.put("Mast", jsonObject2.getString("Mast"));
                            hashMap2.put("Connectorization", jsonObject2.getString("Connectorization"));
                            hashMap2.put("Remote", jsonObject2.getString("Remote"));
                            hashMap2.put("NC %", jsonObject2.getString("NC %"));
                            hashMap2.put("Upgrade", jsonObject2.getString("Upgrade"));
                            hashMap2.put("Live TV", jsonObject2.getString("Live TV"));
                            hashMap2.put("Live TV Via Recharge", jsonObject2.getString("Live TV Via Recharge"));
                            hashMap2.put("Add-On", jsonObject2.getString("Add-On"));
                            hashMap2.put("LDP", jsonObject2.getString("LDP"));
                            hashMap2.put("NPS", jsonObject2.getString("NPS"));
                            hashMap2.put("NPS Score", jsonObject2.getString("NPS Score"));
                            MTDlist.add(hashMap2);

                        } catch (JSONException e) {
                            // The error is only printed; control falls through, so the label map
                            // and the adapter are still set up.
                            e.printStackTrace();
                        }


                        // Row labels shown for each parameter key
                        HashMap<String, String> hashMap =new HashMap<String, String>();
                        // Most labels equal their key; three are shortened: "Total Audit done"
                        // shows as "Audit Done", "Signal Peaking 1dB Margin" as "Signal Peaking",
                        // and "Live TV Via Recharge" as "Live TV Recharge".
                        hashMap.put("Total Box Replaced", "Total Box Replaced");
                        hashMap.put("NFF Received", "NFF Received");
                        hashMap.put("NFF %", "NFF %");
                        hashMap.put("Total FR Completed","Total FR Completed");
                        hashMap.put("Repeat Received","Repeat Received");
                        hashMap.put("Repeat %","Repeat %");
                        hashMap.put("Total Audit done","Audit Done");
                        hashMap.put("Signal Peaking 1dB Margin","Signal Peaking");
                        hashMap.put("Mast","Mast");
                        hashMap.put("Connectorization","Connectorization");
                        hashMap.put("Remote","Remote");
                        hashMap.put("NC %","NC %");
                        hashMap.put("Upgrade","Upgrade");
                        hashMap.put("Live TV", "Live TV");
                        hashMap.put("Live TV Via Recharge","Live TV Recharge");
                        hashMap.put("Add-On","Add-On");
                        hashMap.put("LDP","LDP");
                        hashMap.put("NPS","NPS");
                        hashMap.put("NPS Score","NPS Score");
                        // Namelist is not cleared like the value lists, so each response appends
                        // another label map.
                        Namelist.add(hashMap);

                        // With both lists empty the empty-state layout replaces the content;
                        // otherwise visibility is left as the layout set it.
                        if (FTDlist.size()==0&&MTDlist.size()==0) {
                            no_data_relative.setVisibility(View.GONE);
                            relative_no_data.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is built and attached on every successful response.
                        installerAdapter = new InstallerAdapter(InstallerActivity.this,FTDlist,MTDlist,Namelist);
        installer_recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        installer_recyclerview.setAdapter(installerAdapter);

                    }
    }, new Response.ErrorListener(){

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure switches to the empty state before the cause is checked.
                        progressDialog.dismiss();
                        no_data_relative.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.VISIBLE);
                        // networkResponse holds the status and body sent by the server; the
                        // ServerError and AuthFailureError branches read its data bytes.
                        NetworkResponse response = error.networkResponse;

                        // The types are tested in this order and only the first match shows a
                        // toast; an error of none of these types is only logged.
                        if (error instanceof NetworkError) {
                            Log.e("internet", "internet connect");
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            // The body bytes are decoded with the platform default charset, and
                            // LoginActivity.trimMessage is asked for the "message" field, which
                            // becomes the toast text.
                            String json = null;
                            json = new String(response.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", "" + json);
                            String msg = json;
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            // Handled the same way as ServerError, using the body sent with the
                            // auth failure.
                            String json = null;
                            json = new String(response.data);
                            json = LoginActivity.trimMessage(json, "message");
                            Log.e("json1221", "" + json);
                            String msg = json;
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                        // Logged for every error type, after any toast.
                        Log.e("Category", "onErrorResponse: " + error.toString());
                    }
                })
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        // Volley calls getHeaders when it builds the request, so every request
                        // carries this CLIENT_KEY header.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                        return params;
                    }
                };
        // Sent through the app's one shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    /**
     * The action bar's up arrow goes through onBackPressed, so both paths close the screen the
     * same way.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }
    // Hides the soft keyboard when a touch ends outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is captured before dispatch so the check only runs when an EditText had focus as
        // the touch arrived.
        View v = getCurrentFocus();
        // The touch is always dispatched first, and its result is returned whatever happens to the
        // keyboard.
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            // Focus is read again because dispatch may have moved or cleared it; with no focus
            // there is nothing to hide.
            View w = getCurrentFocus();
            if (w == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the view's parent coordinates so it can be
            // compared with getLeft through getBottom. Example: a view with left 20 in its parent
            // that sits at screen x 100, touched at raw x 90, gives 90 + 20 - 100 = 10, which is
            // left of 20 and so outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // Only a finger lift outside the bounds hides the keyboard; the right edge counts as
            // outside while the bottom edge counts as inside.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom()) ) {

                // The window token comes from the window's current focus, which the null check
                // above has shown is set.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
}
