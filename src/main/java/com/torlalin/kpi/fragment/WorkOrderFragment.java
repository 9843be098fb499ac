/*
 * Shows a table of work-order counts per time slot for one ISP code, fetched over HTTP with
 * Volley. Before that, the user may reach the ISP through up to two cascading spinners, chosen by
 * the session's auth value. onCreateView binds the views and reads the session. For auth "3" it
 * loads the ASI spinner, for "4" it loads the ISP spinner directly, and for "5" it loads the table
 * for the user's own code; the retry button repeats that branching. Picking an ASI calls
 * loadISPList, picking an ISP calls list, and list parses the JSON rows into datalist for a fresh
 * WorkOrderDataAdapter. The spinner lists, datalist, progressDialog and layouts are shared fields
 * that the request callbacks change when responses return.
 */
package com.torlalin.kpi.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import android.widget.ScrollView;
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
import com.torlalin.kpi.adapter.WorkOrderDataAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class WorkOrderFragment extends Fragment {

    /**
     * Prefix for the log calls here; the spinner listeners append ": spin_isp" or ": spin_asi",
     * and the network methods append suffixes such as " url" and " response".
     */
    public static String TAG = "WorkOrderFragment";
    /**
     * Replaced by a new adapter over the same datalist each time list() parses a response, so the
     * field holds only the latest instance.
     */
    WorkOrderDataAdapter wOrderDataAdapter;
    RecyclerView wOrderDatarecyclerview;
    LinearLayout linear_working_order;
    /**
     * Rows shown in the recycler view, one map per JSON row with keys agency, ten, twelve, two,
     * four and six. It lives as long as the fragment object, so onCreateView and each successful
     * list() response clear it before refilling.
     */
    List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
    /**
     * Only created in onCreateView; list() builds each row in a local map of the same name
     * instead.
     */
    HashMap<String, String> map;
    TextView agencyname;
    RelativeLayout relative_no_data, workorder_contentlayout;
    Button retry_connection_btn;
    /**
     * auth is the session value that picks the load path. username fills asi_id, company_id or
     * asm_id depending on that path, and isp_name holds the upper-cased first name on the auth "5"
     * path.
     */
    String auth, username, isp_name, company_id, asi_id, asm_id;
    ScrollView scrollView;
    RelativeLayout internet_connection_layout;

    /**
     * Index-aligned spinner backing lists: isplist holds the shown ISP labels, with ispids the
     * codes and ispnames the first names at the same positions; asilist and asiids pair up
     * likewise. Once a non-empty response is parsed, position 0 of each is a placeholder.
     */
    ArrayList<String> ispnames, isplist, asilist, ispids, asiids;
    Spinner spin_isp, spin_asi;
    LinearLayout ispspin_lay, asispin_lay;
    HashMap<String, String> userDetails;

    /**
     * One dialog shared by loadASIList, loadISPList and list; each shows it before queuing its
     * request, and it is dismissed in their response and error callbacks.
     */
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workorder, container, false);

        wOrderDatarecyclerview = (RecyclerView) v.findViewById(R.id.workorder_recyclerview);
        relative_no_data = (RelativeLayout) v.findViewById(R.id.relative_no_data);
        linear_working_order = (LinearLayout) v.findViewById(R.id.linear_working_order);
        retry_connection_btn = (Button) v.findViewById(R.id.retry_connection_btn);
        internet_connection_layout = (RelativeLayout) v.findViewById(R.id.internet_connection_layout);

        // Created with the view but shown only by the loaders, so it exists before any request can
        // start.
        progressDialog = new ProgressDialog(getContext());

        // The keys read from the session in this method are username, auth and first_name.
        sessionManager = new SessionManager(getContext());
        username = sessionManager.getUserDetails().get("username");
        userDetails = sessionManager.getUserDetails();

        agencyname = (TextView) v.findViewById(R.id.agencyname);
        scrollView = v.findViewById(R.id.scrollView1);
        map = new HashMap<String, String>();
        // datalist outlives the view, so a recreated view would otherwise start with rows from the
        // last load; clearing it means the adapter below starts empty until list() fills it.
        datalist.clear();
        Log.e(TAG, String.valueOf(datalist.size()));
        // This first adapter shows nothing; list() swaps in a new adapter after each successful
        // response.
        wOrderDataAdapter = new WorkOrderDataAdapter(getActivity(), datalist);
        wOrderDatarecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        wOrderDatarecyclerview.setAdapter(wOrderDataAdapter);

        auth = sessionManager.getUserDetails().get("auth");

        spin_isp = (Spinner) v.findViewById(R.id.workorder_spin_isp);
        isplist = new ArrayList<>();
        ispids = new ArrayList<>();
        ispnames = new ArrayList<>();
        ispspin_lay = v.findViewById(R.id.workorder_isp_layout);

        spin_asi = (Spinner) v.findViewById(R.id.workorder_spin_asi);
        asilist = new ArrayList<>();
        asiids = new ArrayList<>();
        asispin_lay = v.findViewById(R.id.workorder_asi_layout);

        workorder_contentlayout = v.findViewById(R.id.workorder_contentlayout);
        // The network state is checked once here. When offline, only the retry layout is shown and
        // nothing is requested until the retry button finds a connection.
        if (isNetworkAvailable()) {
            // auth "4": the user's own username serves as the ASI code, so only the ISP spinner is
            // needed. The content area stays hidden until an ISP is picked.
            if (auth.equals("4")) {

                asispin_lay.setVisibility(View.GONE);
                ispspin_lay.setVisibility(View.VISIBLE);
                workorder_contentlayout.setVisibility(View.GONE);
                try {
                    asi_id = sessionManager.getUserDetails().get("username");
                    Log.e("asi_id121", asi_id + "");
                    loadISPList(asi_id);
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }

            } else if (auth.equals("5")) {
                // auth "5": the username is itself the ISP code, so both spinners are hidden and
                // the table is requested at once. isp_name is passed along, but list() builds its
                // URL from the code alone.
                company_id = sessionManager.getUserDetails().get("username");
                ispspin_lay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);
                isp_name = userDetails.get("first_name").toUpperCase();
                list(company_id, isp_name);
            } else if (auth.equals("3")) {
                // auth "3": the username is an ASM code. The ASI spinner is filled first, and each
                // ASI pick then fills the ISP spinner, so both layouts show while the content and
                // no-data panel start hidden.
                relative_no_data.setVisibility(View.GONE);
                workorder_contentlayout.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.VISIBLE);
                ispspin_lay.setVisibility(View.VISIBLE);
                asm_id = userDetails.get("username");
                loadASIList(asm_id);

            }
            // These run for any auth value when online, including one that no branch above
            // matches, so the layout becomes visible even when nothing was requested.
            internet_connection_layout.setVisibility(View.GONE);
            linear_working_order.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.GONE);
            internet_connection_layout.setVisibility(View.VISIBLE);
            linear_working_order.setVisibility(View.GONE);

        }
        // Retry repeats the same per-auth branching as the first load.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is re-checked on each click, so a tap while still offline leaves
                // the retry layout in place.
                if (isNetworkAvailable()) {

                    if (auth.equals("4")) {

                        asispin_lay.setVisibility(View.GONE);
                        ispspin_lay.setVisibility(View.VISIBLE);
                        workorder_contentlayout.setVisibility(View.GONE);
                        try {
                            asi_id = sessionManager.getUserDetails().get("username");
                            loadISPList(asi_id);
                        } catch (Exception e) {
                            Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                        }

                    } else if (auth.equals("5")) {
                        asispin_lay.setVisibility(View.GONE);
                        company_id = sessionManager.getUserDetails().get("username");
                        ispspin_lay.setVisibility(View.GONE);
                        isp_name = userDetails.get("first_name").toUpperCase();
                        list(company_id, isp_name);
                    } else if (auth.equals("3")) {

                        relative_no_data.setVisibility(View.GONE);
                        workorder_contentlayout.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.VISIBLE);
                        ispspin_lay.setVisibility(View.VISIBLE);
                        asm_id = userDetails.get("username");
                        loadASIList(asm_id);
                    }
                    scrollView.setVisibility(View.VISIBLE);
                    internet_connection_layout.setVisibility(View.GONE);
                    linear_working_order.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    linear_working_order.setVisibility(View.GONE);
                }
            }
        });

        // Used on the auth "3" and "4" paths, where loadISPList fills this spinner.
        spin_isp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    // Position 0 is the "Select ISP" placeholder, so choosing it hides the table
                    // instead of requesting data.
                    if (i == 0) {
                        workorder_contentlayout.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG + ": spin_isp", String.valueOf(i));
                        // Positions line up across isplist, ispids and ispnames. With a response
                        // of users u1 and u2, the ids are ["0", "u1", "u2"], so position 2 calls
                        // list with u2's username and first name. An index past the lists' ends
                        // throws and is only logged below.
                        String selected_isp = ispids.get(i);
                        // This local shadows the isp_name field, which is left unchanged by a
                        // selection.
                        String isp_name = ispnames.get(i);
                        list(selected_isp, isp_name);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Used only on the auth "3" path; a choice here drives loadISPList, whose result feeds the
        // ISP spinner listener above.
        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {


                    // Position 0 is the "Select ASI" placeholder: the ISP spinner layout, the
                    // table and the no-data panel are all hidden.
                    if (i == 0) {
                        ispspin_lay.setVisibility(View.GONE);
                        workorder_contentlayout.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    } else {
                        workorder_contentlayout.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                        Log.d(TAG + ": spin_asi", String.valueOf(i));
                        String selected_asi = asiids.get(i);
                        String asi_name = asilist.get(i);
                        Log.e("asiiddd", selected_asi + "");
                        // The chosen ASI's username is the code passed to loadISPList, which
                        // clears and refills the ISP spinner lists.
                        loadISPList(selected_asi);


                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return v;
    }

    /**
     * Requests the ASI users under an ASM code and fills the ASI spinner from the JSON array
     * response. On success, the ISP spinner layout and content area become visible. On failure
     * they are hidden, the no-data panel is shown, and a toast describes the error type.
     */
    private void loadASIList(final String asm_code) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            // Cleared before the request so a repeat call replaces the entries rather than
            // appending to them.
            asilist.clear();
            asiids.clear();
            // The ASM code is appended as the asm_code query value.
            String ASIList = Tataskykpi_api.ASIList + "getasmbasedasi?asm_code=" + asm_code;
            Log.d(TAG, ASIList);
            StringRequest BenchmarkRequest = new StringRequest(Request.Method.GET, ASIList, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);

                    try {
                        JSONArray ispListArray = new JSONArray(response);
                        if (ispListArray != null) {
                            for (int i = 0; i < ispListArray.length(); i++) {
                                // The placeholder is added inside the loop at i == 0, so it
                                // appears only when the array has at least one entry. An empty
                                // array still sets an adapter, but over an empty list.
                                if (i == 0) {
                                    asilist.add("Select ASI");
                                    asiids.add("0");
                                }
                                //Getting the ASI object from json array
                                JSONObject product = ispListArray.optJSONObject(i);
                                //Adding the ASI to the spinner lists
                                String asi_name = product.optString("username") + " - " + product.optString("first_name");
                                // An entry with username u1 and first_name N1 shows as "u1 - N1"
                                // with id "u1". optString does not throw for a missing field, so
                                // one incomplete entry does not stop the loop.
                                String asi_ids = product.optString("username");
                                asilist.add(asi_name);
                                asiids.add(asi_ids);
                            }
                            // The dialog is dismissed after a successful parse, or in the
                            // catch below.
                            progressDialog.dismiss();
                            // The fragment may have been detached while the request ran;
                            // getContext() would then be null, so the adapter and view calls below
                            // are skipped.
                            if (getActivity() == null) {
                                return;
                            }
                            //Creating adapter object
                            ArrayAdapter<String> benchmarkAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, asilist);
                            //Adding items to spinner
                            benchmarkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_asi.setAdapter(benchmarkAdapter);
                            ispspin_lay.setVisibility(View.VISIBLE);
                            workorder_contentlayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A malformed body dismisses the dialog and leaves the spinner and layouts
                        // as they were.
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //displaying the error in toast if occurrs
                    String msg = "";
                    // The dialog is dismissed before the attachment check, so it closes even if
                    // the fragment has gone.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    workorder_contentlayout.setVisibility(View.GONE);
                    ispspin_lay.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);
                    // Each error type maps to one toast text. A ServerError with status 404 reads
                    // as no ISP available, while any other status or a missing response reads as
                    // server not found. A type matched by none leaves msg empty, so no toast is
                    // shown.
                    if (error instanceof NetworkError) {
                        msg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));
                            if (networkResponse.statusCode == 404) {
                                msg = "No ISP Available in this Company";

                                Log.d("qqqqqq", " " + networkResponse.data);
                            } else {
                                msg = "The server could not be found. Please try again after some time!!";

                            }
                        } else {
                            msg = "The server could not be found. Please try again after some time!!";

                        }
                    } else if (error instanceof AuthFailureError) {
                        msg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        msg = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        msg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        msg = "Connection TimeOut! Please check your internet connection.";
                    }
                    Log.e("eeeee", "onErrorResponse: " + error.toString());

                    if (!msg.isEmpty()) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                // Every request in this file sends the same CLIENT_KEY header; the GET requests
                // carry their parameters in the URL.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    //Creating a hashmap for storing the data
                    Map<String, String> headers = new HashMap<>();
                    //putting the client key header
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }
            };

            //Adding the string request to the queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            // With caching off, each call reaches the server, so a retry or a new spinner choice
            // is not answered from Volley's cache.
            BenchmarkRequest.setShouldCache(false);
            requestQueue.add(BenchmarkRequest);
        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }

    /**
     * Looks up a user by the given id and, on success, stores its company_id in the field and
     * chains getAsiID with it. A missing key throws a JSONException that is caught with no effect,
     * so the chain stops there.
     */
    private void getIspCompanyId(final String isp_name) {

        // The id is sent as the id query value of the getUserById endpoint.
        String api = Tataskykpi_api.ViewProfileURL + "getUserById?id=" + isp_name;
        Log.d(TAG + " url", api);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d(TAG, String.valueOf(jsonObject.getString("company_id")));

                    company_id = jsonObject.getString("company_id");
                    getAsiID(company_id);

                } catch (JSONException e) {
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurrs
                String msg = "";
                if (error instanceof NetworkError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.d(TAG + " setpro err", String.valueOf(networkResponse.statusCode));
                        // A 404 sets no message, so that case is only logged. The getContext()
                        // check below also skips the toast once the fragment is detached.
                        if (networkResponse.statusCode == 404) {
                            Log.d(TAG + " setpro404", " " + networkResponse.data);
                        } else {
                            msg = "The server could not be found. Please try again after some time!!";

                        }
                    } else {
                        msg = "The server could not be found. Please try again after some time!!";

                    }
                } else if (error instanceof AuthFailureError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    msg = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    msg = "Connection TimeOut! Please check your internet connection.";
                }
                Log.e(TAG + " setpro errresp", "onErrorResponse: " + error.toString());

                if (!msg.isEmpty() && getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //Creating a hashmap for storing the data
                Map<String, String> headers = new HashMap<>();
                //putting the client key header
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Second step of the lookup started by getIspCompanyId: fetches the user whose id is the
     * company id and stores its username in asi_id; it loads no list itself.
     */
    private void getAsiID(final String companyId) {

        String api = Tataskykpi_api.ViewProfileURL + "getUserById?id=" + companyId;
        Log.d(TAG + " url", api);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d(TAG, String.valueOf(jsonObject.getString("username")));
                    asi_id = jsonObject.getString("username");

                } catch (JSONException e) {
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure shows the no-data panel and hides the content. The type checks below
                // only log, so no toast appears for any error here.
                relative_no_data.setVisibility(View.VISIBLE);
                workorder_contentlayout.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.d(TAG + " setpro err", String.valueOf(networkResponse.statusCode));
                        if (networkResponse.statusCode == 404) {
                            Log.d(TAG + " setpro404", " " + networkResponse.data);
                        } else {

                        }
                    } else {

                    }
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                Log.e(TAG + " setpro errresp", "onErrorResponse: " + error.toString());

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //Creating a hashmap for storing the data
                Map<String, String> headers = new HashMap<>();
                //putting the client key header
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the work-order table for one ISP code. The server returns a JSON array of rows, each
     * with a name and five time-slot counts, which become datalist maps for a new
     * WorkOrderDataAdapter. The isp_name argument is not part of the request.
     */
    private void list(String selected_isp_id, String isp_name) {
        // The heading is set before the request, so it reads the same whether the load succeeds or
        // fails.
        agencyname.setText("PARAMETERS");
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e(TAG + " isp_id ID ", selected_isp_id);


        // The ISP code is the only query parameter.
        String api = Tataskykpi_api.WorkOrderDataURL + "?isp_code=" + selected_isp_id;
        Log.e(TAG + " URL ", api);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " success ", response);
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Cleared only after a response arrives, so the previous rows remain in datalist
                // during the request and after a failure.
                datalist.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String twinkle_agency = jsonObject.getString("name");
                        Log.e(TAG + " twinkle_agency ", twinkle_agency);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Row names are shortened for display: "Less than 2 days" becomes "<2
                        // days" and "greater than 5 days" becomes ">5 days". Only a name with
                        // neither phrase gets "days" turned into "Days", so "3 days" shows as "3
                        // Days" while "<2 days" keeps lower case.
                        if (twinkle_agency.contains("Less than ")) {
                            twinkle_agency = twinkle_agency.replace("Less than ", "<");
                            Log.e(TAG + " twinkle_agency3 ", twinkle_agency.replace("Less than ", "<"));
                        } else if (twinkle_agency.contains("greater than ")) {
                            twinkle_agency = twinkle_agency.replace("greater than ", ">");
                            Log.e(TAG + " twinkle_agency4 ", twinkle_agency.replace("greater than ", ">"));
                        } else if (twinkle_agency.contains("days")) {
                            String d = twinkle_agency.replace("days", "Days");
                            twinkle_agency = d;
                        } else {
                            Log.e(TAG + " twinkle_agency5 ", twinkle_agency.replace("greater than ", ">"));
                        }
                        // getString throws on a missing slot key, which sends the whole loop into
                        // the catch below. Rows already added stay in datalist, but no new adapter
                        // is set and the content layout is not shown.
                        String ten = jsonObject.getString("10 A.M");
                        String twel = jsonObject.getString("12 P.M");
                        String two = jsonObject.getString("2 P.M");
                        String four = jsonObject.getString("4 P.M");
                        String six = jsonObject.getString("6 P.M");
                        //for put data into hashmap
                        map.put("agency", twinkle_agency);
                        map.put("ten", ten);
                        map.put("twelve", twel);
                        map.put("two", two);
                        map.put("four", four);
                        map.put("six", six);
                        datalist.add(map);
                        Log.e(TAG + " datalist ", datalist.toString());
                    }

// for after put data into recyclerview
                    wOrderDataAdapter = new WorkOrderDataAdapter(getActivity(), datalist);
                    wOrderDatarecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
                    wOrderDatarecyclerview.setAdapter(wOrderDataAdapter);
                    // The content is shown and the no-data panel hidden only after every row has
                    // parsed.
                    workorder_contentlayout.setVisibility(View.VISIBLE);
                    relative_no_data.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurrs
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // On failure, the table is hidden and the no-data panel shown before the toast.
                // ServerError and AuthFailureError both read as no data rather than as a server
                // fault.
                workorder_contentlayout.setVisibility(View.GONE);
                relative_no_data.setVisibility(View.VISIBLE);
                NetworkResponse networkResponse = error.networkResponse;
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
                //Creating a hashmap for storing the data
                Map<String, String> headers = new HashMap<>();
                //putting the client key header
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Requests the ISPs under an ASI code and refills the three ISP lists. It is called from
     * onCreateView and retry for auth "4" with the user's own code, and from the ASI spinner with
     * the chosen ASI's code.
     */
    private void loadISPList(final String asi_name) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            // All three lists are cleared together so their positions stay aligned for the ISP
            // spinner listener.
            isplist.clear();
            ispids.clear();
            ispnames.clear();
            // The ASI code is appended as the asi_code query value.
            String ISPList = Tataskykpi_api.ISPList + "getasibasedisp?asi_code=" + asi_name;
            Log.e(TAG, ISPList);
            StringRequest BenchmarkRequest = new StringRequest(Request.Method.GET, ISPList, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);

                    try {
                        JSONArray ispListArray = new JSONArray(response);
                        if (ispListArray != null) {
                            for (int i = 0; i < ispListArray.length(); i++) {
                                // Each list gets its placeholder at position 0 only when the
                                // response has entries: "Select ISP" is the label, "0" the id and
                                // "ISP Names" the name. The listener ignores position 0, so none
                                // of these is passed to list().
                                if (i == 0) {
                                    isplist.add("Select ISP");
                                    ispids.add("0");
                                    ispnames.add("ISP Names");
                                }
                                //Getting the ISP object from json array
                                JSONObject product = ispListArray.optJSONObject(i);
                                //Adding the ISP to the spinner lists
                                String isp_name = product.optString("username") + " - " + product.optString("first_name");
                                // An entry with username u2 and first_name N2 adds "u2 - N2" to
                                // isplist, "u2" to ispids and "N2" to ispnames at the same index.
                                String isp_ids = product.optString("username");
                                String isp_names = product.optString("first_name");
                                isplist.add(isp_name);
                                ispids.add(isp_ids);
                                ispnames.add(isp_names);
                            }
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            //Creating adapter object
                            ArrayAdapter<String> benchmarkAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                            //Adding items to spinner
                            benchmarkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_isp.setAdapter(benchmarkAdapter);
                            // Only the ISP spinner layout is shown; the table is not changed here,
                            // so it waits for an ISP to be picked.
                            ispspin_lay.setVisibility(View.VISIBLE);

                        }
                    } catch (JSONException e) {
                        // A malformed body is only printed, and the spinner keeps its previous
                        // adapter.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //displaying the error in toast if occurrs
                    String msg = "";
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Any failure hides the ISP spinner, shows the no-data panel and toasts "No
                    // ISP found" at once. The type-specific message below, when set, follows as a
                    // second toast.
                    ispspin_lay.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "No ISP found", Toast.LENGTH_SHORT).show();
                    if (error instanceof NetworkError) {
                        msg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));
                            if (networkResponse.statusCode == 404) {
                                msg = "No ISP Available in this Company";

                                Log.d("qqqqqq", " " + networkResponse.data);
                            } else {
                                msg = "The server could not be found. Please try again after some time!!";

                            }
                        } else {
                            msg = "The server could not be found. Please try again after some time!!";
                        }
                    } else if (error instanceof AuthFailureError) {
                        msg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        msg = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        msg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        msg = "Connection TimeOut! Please check your internet connection.";
                    }
                    Log.e("eeeee", "onErrorResponse: " + error.toString());

                    if (!msg.isEmpty()) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    //Creating a hashmap for storing the data
                    Map<String, String> headers = new HashMap<>();
                    //putting the client key header
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }
            };

            //Adding the string request to the queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            BenchmarkRequest.setShouldCache(false);
            requestQueue.add(BenchmarkRequest);
        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected. Any
     * exception, including the one thrown when getActivity() is null after the fragment detaches,
     * is swallowed and gives false.
     */
    public boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo(); //Get active network
            //Check active network not null and connected
            if (ni != null && ni.isConnected()) available = true;
        } catch (Exception e) {

        }
        return available;
    }


}
