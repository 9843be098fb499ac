/*
 * Shows a table of field-service figures (FTD, MTD and champion rows) for one ISP code, picked
 * through a role-dependent chain of spinners. The session's auth value selects the entry point:
 * with "3", loadASIList fills spin_asi, then picking an ASI calls loadISPList, then picking an ISP
 * calls list; with "4", the user's own username goes straight to loadISPList; with "5", it goes
 * straight to list. Each loader sends a Volley GET with a CLIENT_KEY header, shows the shared
 * ProgressDialog, and on reply rebinds a spinner or the RecyclerView and toggles layout
 * visibility. The spinners rely on parallel label and id lists whose index 0 is a prompt row.
 */
package com.torlalin.kpi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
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
import com.torlalin.kpi.adapter.QServiceDataAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QServiceDataFragment extends Fragment {
    /**
     * Read from SessionManager and reassigned on every onCreateView; being static, the value is
     * shared by all instances of this fragment.
     */
    static HashMap<String, String> userDetails;
    RecyclerView qServiceDatarecyclerview;
    QServiceDataAdapter qServiceDataAdapter;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    public static String TAG = "QServiceDataFragment";
    /**
     * Static view references are reassigned on each onCreateView, so after a new inflation they
     * point at the newest instance's views. layallinbox and datalayout_connection are looked up
     * with the same id, so both refer to one view.
     */
    public static RelativeLayout layallinbox, internet_connection_layout, datalayout_connection, relative_no_data;
    Button retry_connection_btn;
    RelativeLayout qserv_contentlay;
    /**
     * These four lists are handed as a set to QServiceDataAdapter. list() clears them and then
     * fills each with one map per response, so each holds at most one row after a successful load.
     */
    List<HashMap<String, String>> datachampionlist = new ArrayList<>();
    List<HashMap<String, String>> dataftdlist = new ArrayList<>();
    List<HashMap<String, String>> datamtplist = new ArrayList<>();
    List<HashMap<String, String>> dataservicelist = new ArrayList<>();
    /**
     * Assigned once in onCreateView; list() declares its own local map, which shadows this field.
     */
    HashMap<String, String> map;
    /**
     * Session value compared to "3", "4" and "5" to pick the loading path; any other value loads
     * nothing but still switches to the data layout when online.
     */
    String auth;
    /**
     * The logged-in username, used as the ISP code only on the auth "5" path; list()'s parameter
     * of the same name shadows it.
     */
    String isp_id;
    String asi_id;
    String asm_id;
    //For isp
    Spinner spin_isp;
    /**
     * Parallel lists: isplist holds spinner labels ("username - first_name") and ispids holds the
     * bare username at the same index, so a spinner position indexes both.
     */
    ArrayList<String> isplist, ispids;
    LinearLayout ispspin_lay;

    //For asi
    Spinner spin_asi;
    /**
     * Same parallel layout as the ISP lists: labels in asilist, codes in asiids, with the prompt
     * "Select ASI" / "0" at index 0.
     */
    ArrayList<String> asilist, asiids;
    LinearLayout asispin_lay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qservicedata, container, false);

        qServiceDatarecyclerview = (RecyclerView) view.findViewById(R.id.qserv_recyclerview);

        // One dialog instance is shared by all three loaders, so whichever response arrives first
        // dismisses it, even if another request is still pending.
        progressDialog = new ProgressDialog(getContext());
        sessionManager = new SessionManager(getContext());
        userDetails = sessionManager.getUserDetails();
        // Stored before any branch runs, but read only by the auth "5" branch and its retry twin.
        isp_id = userDetails.get("username");

        layallinbox = (RelativeLayout) view.findViewById(R.id.datalayout);
        relative_no_data = (RelativeLayout) view.findViewById(R.id.relative_no_data);
        datalayout_connection = (RelativeLayout) view.findViewById(R.id.datalayout);
        internet_connection_layout = (RelativeLayout) view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) view.findViewById(R.id.retry_connection_btn);
        map = new HashMap<>();
        auth = sessionManager.getUserDetails().get("auth");

        spin_isp = (Spinner) view.findViewById(R.id.qserv_spin_isp);
        isplist = new ArrayList<>();
        ispids = new ArrayList<>();
        ispspin_lay = (LinearLayout) view.findViewById(R.id.qserv_isp_layout);
        qserv_contentlay =  (RelativeLayout) view.findViewById(R.id.qserv_contentlay);

        spin_asi = (Spinner) view.findViewById(R.id.qserv_spin_asi);
        asilist = new ArrayList<>();
        asiids = new ArrayList<>();
        asispin_lay = (LinearLayout) view.findViewById(R.id.qserv_asi_layout);

        // The same role dispatch is repeated in the retry button handler, so a change to one
        // branch must be copied to the other.
        if (isNetworkAvailable()) {

            // The user's own username is sent as the ASI code, so only the ISP spinner is shown
            // and the content stays hidden until an ISP is picked.
            if (auth.equals("4")) {

                ispspin_lay.setVisibility(View.VISIBLE);
                qserv_contentlay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);

                try {
                    asi_id = sessionManager.getUserDetails().get("username");
                    loadISPList(asi_id);

                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }

            } else if (auth.equals("5")) {

                ispspin_lay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);

                // No spinners are needed here: the username itself is the ISP code and list()
                // loads the table at once.
                list(isp_id);

            } else if (auth.equals("3")) {

                relative_no_data.setVisibility(View.GONE);
                qserv_contentlay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.VISIBLE);
                ispspin_lay.setVisibility(View.VISIBLE);

                // The username is sent as the ASM code; the ASI spinner is filled first and the
                // ISP spinner is filled only after an ASI is chosen.
                asm_id = userDetails.get("username");
                loadASIList(asm_id);

            }

            // Runs after every role branch, before any response arrives, so the data area is
            // visible while requests are in flight.
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);

        } else {

            // Offline: the retry layout replaces the data area and no request is sent.
            relative_no_data.setVisibility(View.GONE);
            retry_connection_btn.setEnabled(true);
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }


        // Second step of the auth "3" chain: choosing an ASI reloads the ISP spinner for that ASI
        // code.
        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Position 0 is the "Select ASI" prompt row, so the ISP step and content are
                    // hidden instead of sending a request with code "0".
                    if (position == 0) {

                        ispspin_lay.setVisibility(View.GONE);
                        qserv_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    } else {

                        qserv_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                        Log.d(TAG + ": spin_asi", "" + position);
                        // asiids holds the bare code at the same index as the label; e.g. with
                        // labels ["Select ASI", "u7 - North"] and ids ["0", "u7"], position 1
                        // calls loadISPList("u7").
                        String asiidis = asiids.get(position);
                        String asiid = asilist.get(position);
                        Log.e("asiiddd", asiidis + "");
                        try {
                            loadISPList(asiidis);

                        } catch (Exception e) {
                            Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                        }

                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Reruns the connectivity check and the same auth dispatch as onCreateView, so a user who
        // was offline can load without reopening the screen.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {

                    if (auth.equals("4")) {

                        ispspin_lay.setVisibility(View.VISIBLE);
                        qserv_contentlay.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.GONE);

                        try {
                            asi_id = sessionManager.getUserDetails().get("username");
                            loadISPList(asi_id);

                        } catch (Exception e) {
                            Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                        }

                    } else if (auth.equals("5")) {

                        ispspin_lay.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.GONE);

                        list(isp_id);

                    } else if (auth.equals("3")) {

                        relative_no_data.setVisibility(View.GONE);
                        qserv_contentlay.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.VISIBLE);
                        ispspin_lay.setVisibility(View.VISIBLE);
                        asm_id = userDetails.get("username");
                        loadASIList(asm_id);

                    }

                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);

                } else {

                    relative_no_data.setVisibility(View.GONE);
                    retry_connection_btn.setEnabled(true);
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });





        // Last spinner step for auth "3" and "4": choosing an ISP loads that ISP's table through
        // list().
        spin_isp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                try {
                    if (position == 0) {

                        qserv_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                    } else {

                        Log.d(TAG + ": spin_isp", "" + position);
                        // The ISP code is taken from ispids at the chosen position, which lines up
                        // with isplist because both are filled in the same loop.
                        String ispidis = ispids.get(position);
                        String ispid = isplist.get(position);
                        try {
                            list(ispidis);

                        } catch (Exception e) {
                            Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                        }

                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }


    /**
     * Fetches the ASIs under an ASM code, rebuilds asilist and asiids with a prompt row in front,
     * and binds them to spin_asi. The lists are cleared before the request is sent, so they stay
     * empty if the request fails.
     */
    private void loadASIList(String asi_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        try {
            //Clear all the listed items before adding new one.
            asilist.clear();
            asiids.clear();
            // The code is appended to the query string without URL-encoding.
            final String URL = Tataskykpi_api.ASIList + "getasmbasedasi?asm_code=" + asi_id;
            Log.d(TAG, URL);

            StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e(TAG, s);
                            try {

                                JSONArray jsonArray = new JSONArray(s);
                                String ispid, isplist;
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // The prompt row is added only when the loop reaches index
                                        // 0, so an empty array leaves both lists empty with no
                                        // "Select ASI" entry.
                                        if (i == 0) {
                                            asilist.add("Select ASI");
                                            asiids.add("0");
                                        }
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                                        // optString returns an empty string for a missing key;
                                        // e.g. {"username":"u7","first_name":"North"} gives label
                                        // "u7 - North" and id "u7", while a missing first_name
                                        // gives "u7 - ".
                                        ispid = jsonObject.optString("username") + " - " + jsonObject.optString("first_name");
                                        isplist = jsonObject.optString("username");

                                        asilist.add(ispid);
                                        asiids.add(isplist);
                                    }

                                    // The dialog is dismissed here, after the loop, or in the
                                    // catch below on a JSONException.
                                    progressDialog.dismiss();
                                    // The fragment may have been detached while the request was
                                    // pending; returning early avoids building an adapter with a
                                    // null context.
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    // R.layout.spinner_item draws the closed spinner and the
                                    // platform's dropdown layout draws the open list.
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, asilist);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spin_asi.setAdapter(dataAdapter);

                                    // These layouts are shown even when the array was empty and
                                    // the spinner has nothing to choose.
                                    ispspin_lay.setVisibility(View.VISIBLE);
                                    qserv_contentlay.setVisibility(View.VISIBLE);

                                }


                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // An empty message means no toast; error types not matched below show nothing
                    // beyond the log line.
                    String message = "";
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }


                    // Any failure hides the ISP step and content and shows the no-data layout
                    // before the message is picked.
                    qserv_contentlay.setVisibility(View.GONE);
                    ispspin_lay.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);

                    if (volleyError instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + volleyError.toString());
                        NetworkResponse response = volleyError.networkResponse;
                        if (response != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));
                            // A 404 status from the server is turned into a specific "no ISP"
                            // message; any other status, or no response at all, gets the generic
                            // server message.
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
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    // Each of the three requests adds this same header; a change to the key must
                    // be made in all three getHeaders overrides.
                    params.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                    return params;
                }
            };

            // The app's shared request queue; getContext() must not be null when it runs.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            // With caching off, Volley does not store or reuse responses, so every selection asks
            // the server again.
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }

    }

    /**
     * Fetches the ISPs under an ASI code and binds them to spin_isp with a "Select ISP" prompt in
     * front, using the same parsing and prompt-row rule as loadASIList.
     */
    private void loadISPList(String asiid) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        try {
            //Clear all the listed items before adding new one.
            isplist.clear();
            ispids.clear();
            // Called with the logged-in username on the auth "4" path, or with the code picked in
            // spin_asi on the auth "3" path.
            final String URL = Tataskykpi_api.ISPList + "getasibasedisp?asi_code=" + asiid;
            Log.d(TAG, URL);

            StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e(TAG, s);
                            try {

                                JSONArray jsonArray = new JSONArray(s);
                                String ispid, ispcode;
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        if (i == 0) {
                                            isplist.add("Select ISP");
                                            ispids.add("0");
                                        }
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                                        ispid = jsonObject.optString("username") + " - " + jsonObject.optString("first_name");
                                        ispcode = jsonObject.optString("username");

                                        isplist.add(ispid);
                                        ispids.add(ispcode);
                                    }

                                    // Reached only after the loop finishes; a JSONException in the
                                    // loop goes to the catch below, which does not dismiss the
                                    // dialog.
                                    progressDialog.dismiss();
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spin_isp.setAdapter(dataAdapter);

                                    ispspin_lay.setVisibility(View.VISIBLE);

                                }


                            } catch (JSONException e) {
                                // Only the stack trace is printed here; the spinner and layouts
                                // keep their earlier state.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    String message = "";
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }


                    // Failure hides the ISP step and shows the no-data layout; qserv_contentlay is
                    // not changed here.
                    ispspin_lay.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);

                    // This toast is shown for every failure, so the cases below can add a second,
                    // more specific toast.
                    Toast.makeText(getContext(), "No ISP found", Toast.LENGTH_SHORT).show();
                    if (volleyError instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + volleyError.toString());
                        NetworkResponse response = volleyError.networkResponse;
                        if (response != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));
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
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                    return params;
                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());

        }

    }


    /**
     * Loads the table for one ISP code: expects a JSON object with FTD, MTD and champion objects,
     * each holding five string fields, and binds one row from each to QServiceDataAdapter along
     * with a header-label row.
     */
    private void list(String isp_id) {

        // The lists are cleared before the request, so a failed or unparseable response leaves
        // them empty rather than showing the previous ISP's figures.
        datachampionlist.clear();
        dataftdlist.clear();
        datamtplist.clear();
        dataservicelist.clear();
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();


        Log.e(TAG+" ISP ID ", isp_id);

        // The ISP code goes into the query string as given, with no URL-encoding.
        String url = Tataskykpi_api.QServiceDataURL + "qservicedata?isp_id=" + isp_id;

        Log.e(TAG+" URL ", url);

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG+" success ", response);
                        // The dialog is dismissed before the detach check and the parse, so it
                        // closes on every success path, including a JSONException below.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        try {

                            // getJSONObject and getString throw if any expected key is missing,
                            // which skips the rest of the block and leaves the content layout
                            // unchanged.
                            final JSONObject mainObject = new JSONObject(response);
                            JSONObject objectFTD = mainObject.getJSONObject("FTD");
                            JSONObject objectMTD = mainObject.getJSONObject("MTD");
                            JSONObject objectChampion = mainObject.getJSONObject("champion");

                            // Rebuilding from the object's string form gives a separate copy to
                            // read from; e.g. an FTD object
                            // {"fieldRepCount":"3","swap":"1","Installation":"5","Upgradation":"0","Relocation":"2"}
                            // becomes one map with those five keys and values added to
                            // dataftdlist.
                            JSONObject jsonObject = new JSONObject(String.valueOf(objectFTD));
                            HashMap<String, String> map = new HashMap<>();
                            map.put("fieldRepCount", jsonObject.getString("fieldRepCount"));
                            map.put("swap", jsonObject.getString("swap"));
                            map.put("Installation",jsonObject.getString("Installation"));
                            map.put("Upgradation", jsonObject.getString("Upgradation"));
                            map.put("Relocation",jsonObject.getString("Relocation"));
                            dataftdlist.add(map);

                            jsonObject = new JSONObject(String.valueOf(objectMTD));
                            map = new HashMap<>();
                            map.put("fieldRepCount", jsonObject.getString("fieldRepCount"));
                            map.put("swap", jsonObject.getString("swap"));
                            map.put("Installation",jsonObject.getString("Installation"));
                            map.put("Upgradation", jsonObject.getString("Upgradation"));
                            map.put("Relocation",jsonObject.getString("Relocation"));
                            datamtplist.add(map);

                            jsonObject = new JSONObject(String.valueOf(objectChampion));
                            map = new HashMap<>();
                            map.put("fieldRepCount", jsonObject.getString("fieldRepCount"));
                            map.put("swap", jsonObject.getString("swap"));
                            map.put("Installation",jsonObject.getString("Installation"));
                            map.put("Upgradation", jsonObject.getString("Upgradation"));
                            map.put("Relocation",jsonObject.getString("Relocation"));
                            datachampionlist.add(map);

                            // Header row labels
                            map = new HashMap<>();
                            map.put("fieldRepCount", "FieldRepCount");
                            map.put("swap", "Swap");
                            map.put("Installation","Installation");
                            map.put("Upgradation", "Upgradation");
                            map.put("Relocation","Relocation");
                            dataservicelist.add(map);


                            // A new adapter and layout manager are created on every load instead
                            // of updating the old adapter.
                            qServiceDataAdapter = new QServiceDataAdapter(getActivity(),dataftdlist,datamtplist,datachampionlist,dataservicelist);
                            qServiceDatarecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                            qServiceDatarecyclerview.setAdapter(qServiceDataAdapter);

                            // Content is shown only after all three sections and the header row
                            // have been parsed.
                            qserv_contentlay.setVisibility(View.VISIBLE);
                            layallinbox.setVisibility(View.VISIBLE);
                            relative_no_data.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            // A malformed body only prints a stack trace; the lists were already
                            // cleared and the dialog dismissed, so the screen shows no toast.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The detach check runs before getContext() is used for the toasts below.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                NetworkResponse response = error.networkResponse;
                qserv_contentlay.setVisibility(View.GONE);
                relative_no_data.setVisibility(View.VISIBLE);
                layallinbox.setVisibility(View.GONE);

                // Unlike the spinner loaders, this handler treats server and auth failures as "No
                // data Available" and does not read the status code.
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getContext(), "No data Available", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getContext(), "No data Available", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getContext(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; any exception,
     * such as the fragment having no activity yet, makes it return false.
     */
    public boolean isNetworkAvailable() {
        boolean networkAvailable = false;
        try {
            // getActivity() is used here, so a call while the fragment has no activity throws and
            // lands in the catch below.
            ConnectivityManager connMgr = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isConnected()) {
                    networkAvailable = true;
                }
            }
        } catch (Exception e) {
        }
        // The flag starts false and is set only by the connected branch, so every failure path
        // yields false.
        return networkAvailable;
    }

}
