/*
 * Shows a revenue summary fetched over HTTP with Volley, choosing the flow by the session's auth
 * value. When the view is created, initialize binds the views, reads the user details once, and,
 * if a network is connected, does one of three things: requests revenue directly (auth "5"), loads
 * an ISP list for the user (auth "4"), or loads an ASI list whose selection then loads an ISP list
 * (auth "3"). Picking an ISP calls revenuapi with that ISP's id. The spinner labels and their
 * parallel id lists are shared fields rebuilt by each list load, and every request sends the same
 * CLIENT_KEY header with caching off through the application's shared queue.
 */
package com.torlalin.kpi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.adapter.RevenueAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its view references are only assigned in initialize, so they stay null until onCreateView has
 * run.
 */
public class RevenueFragment extends Fragment {

    View view;

    /**
     * Cleared when each revenue response arrives, then given one map with the keys fiu, watch_dog,
     * ra and Total if parsing succeeds.
     */
    List<HashMap<String, String>> revenuelist = new ArrayList<>();

    RevenueAdapter revenueAdapter;

    RecyclerView revenue_recyclerview;

    /**
     * A single dialog shared by all three requests, so a new request reuses the one already on
     * screen.
     */
    ProgressDialog progressDialog;

    /**
     * relative_no_data is shown when a request fails; datalayout_connection and
     * internet_connection_layout are always switched as an opposite pair by the connectivity
     * check.
     */
    RelativeLayout relative_no_data, datalayout_connection, internet_connection_layout;

    /**
     * revenue_contentlay holds the four revenue figures; the two spinner wrappers are shown or
     * hidden according to the auth branch and the spinner selections.
     */
    LinearLayout revenue_contentlay,asispin_lay,ispspin_lay;

    /**
     * Filled from the watch_dog, ra, fiu and Total fields of the revenue response.
     */
    TextView watchlog_tv,raa_tv,fiuu_tv,value_tv;

    Button retry_connection_btn;

    SessionManager session;
    /**
     * Read once in initialize; the code uses the keys u_id, username and auth.
     */
    HashMap<String, String> userDetails;
    /**
     * auth selects the loading branch; asi_id is set from username only in the auth "4" branch.
     */
    String user_id,username,auth,asi_id;

    /**
     * Set from username only in the auth "3" branch and used as the asm_code query value.
     */
    String asm_id;

    public static String TAG = "RevenueFragment";

    /**
     * Each label list is parallel to its id list: the label at index i belongs to the id at index
     * i.
     */
    Spinner spin_isp,spin_asi;
    /**
     * After a non-empty response, index 0 holds the "Select ISP" or "Select ASI" placeholder, so
     * two server entries give lists of size 3.
     */
    ArrayList<String> isplist,asilist;
    /**
     * Index 0 holds the id "0" to match the placeholder label; real ids start at index 1.
     */
    ArrayList<String> ispids,asiids;

    public RevenueFragment() {
        // Required empty public constructor
    }

    /**
     * The view is inflated with attachToRoot false because the fragment manager attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_revenue, container, false);

        // Must run after inflation, because every lookup in initialize goes through the view
        // field.
        initialize();


        return view;
    }

    /**
     * Binds views, reads the session, starts the first request for the current auth branch, and
     * installs the listeners for retry and both spinners.
     */
    private void initialize() {

        revenue_contentlay = (LinearLayout) view.findViewById(R.id.revenue_contentlay);


        relative_no_data = (RelativeLayout) view.findViewById(R.id.relative_no_data);
        watchlog_tv = (TextView) view.findViewById(R.id.watchlog_tv);
        raa_tv = (TextView) view.findViewById(R.id.raa_tv);
        fiuu_tv = (TextView) view.findViewById(R.id.fuii_tv);
        value_tv = (TextView) view.findViewById(R.id.value_tv);


        datalayout_connection = (RelativeLayout) view.findViewById(R.id.data_layout);
        internet_connection_layout = (RelativeLayout) view.findViewById(R.id.internet_connection_layout);

        retry_connection_btn = (Button) view.findViewById(R.id.retry_connection_btn);

        // Built with the hosting activity, which is available here because onCreateView only runs
        // while the fragment is attached.
        progressDialog = new ProgressDialog(getActivity());


        session=new SessionManager(getActivity());
        userDetails = session.getUserDetails();

        user_id=userDetails.get("u_id");
        username=userDetails.get("username");
        // auth must be present in the session, because each branch below calls equals on it.
        auth=userDetails.get("auth");

        //SPIN ISP
        spin_isp = (Spinner) view.findViewById(R.id.revenue_spin_isp);
        isplist = new ArrayList<>();
        ispids = new ArrayList<>();

        //SPIN ASI
        spin_asi = (Spinner) view.findViewById(R.id.revenue_spin_asi);
        asilist = new ArrayList<>();
        asiids = new ArrayList<>();

        asispin_lay = (LinearLayout) view.findViewById(R.id.revenue_asi_layout);
        ispspin_lay = (LinearLayout) view.findViewById(R.id.revenue_isp_layout);
        revenue_contentlay = (LinearLayout) view.findViewById(R.id.revenue_contentlay);

        // Content stays hidden until a branch or a successful response makes it visible.
        revenue_contentlay.setVisibility(View.GONE);

        if (isNetworkAvailable()) {

            Log.e("hiii","hello");
            // Auth "4" shows only the ISP spinner and loads the ISPs for the user's own username,
            // used as the asi_code.
            if(auth.equals("4")){
                asispin_lay.setVisibility(View.GONE);
                ispspin_lay.setVisibility(View.VISIBLE);

                revenue_contentlay.setVisibility(View.GONE);

                // This catch only covers exceptions thrown while the request is being built and
                // queued; the Volley callbacks run later, outside it.
                try {
                    asi_id=userDetails.get("username");
                    loadISPList(asi_id);

                }  catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }

            }else if(auth.equals("5")){
                asispin_lay.setVisibility(View.GONE);
                revenue_contentlay.setVisibility(View.VISIBLE);
                ispspin_lay.setVisibility(View.GONE);
                revenuapi(username);
            }else if(auth.equals("3")){

                revenue_contentlay.setVisibility(View.GONE);
                relative_no_data.setVisibility(View.GONE);

                asispin_lay.setVisibility(View.VISIBLE);
                ispspin_lay.setVisibility(View.VISIBLE);

                asm_id=userDetails.get("username");
                loadASIList(asm_id);
            }

            // Reached for any auth value, so an unmatched value still switches to the data layout
            // without making a request.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);



        } else {
            Log.e("hiii","hello1223");

            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);

        }

        // Repeats the start-up branch once a network is found, so any change to the branches in
        // initialize must be mirrored here.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {

                    if(auth.equals("4")){
                        asispin_lay.setVisibility(View.GONE);
                        ispspin_lay.setVisibility(View.VISIBLE);
                        revenue_contentlay.setVisibility(View.GONE);
                        try {
                            asi_id=userDetails.get("username");
                            loadISPList(asi_id);

                        }  catch (Exception e) {
                            Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                        }

                    }else if(auth.equals("5")){
                        asispin_lay.setVisibility(View.GONE);
                        revenue_contentlay.setVisibility(View.VISIBLE);
                        ispspin_lay.setVisibility(View.GONE);
                        revenuapi(username);
                    }else if(auth.equals("3")){

                        revenue_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                        asispin_lay.setVisibility(View.VISIBLE);
                        ispspin_lay.setVisibility(View.VISIBLE);

                        asm_id=userDetails.get("username");
                        loadASIList(asm_id);
                    }


                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);

                } else {
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);

                }
            }
        });

        // Index 0 is the placeholder, so it only hides the content; a Spinner also reports its
        // initial selection after an adapter is set, and that lands here as position 0.
        spin_isp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == 0) {

                        revenue_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                    } else {

                        Log.d(TAG+": spin_isp", position + "");
                        // The position maps straight into ispids because both lists share the
                        // placeholder at 0: choosing position 2 sends the second server entry's
                        // username as vendor_id.
                        String item = ispids.get(position);
                        Log.d(TAG+": spin_isp", item + "");

                        revenuapi(item);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing the placeholder hides the ISP spinner; a real ASI hides old revenue and loads
        // that ASI's ISP list, which repopulates spin_isp.
        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    if (position == 0) {

                        ispspin_lay.setVisibility(View.GONE);
                        revenue_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    } else {
                        revenue_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                        Log.d(TAG+": spin_asi", position + "");
                        // The id is taken from the same index as the label the user chose, which
                        // relies on the two lists being built together.
                        String asiid = asiids.get(position);
                        String asi = asilist.get(position);
                        Log.e("asiiddd",asiid+"");
                        loadISPList(asiid);

                    }

                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the ASIs for an asm code and fills spin_asi; the lists are cleared before the
     * request is sent, so they are empty while it is in flight.
     */
    private void loadASIList(String asmid){
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            asilist.clear();
            asiids.clear();
            // The asm code is appended to the base URL constant as the asm_code query parameter.
            String URL = Tataskykpi_api.ASIList+"getasmbasedasi?asm_code="+asmid;
            Log.d(TAG, URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,URL,

                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {

                            Log.e(TAG, response);


                            try {
                                // The body must be a JSON array; any other shape throws
                                // JSONException, which is only printed, so the spinner is not
                                // updated.
                                JSONArray jsonArray = new JSONArray(response);

                                if (jsonArray != null) {

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        // The placeholder is added on the first pass only, so an
                                        // empty array leaves both lists empty and spin_asi gets an
                                        // empty adapter.
                                        if(j==0){
                                            asilist.add("Select ASI");
                                            asiids.add("0");
                                        }
                                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                                        // The label joins two fields, while the id keeps only
                                        // username; an entry with username u1 and first_name N
                                        // gives the label "u1 - N" and the id "u1".
                                        String isp = jsonObject.optString("username")+" - "+jsonObject.optString("first_name");
                                        String ispid = jsonObject.optString("username");

                                        asilist.add(isp);
                                        asiids.add(ispid);

                                    }


                                    progressDialog.dismiss();
                                    // The dialog is dismissed first, then UI work is skipped if
                                    // the fragment was detached before the response arrived.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, asilist);
                                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spin_asi.setAdapter(dataAdapter1);

                                    // Makes the ISP spinner area and the content visible even
                                    // though the ISP list loads only after an ASI is picked.
                                    ispspin_lay.setVisibility(View.VISIBLE);
                                    revenue_contentlay.setVisibility(View.VISIBLE);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        // Hides content and the ISP spinner and shows the no-data layout, then
                        // turns the error type into a message for the user.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //This code is executed if there is an error.
                            String errorMsg = "";
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            revenue_contentlay.setVisibility(View.GONE);

                            ispspin_lay.setVisibility(View.GONE);
                            relative_no_data.setVisibility(View.VISIBLE);

                            if (error instanceof NetworkError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                Log.e("stackcheck1111","3"+error.toString());
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));
                                    // A 404 from the server gets its own message; other status
                                    // codes and a missing response both get the generic server
                                    // message.
                                    if (response.statusCode == 404) {
                                        errorMsg = "No ISP Available in this Company";
                                        Log.d("qqqqqq"," "+response.data);
                                    }else{
                                        errorMsg = "The server could not be found. Please try again after some time!!";
                                    }
                                }else {
                                    errorMsg = "The server could not be found. Please try again after some time!!";
                                }
                            } else if (error instanceof AuthFailureError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ParseError) {
                                errorMsg = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                errorMsg = "Connection TimeOut! Please check your internet connection.";
                            }

                            Log.e("eeeee", "onErrorResponse: " + error.toString());
                            // errorMsg stays empty when no branch matches, and then no toast is
                            // shown.
                            if (!errorMsg.isEmpty())
                                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                // Adds the fixed CLIENT_KEY header to this request; the other two requests send
                // the same header.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");

                    return params;
                }
            };

            // The app's one shared request queue.
            RequestQueue queue = MyApplication.getRequestQueue(getContext());

            // Turning off caching makes every call reach the server, so a reload never shows a
            // cached list.
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);

        }  catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }

    /**
     * Fetches the ISPs for an ASI code and fills spin_isp; it is called with the user's own
     * username or with the ASI id chosen in spin_asi.
     */
    private void loadISPList(String asi_id){
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            isplist.clear();
            ispids.clear();

            // The ASI code is sent as the asi_code query parameter.
            String URL = Tataskykpi_api.ISPList+"getasibasedisp?asi_code="+asi_id;
            Log.d(TAG, URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,URL,

                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {

                            Log.e(TAG, response);


                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                if (jsonArray != null) {

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        // As in the ASI list, "Select ISP" with id "0" goes in
                                        // first only when the array is non-empty, which keeps the
                                        // indices aligned with the spinner positions.
                                        if(j==0){
                                            isplist.add("Select ISP");
                                            ispids.add("0");
                                        }
                                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                                        String isp = jsonObject.optString("username")+" - "+jsonObject.optString("first_name");
                                        String ispid = jsonObject.optString("username");
                                        isplist.add(isp);
                                        ispids.add(ispid);

                                    }


                                    progressDialog.dismiss();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spin_isp.setAdapter(dataAdapter1);
                                    // The prompt is the title the spinner shows when it opens its
                                    // choices in dialog mode.
                                    spin_isp.setPrompt("Select ISP");
                                    ispspin_lay.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //This code is executed if there is an error.
                            String errorMsg = "";
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            ispspin_lay.setVisibility(View.GONE);
                            relative_no_data.setVisibility(View.VISIBLE);

                            // This toast appears for every failure, before the more specific
                            // message below, so the user can see two toasts in a row.
                            Toast.makeText(getContext(), "No ISP found",Toast.LENGTH_SHORT).show();

                            if (error instanceof NetworkError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                Log.e("stackcheck1111","3"+error.toString());
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));
                                    if (response.statusCode == 404) {
                                        errorMsg = "No ISP Available in this Company";
                                        Log.d("qqqqqq"," "+response.data);
                                    }else{
                                        errorMsg = "The server could not be found. Please try again after some time!!";
                                    }
                                }else {
                                    errorMsg = "The server could not be found. Please try again after some time!!";
                                }
                            } else if (error instanceof AuthFailureError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ParseError) {
                                errorMsg = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                errorMsg = "Connection TimeOut! Please check your internet connection.";
                            }

                            Log.e("eeeee", "onErrorResponse: " + error.toString());
                            if (!errorMsg.isEmpty())
                                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");

                    return params;
                }
            };

            RequestQueue queue = MyApplication.getRequestQueue(getContext());

            stringRequest.setShouldCache(false);
            queue.add(stringRequest);

        }  catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }



    /**
     * Requests the four revenue figures for one vendor id, which is the username for auth "5" or
     * the ISP id chosen in spin_isp; the parameter hides the user_id field.
     */
    private void revenuapi(String user_id){
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();


        Log.e("user_id ", user_id);
        // The id goes unencoded into the vendor_id query parameter.
        String url = Tataskykpi_api.get_revenue + "?vendor_id=" + user_id;
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so a malformed body still clears the dialog.
                progressDialog.dismiss();

                Log.e("todolistresponse", response);

                revenuelist.clear();

                try{
                    // Expects an object with the keys fiu, watch_dog, ra and Total. The map is
                    // filled before any text is set, so one missing key throws before the views
                    // change and they keep their old values.
                    JSONObject jsonObject=new JSONObject(response);

                    HashMap<String, String> hashMap=new HashMap<>();



                    hashMap.put("fiu",jsonObject.getString("fiu"));
                    hashMap.put("watch_dog",jsonObject.getString("watch_dog"));
                    hashMap.put("ra",jsonObject.getString("ra"));
                    hashMap.put("Total",jsonObject.getString("Total"));


                    // getString also turns numeric JSON values into text, so
                    // {"fiu":10,"watch_dog":5,"ra":3,"Total":18} shows 5, 3, 10 and 18 in the
                    // watch_dog, ra, fiu and Total views.
                    watchlog_tv.setText(jsonObject.getString("watch_dog"));
                    raa_tv.setText(jsonObject.getString("ra"));
                    fiuu_tv.setText(jsonObject.getString("fiu"));
                    value_tv.setText(jsonObject.getString("Total"));


                    revenuelist.add(hashMap);
                    Log.e("revenuelist1212",""+revenuelist);
                    // The content is shown, and the no-data layout hidden, only after all four
                    // values have been read.
                    revenue_contentlay.setVisibility(View.VISIBLE);
                    relative_no_data.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Dismissed before the detach check, so the dialog closes even when the fragment
                // is gone.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }

                revenue_contentlay.setVisibility(View.GONE);
                relative_no_data.setVisibility(View.VISIBLE);

                // networkResponse holds the status and body; the error branches below read
                // response.data from it.
                NetworkResponse response = error.networkResponse;
                if (error instanceof NetworkError) {

                    Log.e("internet","internet connect");
                } else if (error instanceof ServerError) {

                   // The body and the key "message" are passed to LoginActivity.trimMessage, and
                   // the result is only logged.
                   String jsonString = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221",""+jsonString);

                } else if (error instanceof AuthFailureError) {

                    // For an auth failure the value found under "message" becomes the toast text.
                    String jsonString = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221",""+jsonString);
                    String finalMessage = null;
                    if (jsonString == null) {

                    } else {
                        finalMessage = jsonString;
                    }

                    Toast.makeText(getActivity(), finalMessage, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(),"Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {

                    Toast.makeText(getActivity(),"Cannot connect to Internet...Please check your connection!",Toast.LENGTH_SHORT).show();

                } else if (error instanceof TimeoutError) {

                    Toast.makeText(getActivity(),"Connection TimeOut! Please check your internet connection.",Toast.LENGTH_SHORT).show();

                } else {
                    if (response != null && response.data != null) {
                        switch (response.statusCode) {
                            case 400:
                                String jsonString = LoginActivity.trimMessage(new String(response.data), "data");
                                break;
                            case 404:
                                String jsonString1 = LoginActivity.trimMessage(new String(response.data), "data");

                                break;
                        }

                    }

                }
                Log.e("Category", "onErrorResponse: " + error.toString());

            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CLIENT_KEY", "1234567890123456789012345678901234567890");

                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());

        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);


    }


    /**
     * Checks if the device is connected to Internet
     *
     * @return true if there is an active, connected network
     */
    public boolean isNetworkAvailable() {
        // Starts false, so any exception, for example getActivity returning null after detach,
        // makes the method report no network.
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Requires an active network that is connected, not only one that exists or is still
            // connecting.
            if (networkInfo != null && networkInfo.isConnected())
                available = true;
        } catch (Exception e) {
            return available;
        }
        return available;
    }



}
