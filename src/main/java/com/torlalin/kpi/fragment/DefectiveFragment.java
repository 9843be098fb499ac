/*
 * Shows three defect figures (replacement data, app data and a count) for one ISP id, fetched over
 * HTTP with Volley, and lets users with other auth values reach that id through one or two
 * spinners. onCreateView reads the session's auth value and user name and picks a path. Auth 5
 * calls list with the user name. Auth 4 fills the ISP spinner for the user. Auth 3 fills the ASI
 * spinner first; picking an ASI calls loadISPList, and picking an ISP calls list. The three
 * loaders share one ProgressDialog, the parallel name and id lists behind each spinner, and the
 * layout visibility flags. When isNetworkAvailable reports no connection, an offline layout with a
 * retry button replaces the data layout, and the button runs the same branching again.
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
import com.torlalin.kpi.adapter.DefectiveAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefectiveFragment extends Fragment {

    /**
     * Hold the three figures from the defective count response; only list's success listener
     * writes them.
     */
    TextView replacement_tv, app_data_tv, defective_check_tv;

    SessionManager sessionManager;
    /**
     * auth selects the branch in onCreateView and on retry; isp_id is the session user name, used
     * directly as the ISP id when auth is 5.
     */
    String auth, isp_id;
    /**
     * Their visibility is toggled by the auth branch, the spinner listeners and every loader's
     * success and error listener, so the screen state depends on which callback ran last.
     */
    LinearLayout ispspin_lay, asispin_lay, defective_contentlay;
    Spinner spin_isp, spin_asi;
    /**
     * isplist/ispids and asilist/asiids are parallel pairs: the label at index i in a names list
     * belongs to the id at index i in its ids list, and index 0 holds a "Select ..." prompt paired
     * with id "0", so a spinner position can index the ids list directly.
     */
    ArrayList<String> isplist;
    ArrayList<String> ispids;
    ArrayList<String>asilist;
    ArrayList<String> asiids;

    /**
     * Cleared at the start of each list call and appended with one map per parsed response, so two
     * overlapping calls can leave two entries.
     */
    List<HashMap<String, String>> samplelist = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> map;
    /**
     * One dialog is shared by all three loaders: each shows it before its request and dismisses it
     * in its success, parse-failure and error paths.
     */
    ProgressDialog progressDialog;
    /**
     * Both hold the session user name: asm_id when auth is 3, asi_id when auth is 4.
     */
    String asm_id, asi_id;
    public static String TAG = "DefectiveFragment";
    RecyclerView defective_recyclerview;
    RelativeLayout relative_no_data, datalayout_connection;
    DefectiveAdapter defectiveAdapter;
    RelativeLayout internet_connection_layout;
    Button retry_connection_btn;
    ScrollView scroll5;
    /**
     * Fragments need a public no-argument constructor so the system can re-create them after a
     * configuration change or process death.
     */
    public DefectiveFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view lookup below depends on these ids being present in this layout; a missing id
        // gives null and a crash on first use.
        View view = inflater.inflate(R.layout.fragment_defective, container, false);

        replacement_tv = (TextView) view.findViewById(R.id.replacement1_tv);
        app_data_tv = (TextView) view.findViewById(R.id.app_tv);
        defective_check_tv = (TextView) view.findViewById(R.id.defective_tv);
        relative_no_data = (RelativeLayout) view.findViewById(R.id.relative_no_data);

        datalayout_connection=(RelativeLayout)view.findViewById(R.id.data_defective_list);
        internet_connection_layout=(RelativeLayout)view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=(Button) view.findViewById(R.id.retry_connection_btn);

        // The dialog and session are created here, before any loader runs, because all three
        // loaders and the auth branch below use them.
        progressDialog = new ProgressDialog(getContext());
        sessionManager = new SessionManager(getContext());

        // The session user name is reused for every role: as the ISP id, the ASI code or the ASM
        // code, depending on auth.
        isp_id = sessionManager.getUserDetails().get("username");

        scroll5=(ScrollView)view.findViewById(R.id.scroll5);

        map = new HashMap<String, String>();
        Log.e(TAG + " samplelist ", samplelist.size() + "");

        auth = sessionManager.getUserDetails().get("auth");
        spin_isp = (Spinner) view.findViewById(R.id.defective_spin_isp);
        isplist = new ArrayList<>();
        ispids = new ArrayList<>();
        ispspin_lay = (LinearLayout) view.findViewById(R.id.defective_isp_layout);
        spin_asi = (Spinner) view.findViewById(R.id.defective_spin_asi);
        asilist = new ArrayList<>();
        asiids = new ArrayList<>();
        asispin_lay = (LinearLayout) view.findViewById(R.id.defective_asi_layout);
        defective_contentlay = (LinearLayout) view.findViewById(R.id.defective_contentlay);


        // Connectivity is checked once before any request; when offline, no loader runs and only
        // the offline layout with its retry button is shown.
        if(isNetworkAvailable()) {Log.e("hiii","hello");

            // Auth 4 shows only the ISP row and hides the content until an ISP is picked, then
            // loads the ISP list for the user's own name as the ASI code.
            if (auth.equals("4")) {
                ispspin_lay.setVisibility(View.VISIBLE);
                asispin_lay.setVisibility(View.GONE);

                try {
                    asi_id = sessionManager.getUserDetails().get("username");

                    defective_contentlay.setVisibility(View.GONE);
                    loadISPList(asi_id);
                } catch (Exception e) {
                    Log.d(TAG,"Exception in loadisp():\n"+ e.getMessage());
                }
            } else if (auth.equals("5")) {
                // Auth 5 skips both spinners and fetches the figures at once, using the user name
                // as the ISP id.
                ispspin_lay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);
                list(isp_id);
            } else if (auth.equals("3")) {
                // Auth 3 shows both spinner rows, hides the content and loads the ASI list with
                // the user name as the ASM code; the ASI spinner then drives loadISPList.
                relative_no_data.setVisibility(View.GONE);
                defective_contentlay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.VISIBLE);
                ispspin_lay.setVisibility(View.VISIBLE);
                asm_id = sessionManager.getUserDetails().get("username");
                loadASIList(asm_id);
            }
            // Any other auth value starts no load but still shows the data layout.
            scroll5.setVisibility(View.VISIBLE);
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        }else {

            scroll5.setVisibility(View.GONE);
            Log.e("hiii","hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }

        // Retry checks connectivity again and repeats the same auth branching, so a user who
        // opened the screen offline can load data without leaving the fragment.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(isNetworkAvailable()) {Log.e("hiii","hello");

                    if (auth.equals("4")) {
                        asispin_lay.setVisibility(View.GONE);
                        ispspin_lay.setVisibility(View.VISIBLE);

                        try {
                            asi_id = sessionManager.getUserDetails().get("username");

                            defective_contentlay.setVisibility(View.GONE);
                            loadISPList(asi_id);
                        } catch (Exception e) {
                            Log.d(TAG,"Exception in loadisp():\n"+ e.getMessage());
                        }
                    } else if (auth.equals("5")) {
                        ispspin_lay.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.GONE);
                        list(isp_id);
                    } else if (auth.equals("3")) {
                        relative_no_data.setVisibility(View.GONE);
                        defective_contentlay.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.VISIBLE);
                        // On this path the ISP row starts hidden for auth 3; loadASIList's success
                        // listener makes it visible again.
                        ispspin_lay.setVisibility(View.GONE);
                        asm_id = sessionManager.getUserDetails().get("username");
                        loadASIList(asm_id);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                    scroll5.setVisibility(View.VISIBLE);

                }else {
                    Log.e("hiii","hello1223");
                    scroll5.setVisibility(View.GONE);
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }
            }
        });


        // Position 0 is the "Select ISP" prompt and only hides the content and the no-data layout.
        // Any other position indexes ispids directly: a response with two objects gives ids ["0",
        // "u1", "u2"], so position 2 calls list("u2").
        spin_isp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                try {
                    if (pos == 0) {
                        defective_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG + ": spin_isp", "" + pos);
                        // ispids and isplist are refilled by loadISPList, so the position is valid
                        // only against the list currently behind the adapter; an out-of-range
                        // index lands in the catch below.
                        String value = ispids.get(pos);

                        String value1 = isplist.get(pos);

                        Log.e("ispid1221", "" + value);
                        list(value);
                    }
                } catch (Exception e) {
                    Log.d(TAG,"Exception in loadisp():\n"+ e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Position 0 is the "Select ASI" prompt and hides the ISP row, the content and the no-data
        // layout. Any other position hides the content and the no-data layout, then loads the ISPs
        // for the chosen ASI id, so the figures stay hidden until an ISP is picked as well.
        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                try {
                    if (pos == 0) {
                        ispspin_lay.setVisibility(View.GONE);
                        defective_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    } else {
                        defective_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                        Log.d(TAG + ": spin_asi", "" + pos);
                        String value = asiids.get(pos);

                        String value1 = asilist.get(pos);

                        Log.e("asiiddd", "" + value);
                        loadISPList(value);
                    }
                } catch (Exception e) {
                    Log.d(TAG,"Exception in loadisp():\n"+ e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        return view;
    }

    /**
     * Fetches the ASIs for an ASM code and fills the ASI spinner; its selection listener then
     * leads to loadISPList.
     */
    private void loadASIList(String asmCode) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            //clearing the previous asi list
            asilist.clear();
            asiids.clear();

            // The code is appended to the query string as given. For code A1 the URL is the ASI
            // base constant followed by "getasmbasedasi?asm_code=A1".
            String URL = Tataskykpi_api.ASIList + "getasmbasedasi?asm_code=" + asmCode;
            Log.d(TAG, URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response);
                            try {
                                //converting the string to json array object
                                JSONArray array = new JSONArray(response);
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // The prompt pair is added inside the loop at i == 0, so
                                        // an empty array adds no prompt and leaves both lists
                                        // empty. Two objects give names ["Select ASI", "u1 - n1",
                                        // "u2 - n2"] and ids ["0", "u1", "u2"].
                                        if (i == 0) {
                                            asilist.add("Select ASI");
                                            asiids.add("0");
                                        }

                                        //getting product object from json array
                                        JSONObject product = array.optJSONObject(i);
                                        // The label joins username and first_name with " - ";
                                        // optString returns "" for a missing key, so a missing
                                        // first_name gives "u1 - ".
                                        String name = product.optString("username") + " - " + product.optString("first_name");

                                        // Only username is kept as the id, and it becomes the
                                        // asi_code passed to loadISPList.
                                        String id = product.optString("username");

                                        asilist.add(name);
                                        asiids.add(id);
                                    }

                                    // The dialog is dismissed here, in the catch below and in the
                                    // error listener.
                                    progressDialog.dismiss();
                                    // The response can arrive after the fragment is detached. With
                                    // no activity there is no context for the adapter, so it stops
                                    // here, after the dialog has been dismissed.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ArrayAdapter<String> asiAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, asilist);
                                    asiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spin_asi.setAdapter(asiAdapter);


                                    // A successful ASI load shows the ISP row and the content
                                    // layout.
                                    ispspin_lay.setVisibility(View.VISIBLE);
                                    defective_contentlay.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            ispspin_lay.setVisibility(View.GONE);
                            relative_no_data.setVisibility(View.VISIBLE);

                            defective_contentlay.setVisibility(View.GONE);

                            String tvError = "";
                            // The first matching instanceof branch sets the message; an error of
                            // any other class leaves tvError empty, and no toast is shown.
                            if (error instanceof NetworkError) {
                                tvError = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                Log.e("stackcheck1111", "3" + error.toString());
                                NetworkResponse networkResponse = error.networkResponse;
                                if (networkResponse != null) {
                                    Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));

                                    // Only a 404 with a response body object gets the "No ISP
                                    // Available" text; any other status, or a missing
                                    // networkResponse, gets the generic server message.
                                    if (networkResponse.statusCode == 404) {
                                        tvError = "No ISP Available in this Company";
                                        Log.d("qqqqqq", " " + networkResponse.data);
                                    } else {
                                        tvError = "The server could not be found. Please try again after some time!!";
                                    }
                                } else {
                                    tvError = "The server could not be found. Please try again after some time!!";
                                }

                            } else if (error instanceof AuthFailureError) {
                                tvError = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ParseError) {
                                tvError = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                tvError = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                tvError = "Connection TimeOut! Please check your internet connection.";
                            }

                            Log.e("eeeee", "onErrorResponse: " + error.toString());
                            // Shows the toast only when one of the branches above matched.
                            if (!tvError.isEmpty()) {
                                Toast.makeText(getContext(), tvError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {
                // Each of the three requests sends the same CLIENT_KEY header through this
                // override.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                    return headerMap;
                }
            };

            //Creating a request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            // Caching is turned off so Volley never serves an earlier response from its cache;
            // every call goes to the network.
            stringRequest.setShouldCache(false);
            //Adding request to the queue
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // This only logs; it catches failures while building or queueing the request, not
            // errors from the response, which reach the listeners.
            Log.d(TAG,"Exception in loadISPList():\n"+ e.getMessage());
        }
    }

    /**
     * Fetches the ISPs for an ASI code and fills the ISP spinner. Its selection listener then
     * calls list. It follows the same pattern as loadASIList, but on success it shows only the ISP
     * row and leaves the content hidden until an ISP is chosen.
     */
    private void loadISPList(String asiCode) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            //clearing the previous isp list
            isplist.clear();
            ispids.clear();

            // For ASI code B2 the URL is the ISP base constant followed by
            // "getasibasedisp?asi_code=B2".
            String URL = Tataskykpi_api.ISPList + "getasibasedisp?asi_code=" + asiCode;
            Log.d(TAG, URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response);
                            try {
                                //converting the string to json array object
                                JSONArray array = new JSONArray(response);
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // As with the ASI list, the "Select ISP" / "0" pair goes
                                        // in only when at least one element exists, which keeps
                                        // position 0 as the prompt the spinner listener ignores.
                                        if (i == 0) {
                                            isplist.add("Select ISP");
                                            ispids.add("0");
                                        }

                                        //getting product object from json array
                                        JSONObject product = array.optJSONObject(i);
                                        String name = product.optString("username") + " - " + product.optString("first_name");

                                        String id = product.optString("username");

                                        isplist.add(name);
                                        ispids.add(id);
                                    }

                                    progressDialog.dismiss();
                                    // This stops before the adapter is built when the fragment has
                                    // no activity, because the adapter needs a context.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ArrayAdapter<String> ispAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                                    ispAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Setting a new adapter resets the spinner to position 0, the
                                    // prompt, so the previous ISP's figures are not refetched.
                                    spin_isp.setAdapter(ispAdapter);


                                    ispspin_lay.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // Every error first shows a "No ISP found" toast, then a second toast
                            // with the class-specific text when one of the branches below matches.
                            ispspin_lay.setVisibility(View.GONE);
                            relative_no_data.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), "No ISP found", Toast.LENGTH_SHORT).show();
                            relative_no_data.setVisibility(View.VISIBLE);
                            String tvError = "";
                            if (error instanceof NetworkError) {
                                tvError = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                Log.e("stackcheck1111", "3" + error.toString());
                                NetworkResponse networkResponse = error.networkResponse;
                                if (networkResponse != null) {
                                    Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));

                                    // The status 404 gets the "No ISP Available" text, matching
                                    // the same branch in loadASIList.
                                    if (networkResponse.statusCode == 404) {
                                        tvError = "No ISP Available in this Company";
                                        Log.d("qqqqqq", " " + networkResponse.data);
                                    } else {
                                        tvError = "The server could not be found. Please try again after some time!!";
                                    }
                                } else {
                                    tvError = "The server could not be found. Please try again after some time!!";
                                }

                            } else if (error instanceof AuthFailureError) {
                                tvError = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ParseError) {
                                tvError = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                tvError = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                tvError = "Connection TimeOut! Please check your internet connection.";
                            }

                            Log.e("eeeee", "onErrorResponse: " + error.toString());
                            if (!tvError.isEmpty()) {
                                Toast.makeText(getContext(), tvError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                    return headerMap;
                }
            };

            //Creating a request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            // Caching is off here as well, so choosing the same ASI twice fetches fresh data.
            stringRequest.setShouldCache(false);
            //Adding request to the queue
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.d(TAG,"Exception in loadISPList():\n"+ e.getMessage());
        }
    }


    /**
     * Fetches the three defect figures for one ISP id and writes them into the text views. It is
     * called directly for auth 5 and from the ISP spinner for auth 3 and 4.
     */
    private void list(final String ispid) {

        // The figures are rebuilt for each call: samplelist and map are emptied before the
        // request, so old entries do not remain once a new fetch starts.
        samplelist.clear();
        map.clear();
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        Log.e(TAG + " ispid ", ispid);


        // For ISP id C3 the URL is the defective base constant followed by
        // "defectivecount?isp_id=C3".
        String DEFECTIVE_URL = Tataskykpi_api.DefectiveListURL + "defectivecount?isp_id=" + ispid;

        Log.e(TAG + " URL", DEFECTIVE_URL);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, DEFECTIVE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " success", response);

                HashMap<String, String> map1 = new HashMap<>();
                // The dialog is dismissed before parsing, so it closes even when parsing fails.
                progressDialog.dismiss();

                try {
                    // The body must be a JSON object with the keys Replacementdata, appdata and
                    // count. getString throws JSONException on a missing key, which leaves the
                    // text views and content visibility unchanged and only prints the trace.
                    JSONObject jresponse = new JSONObject(response);
                    map1.put("Replacementdata", jresponse.getString("Replacementdata"));
                    map1.put("appdata", jresponse.getString("appdata"));
                    map1.put("count", jresponse.getString("count"));

                    Log.e("defective map", map1.toString());
                    // getString also converts numeric values to text, so a count of 7 appears as
                    // "7".
                    replacement_tv.setText(jresponse.getString("Replacementdata"));
                    app_data_tv.setText(jresponse.getString("appdata"));
                    defective_check_tv.setText(jresponse.getString("count"));
                    samplelist.add(map1);
                    Log.e(TAG + " samplelist", samplelist.toString());
                    // Only a fully parsed response shows the content and hides the no-data layout.
                    defective_contentlay.setVisibility(View.VISIBLE);

                    relative_no_data.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The error path dismisses the dialog first, then stops if the fragment is
                // detached, because the toasts below need a context.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Any failure replaces the figures with the no-data layout, even though the text
                // views keep their old values.
                relative_no_data.setVisibility(View.VISIBLE);
                defective_contentlay.setVisibility(View.GONE);
                defective_contentlay.setVisibility(View.GONE);
                NetworkResponse networkResponse = error.networkResponse;

                // Toast text follows the error class; ServerError and AuthFailureError both report
                // "No data Available", and an error of any other class shows no toast.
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
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return headerMap;
            }
        };

        //Creating a request queue
        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        // With caching off, reselecting an ISP always fetches the current figures.
        stringRequest.setShouldCache(false);
        //Adding request to the queue
        requestQueue.add(stringRequest);


    }

    /**
     * This returns true only when an active network exists and reports itself connected. Any
     * exception, such as a null activity after detaching, is swallowed and gives false, which the
     * callers treat as offline.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network gives null here, and the null check makes it count as
            // offline rather than throw.
            result = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

}
