/*
 * Form screen that collects a barcode, an error type, a recorded video's name and a subscriber id,
 * and posts them to a server. On create it checks connectivity and either loads the error-type
 * list into the searchable spinner or shows a no-connection layout whose retry button repeats the
 * same check. Picking a spinner entry maps the shown text back to its id through two parallel
 * lists that errortypeAPI fills. The barcode scanner and the video activity hand their values back
 * through onActivityResult, which fills the text fields. Submit checks the barcode, the chosen
 * error and the subscriber id before defectiveAPI posts them; on success it moves to the home
 * screen.
 */
package com.torlalin.kpi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.HomeActivity;
import com.torlalin.kpi.R;
import com.torlalin.kpi.model.SearchableSpinner;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefectiveCheckActivity extends AppCompatActivity {
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * isp_id holds the session's u_id and username its username; both are read once in onCreate
     * and sent with the submission as updated_by and isp_code.
     */
    String isp_id, username;
    EditText barcode_et, record_name_et, subscribe_et;
    SearchableSpinner spinner_error;
    ImageView scanner_img, video_img;
    Button submit_btn;
    /**
     * Error id of the spinner choice; it stays null until a selection is made, and submit refuses
     * to post while it is null.
     */
    String nId;
    ProgressDialog progressDialog;
    HashMap<String, String> map;
    /**
     * One map per error-type object from the server, holding all seven fields read from that
     * object.
     */
    List<HashMap<String, String>> erorlist = new ArrayList<>();
    RelativeLayout datalayout_connection, internet_connection_layout;
    Button retry_connection_btn;
    /**
     * erorlistarra and erorcodelistarra are parallel: index i of the name list holds the
     * error_type whose error_id sits at index i of the id list.
     */
    ArrayList<String> erorlistarra = new ArrayList<>();
    ArrayList<String> erorcodelistarra = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defective_check);
        // Keeps the keyboard hidden when the screen opens, so it does not cover the form before a
        // field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressDialog = new ProgressDialog(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        // Session values are read here, before any handler is wired, so they are already set by
        // the time the submit parameters are built.
        userDetails = session.getUserDetails();
        isp_id = userDetails.get("u_id");
        username = userDetails.get("username");

        // Views must be bound before listioner attaches handlers and before the visibility toggles
        // below run, or those calls would act on null fields.
        initialize();
        listioner();

        // Exactly one of the two layouts ends up visible: the form when a network is connected, in
        // which case the error-type request is also sent, otherwise the offline notice with its
        // retry button.
        if (isNetworkAvailable()) {
            errortypeAPI();
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }

    private void initialize() {
        barcode_et = (EditText) findViewById(R.id.barcode_et);
        record_name_et = (EditText) findViewById(R.id.record_name_et);
        subscribe_et = (EditText) findViewById(R.id.subscribe_et);
        spinner_error = (SearchableSpinner) findViewById(R.id.spinner_error);
        scanner_img = (ImageView) findViewById(R.id.scanner_img);
        video_img = (ImageView) findViewById(R.id.video_img);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        // linear_data is the form container; internet_connection_layout is the offline notice
        // shown in its place.
        datalayout_connection = (RelativeLayout) findViewById(R.id.linear_data);
        internet_connection_layout = (RelativeLayout) findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) findViewById(R.id.retry_connection_btn);

    }

    /**
     * Wires all click and selection handlers; called once from onCreate, after initialize has
     * bound the views.
     */
    private void listioner() {
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats onCreate's connectivity check, so a successful retry fetches the error
                // types again; the fetch clears the lists before refilling them.
                if (isNetworkAvailable()) {
                    errortypeAPI();
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                } else {
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });
        //////Barcode scanner///////
        scanner_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanBarcode();
            }
        });
        //////Video recording///////
        video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Started for a result under RECORD_VIDEO so that onActivityResult can put the
                // returned video name into record_name_et.
                Intent recordVideo = new Intent(DefectiveCheckActivity.this, VideoActivity.class);
                startActivityForResult(recordVideo, RECORD_VIDEO);
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order barcode, error selection, subscriber id; the first one
                // missing shows its toast and nothing is sent. The video name is not checked, so
                // defectiveAPI posts whatever that field holds, possibly empty.
                String barcode = barcode_et.getText().toString().trim();
                record_name_et.getText().toString().trim();
                String subscribe = subscribe_et.getText().toString().trim();

                if (!barcode.isEmpty()) {
                    if (nId != null) {
                        if (!subscribe.isEmpty()) {
                            defectiveAPI();
                        } else {
                    Toast.makeText(getApplicationContext(), "Enter subscribe fields", Toast.LENGTH_SHORT).show();
                   }
                    } else {
                Toast.makeText(getApplicationContext(), "Select error", Toast.LENGTH_SHORT).show();
                }
               } else {
                   Toast.makeText(getApplicationContext(), "Enter barcode fields", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The listener receives the shown text; its two position arguments are only logged.
        spinner_error.setSelectionListener(new SearchableSpinner.OnSelectionListener() {
            @Override
            public void onSelect(int i, int i1, String value) {

                Log.e("Select2", "Position : " + i1 + " : Value : " + value + " : " + i);

                // Maps the chosen text back to its id: with names ["No signal","Box dead"] and ids
                // ["3","7"], choosing "Box dead" gives indexOf 1 and nId "7". When two names are
                // equal, indexOf finds the first, so the first one's id is used.
                nId = erorcodelistarra.get(erorlistarra.indexOf(value));
                Log.e("Selected", value + ", getCurrency_code :" + nId);
            }
        });
    }

    /**
     * GET request for the error-type list; its success callback rebuilds erorlist and the two
     * parallel lists and hands the names to spinner_error.
     */
    private void errortypeAPI() {
        String alertdetails_url = Tataskykpi_api.Error_type;
        Log.e("URL", alertdetails_url);
        StringRequest jsonObjRequest = new StringRequest(Request.Method.GET, alertdetails_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("todolistresponse", response);

                // All three lists are emptied first, so a retry replaces the entries instead of
                // adding a second copy of them.
                erorlist.clear();
                erorlistarra.clear();
                erorcodelistarra.clear();
                try {
                    // A body that is not a JSON object, or has no message key, only raises a
                    // JSONException that is caught here; the array parse below still runs.
                    JSONObject jsonObj = new JSONObject(response);
                    jsonObj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // The body is read as a JSON array of objects carrying the seven keys below.
                    // getString throws when a key is missing, which ends the loop: the element
                    // being read is not added, but earlier elements stay.
                    JSONArray mainArrayObject = new JSONArray(response);
                    for (int i = 0; i < mainArrayObject.length(); i++){
                        JSONObject mainObject = mainArrayObject.getJSONObject(i);
                        Log.e("todolist mainObject", "" + mainObject);

                        HashMap<String, String> map = new HashMap<>();

                        map.put("error_id", mainObject.getString("error_id"));
                        map.put("error_type", mainObject.getString("error_type"));
                        map.put("created_on", mainObject.getString("created_on"));
                        map.put("created_by", mainObject.getString("created_by"));
                        map.put("updated_on", mainObject.getString("updated_on"));
                        map.put("updated_by", mainObject.getString("updated_by"));
                        map.put("is_delete", mainObject.getString("is_delete"));

                        Log.e("error_type", "" + mainObject.getString("error_type"));

                        erorlist.add(map);
                        // Id and name are appended in the same iteration, keeping the two lists
                        // the same length and index-aligned, which the selection lookup relies on.
                        erorcodelistarra.add(mainObject.getString("error_id"));
                        erorlistarra.add(mainObject.getString("error_type"));
                        Log.e("erorlistarra","" + erorlistarra);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the spinner gets whatever was collected,
                // which may be an empty list.
                spinner_error.setData(erorlistarra);
                spinner_error.setDefaultText("Select Error");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // networkResponse carries the HTTP status and body when the server did reply.
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");

                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    // The toast text is whatever LoginActivity.trimMessage returns for the key
                    // message from the body; when it returns null the reason stays null.
                    String reason = null;
                    String json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);
                    if (json != null)
                        reason = json;
                    Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String reason = null;
                    String json = new String(response.data);
                    json = LoginActivity.trimMessage(json, "message");

                    Log.e("json1221", "" + json);

                    if (json != null)
                        reason = json;
                    Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {

                    Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {
            // Each request in this screen carries a CLIENT_KEY header; defectiveAPI sets the same
            // header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");

                return params;
            }
        };
        // The app's one shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // Caching is switched off, so each load asks the server again instead of reusing a stored
        // copy of the list.
        jsonObjRequest.setShouldCache(false);
        requestQueue.add(jsonObjRequest);
    }

    private void defectiveAPI() {
        // This local dialog hides the field of the same name; dismiss in the callbacks acts on
        // this one. It stays up until the reply, so the form is not submitted twice meanwhile.
        final ProgressDialog progressDialog = new ProgressDialog(DefectiveCheckActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Submitting...please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Field values are read now into finals that getParams later returns, so edits made after
        // tapping submit do not change what is sent.
        final String barcode = barcode_et.getText().toString().trim();
        final String videopath = record_name_et.getText().toString().trim();
        Log.e("videopath","" +videopath);
        final String subscribeid = subscribe_et.getText().toString().trim();
        String addcompalint_url = Tataskykpi_api.Defective_check;
        Log.e("Defective_check", addcompalint_url);
        StringRequest strReq = new StringRequest(Request.Method.POST, addcompalint_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is not inspected: any successful response reports success, opens
                // HomeActivity and finishes this screen.
                progressDialog.dismiss();
                Log.e("response", "" + response);

                Toast.makeText(DefectiveCheckActivity.this, "Data submitted successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Starts empty; each branch below may set it, and when it is still empty at the
                // end the generic server-not-found text is shown.
                String errormsg = "";
                NetworkResponse response = error.networkResponse;
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    errormsg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("stackcheck1111", "3" + error.toString());
                    // Only statuses 400 and 404 produce a message, taken from what trimMessage
                    // returns for the key data; other statuses leave errormsg empty.
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 400:

                                String json1 = new String(response.data);
                                json1 = LoginActivity.trimMessage(json1, "data");
                                if (json1 != null)
                                    errormsg = json1;
                                break;
                            case 404:
                                String json = new String(response.data);
                                json = LoginActivity.trimMessage(json, "data");
                                if (json != null)
                                    errormsg = json;
                                break;

                        }
                    }
                } else if (error instanceof AuthFailureError) {
                    String json1 = new String(response.data);
                    json1 = LoginActivity.trimMessage(json1, "data");
                    if (json1 != null)
                        errormsg = json1;

                } else if (error instanceof ParseError) {
                    errormsg = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errormsg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errormsg = "Connection TimeOut! Please check your internet connection.";
                } else if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 400:
                            String json = new String(response.data);
                            json = LoginActivity.trimMessage(json, "data");
                            if (json != null)
                                errormsg = json;
                            break;
                        case 404:
                            String responsecode = new String(response.data);
                            responsecode = LoginActivity.trimMessage(responsecode, "data");
                            if (responsecode != null)
                                errormsg = responsecode;
                            break;
                    }
                } else {
                    // This branch runs only when there is no response or no body, so errormsg ends
                    // up as the server-not-found text.
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 400:
                                String json = new String(response.data);
                                json = LoginActivity.trimMessage(json, "data");
                                if (json != null)
                                    errormsg = json;
                                break;
                            case 404:
                                String responsecode = new String(response.data);
                                responsecode = LoginActivity.trimMessage(responsecode, "data");
                                if (responsecode != null)
                                    errormsg = responsecode;
                                break;
                        }
                    } else
                        errormsg = "The server could not be found. Please try again after some time!!";
                }

                Log.e("Category", "onErrorResponse: " + error.toString());
                // When no branch produced a message, the generic server-not-found text is shown
                // instead of an empty toast.
                if (errormsg == "") {
                    Toast.makeText(getApplicationContext(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_SHORT).show();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bar_code", barcode);
                params.put("isp_code", username);
                params.put("error_id", nId);
                params.put("file", videopath);
                params.put("subscriber_id", subscribeid);
                params.put("updated_by", isp_id);

                Log.e("Param", "" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                Log.e("Paramhearder", "" + params);
                return params;
            }
        };
        Log.e("String_Request", "msg " + strReq);
        // Added to the app-wide queue from MyApplication; unlike errortypeAPI, this request's
        // cache flag is left unchanged.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        requestQueue.add(strReq);
    }

    /** The request code IntentIntegrator delivers its scan result under. */
    static final int SCAN_BARCODE = IntentIntegrator.REQUEST_CODE;
    /**
     * Must differ from SCAN_BARCODE so the switch in onActivityResult can tell the two kinds of
     * result apart.
     */
    static final int RECORD_VIDEO = 2;

    /**
     * IntentIntegrator starts the scanner, whose result comes back to onActivityResult under
     * SCAN_BARCODE.
     */
    private void scanBarcode() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.initiateScan();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("RequestCode", "RequestCode");

        // Dispatches on the request code; any other code is ignored after the super call.
        switch (requestCode) {
            case RECORD_VIDEO:
                // Only an OK result fills the name; a cancelled recording leaves the field as it
                // was.
                if (resultCode == RESULT_OK) {
                    // File name of the video returned by VideoActivity
                    String CameraVideoName = intent.getStringExtra(
                            "recorded_video");
                    record_name_et.setText(CameraVideoName);
                }
                break;
            case SCAN_BARCODE:
                //retrieve scan result
                IntentResult scanningResult = IntentIntegrator.parseActivityResult(resultCode, intent);
                // Null contents count as a cancelled scan and leave the barcode field unchanged.
                if (scanningResult.getContents() == null) {
                    Log.e("actitvty_camera", "Cancelled scan");
                    Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("actitvty_camera", "Scanned");
                    Log.e("actitvty_camera", "" + scanningResult.getContents());

                    Toast.makeText(getApplicationContext(), "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG).show();
                    // The scanned text replaces whatever was typed into the barcode field.
                    barcode_et.setText(scanningResult.getContents());
                }
                break;
        }

    }

    //////back press///////
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the home menu is refreshed, HomeActivity is started
        // explicitly and this screen finishes, so leaving always lands on the home screen.
        super.onBackPressed();
        HomeActivity.refreshNavigationMenu();
        startActivity(new Intent(DefectiveCheckActivity.this, HomeActivity.class));
        finish();
    }


    //////Hide keyboard when touching outside the focused field///////
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is captured before dispatching, because the touch itself may move focus to another
        // view.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (view instanceof EditText) {
            // Focus is read again after dispatch; if nothing holds it now, the event result is
            // returned untouched.
            View w = getCurrentFocus();
            if (w == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Moves the raw screen point into the focused view's parent coordinates: with the
            // field at screen x 100 and left 20, a raw x of 90 gives 90 + 20 - 100 = 10, which is
            // less than 20, so the touch is outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            // The keyboard is hidden only when the finger lifts outside the focused view's bounds;
            // the dispatch result is returned either way.
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

///////check the internet connection////////
    public boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; any
        // exception thrown while asking counts as offline.
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
