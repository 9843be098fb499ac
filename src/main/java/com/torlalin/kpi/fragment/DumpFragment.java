/*
 * Shows a list of dump entries (name, value and validity) fetched for a vendor code, where the way
 * the code is reached depends on the "auth" value stored in the session. With auth "3" the user
 * picks from an ASI spinner filled by loadASIList, and that choice feeds loadISPList. With auth
 * "4" the ISP spinner is filled from the session username, and with auth "5" list runs at once for
 * that username. Each step is a Volley GET on the app's shared queue whose callback fills field
 * lists and spinner adapters that the next spinner listener reads by position. A single
 * ProgressDialog is shown before each request and dismissed in its callbacks, and
 * isNetworkAvailable chooses between the content and the retry layout.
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
import android.widget.ScrollView;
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
import com.torlalin.kpi.R;
import com.torlalin.kpi.adapter.DumpAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DumpFragment extends Fragment {

    /**
     * Log tag for most messages here, also used as a prefix for the spinner tags.
     */
    public static String TAG = "DumpFragment";
    /**
     * spin_asi is only shown on the auth "3" path and spin_isp on the "3" and "4" paths; each
     * selection starts the next request in the chain.
     */
    Spinner spin_isp, spin_asi;
    RecyclerView dump_recyclerview;
    RelativeLayout relative_no, internet_connection_layout;
    LinearLayout datalayout_connection, dump_contentlay, ispspin_lay, asispin_lay;

    Button retry_connection_btn;

    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * The same list object is handed to every DumpAdapter, and list() clears and refills it in
     * place, so the adapter always reads the latest fetch.
     */
    List<HashMap<String, String>> dumplist = new ArrayList<>();
    /**
     * Parallel lists: isplist and asilist hold the spinner labels, and ispids and asiids hold the
     * code at the same index, so a spinner position indexes both.
     */
    ArrayList<String> ispids, isplist, asiids, asilist;

    DumpAdapter dumpAdapter;

    /**
     * auth picks the flow in onCreateView and on retry; the other three hold the session
     * "username" for the path taken.
     */
    String auth, user_id, asi_id, asm_id;
    ScrollView scroll1;

    public DumpFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_dump, container, false);
        // The views looked up here are reused by the async callbacks, so they must be bound before
        // any request is queued.
        dump_recyclerview=(RecyclerView)view.findViewById(R.id.dump_recyclerview);
        relative_no=(RelativeLayout) view.findViewById(R.id.relative_no_data);
        datalayout_connection=(LinearLayout)view.findViewById(R.id.linear_data);
        internet_connection_layout=(RelativeLayout)view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=(Button)view.findViewById(R.id.retry_connection_btn);

        progressDialog = new ProgressDialog(getContext());
        sessionManager = new SessionManager(getContext());

        scroll1=(ScrollView)view.findViewById(R.id.scroll1);

        // Attached to the still-empty dumplist so the RecyclerView has an adapter before the first
        // response arrives.
        dumpAdapter = new DumpAdapter(getActivity(), dumplist);
        dump_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        dump_recyclerview.setAdapter(dumpAdapter);

        // Read once here; the retry listener reuses this value rather than reading the session
        // again.
        auth = sessionManager.getUserDetails().get("auth");

        spin_isp=(Spinner)view.findViewById(R.id.dump_spin_isp);
        isplist = new ArrayList<>();
        ispids = new ArrayList<>();
        ispspin_lay=(LinearLayout) view.findViewById(R.id.dump_isp_layout);
        dump_contentlay=(LinearLayout) view.findViewById(R.id.dump_contentlay);

        spin_asi=(Spinner)view.findViewById(R.id.dump_spin_asi);
        asilist = new ArrayList<>();
        asiids = new ArrayList<>();
        asispin_lay=(LinearLayout) view.findViewById(R.id.dump_asi_layout);

        // Requests are only started when a connected network is reported; otherwise the retry
        // layout is shown and nothing is queued.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hello");
            // Any auth value other than "3", "4" or "5" starts no request and only switches to the
            // content layout below.
            if (auth.equals("4")) {

                // The ISP spinner is shown while the dump content stays hidden until an ISP is
                // chosen.
                ispspin_lay.setVisibility(View.VISIBLE);
                dump_contentlay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);

                try {
                    asi_id = sessionManager.getUserDetails().get("username");
                    // The user's own username is used as the ASI code, so the ISP list is fetched
                    // for that user.
                    loadISPList(asi_id);
                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }

            }
            else if(auth.equals("5")){


                // No spinner is needed on this path: the dump list is fetched directly for the
                // user's own code.
                ispspin_lay.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);

                user_id = sessionManager.getUserDetails().get("username");
                list(user_id);
            }
            else if(auth.equals("3")){
                // Both the content and the no-data layouts are hidden until the ASI and then the
                // ISP are chosen.
                asispin_lay.setVisibility(View.VISIBLE);
                ispspin_lay.setVisibility(View.GONE);
                dump_contentlay.setVisibility(View.GONE);
                relative_no.setVisibility(View.GONE);
                asm_id = sessionManager.getUserDetails().get("username");
                loadASIList(asm_id);
            }

            // These three visibility changes run after any of the branches, so the content area is
            // shown even before a response returns.
            scroll1.setVisibility(View.VISIBLE);
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii", "hello1223");
            // Offline state: the content is hidden and the layout holding the retry button is
            // shown.
            scroll1.setVisibility(View.GONE);
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }

        // Repeats the same auth-based start-up as onCreateView, so a user who was offline can load
        // data without recreating the fragment.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()) {
                    if (auth.equals("4")) {

                        ispspin_lay.setVisibility(View.VISIBLE);
                        dump_contentlay.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.GONE);

                        try {
                            asi_id = sessionManager.getUserDetails().get("username");
                            loadISPList(asi_id);
                        } catch (Exception e) {
                            Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                        }

                    }
                    else if(auth.equals("5")){


                        ispspin_lay.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.GONE);

                        user_id = sessionManager.getUserDetails().get("username");
                        list(user_id);
                    }
                    else if(auth.equals("3")){
                        // Unlike onCreateView, this branch hides the content before changing the
                        // spinners; the end state is the same.
                        dump_contentlay.setVisibility(View.GONE);
                        relative_no.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.VISIBLE);
                        ispspin_lay.setVisibility(View.GONE);
                        asm_id = sessionManager.getUserDetails().get("username");
                        loadASIList(asm_id);
                    }
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                    scroll1.setVisibility(View.VISIBLE);
                } else {
                    scroll1.setVisibility(View.GONE);
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }

            }
        });


        // The second link in the chain: an ISP choice loads the dump list for that ISP code.
        spin_isp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0 is the "Select ISP" placeholder added by loadISPList, so it only
                    // clears any earlier dump result.
                    if (position == 0) {
                        dump_contentlay.setVisibility(View.GONE);
                        relative_no.setVisibility(View.GONE);

                    } else {
                        // Old content is hidden first so the previous ISP's dumps are not shown
                        // while the new request runs.
                        dump_contentlay.setVisibility(View.GONE);
                        relative_no.setVisibility(View.GONE);
                        Log.d(TAG + ": spin_isp", position + "");
                        // ispids holds "0" at index 0 and the codes after it, so position 2 gives
                        // the code of the second ISP in the response.
                        String selectedValue = ispids.get(position);

                        Log.d(TAG + ": spin_ispval", selectedValue + "");
                        Log.d(TAG + ": spin_ispid", ispids + "");
                        list(selectedValue);
                    }
                } catch (Exception e) {
                    // Catches a position outside ispids, which can happen if the list is cleared
                    // by a new loadISPList call while the spinner still shows old entries.
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // First link for auth "3": an ASI choice fetches the ISPs under that ASI.
        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The placeholder "Select ASI" entry hides the ISP spinner as well, since no
                    // ASI code is available.
                    if (position == 0) {
                        ispspin_lay.setVisibility(View.GONE);
                        dump_contentlay.setVisibility(View.GONE);
                        relative_no.setVisibility(View.GONE);

                    } else {
                        dump_contentlay.setVisibility(View.GONE);
                        relative_no.setVisibility(View.GONE);
                        Log.d(TAG + ": spin_asi", position + "");
                        // asiids and asilist are filled together in loadASIList, so the same
                        // position gives a matching code and label.
                        String selectedValue = asiids.get(position);
                        String selectedName = asilist.get(position);
                        Log.e("asiiddd", "" + selectedValue);

                        // Replaces the ISP spinner's entries; the ISP listener then drives list()
                        // for the chosen ISP.
                        loadISPList(selectedValue);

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
     * Fetches the ASIs for an ASM code and fills spin_asi. The lists are rebuilt from the
     * response, and on failure the spinner areas are hidden and a toast explains the error type.
     */
    private void loadASIList(String asm_code) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        try {
            // Cleared before the request so a new response never appends to labels and codes from
            // an earlier load.
            asilist.clear();
            asiids.clear();

            // The ASM code is appended to the query string as given, with no URL encoding.
            String baseUrl = Tataskykpi_api.ASIList + "getasmbasedasi?asm_code="+asm_code;
            Log.d(TAG, baseUrl);

            StringRequest strReq = new StringRequest(Request.Method.GET, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    try {
                        // The body must be a top-level JSON array; a JSONException is only
                        // printed, and the dialog is not dismissed on that path.
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray != null) {

                            // The placeholder is added only while handling the first element, so
                            // an empty array leaves both lists empty and gives no "Select ASI"
                            // entry.
                            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                                if (i == 0) {
                                    asilist.add("Select ASI");
                                    asiids.add("0");
                                }

                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // The label joins the two fields, for example username "a12" and
                                // first_name "Ravi" give "a12 - Ravi", while only the username is
                                // stored as the code.
                                String val = jsonObject.optString("username") + " - " + jsonObject.optString("first_name");
                                String id = jsonObject.optString("username");

                                asilist.add(val);
                                asiids.add(id);
                            }
                            progressDialog.dismiss();
                            // The fragment may be detached by the time the response arrives;
                            // without this check getContext() below would be null.
                            if (getActivity() == null) {
                                return;
                            }
                            // A new adapter is set on each load; setting it makes the spinner
                            // select position 0, which the listener treats as the placeholder.
                            ArrayAdapter<String> adpt = new ArrayAdapter<String>(getContext(),
                                    R.layout.spinner_item, asilist);
                            adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_asi.setAdapter(adpt);

                            // Shows the ISP spinner area and the content area, although the ISP
                            // spinner stays empty until an ASI is picked.
                            ispspin_lay.setVisibility(View.VISIBLE);
                            dump_contentlay.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error type not matched below leaves message empty, so only the log line
                    // is written.
                    String message = "";
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // On any error the spinner areas are hidden and the no-data layout takes their
                    // place.
                    dump_contentlay.setVisibility(View.GONE);
                    ispspin_lay.setVisibility(View.GONE);
                    relative_no.setVisibility(View.VISIBLE);
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(networkResponse.statusCode));
                            // A 404 is reported as no data rather than as a server outage; other
                            // status codes and a missing response use the generic server message.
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
                        message = "Cannot connect to Internet...Please check your connection!";//AuthFailureError
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";//ParseError
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";//NoConnectionError
                    } else if (error instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }
                    Log.e("eeeee", "onErrorResponse: " + error.toString());

                    // Only shows a toast when one of the branches above set a message.
                    if (!message.isEmpty()) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }


            };
            // The app's shared request queue, and caching is turned off so every selection
            // asks the server again.
            RequestQueue queue = MyApplication.getRequestQueue(getContext());
            // Disabling caching
            strReq.setShouldCache(false);
            // Adding request to request queue
            queue.add(strReq);
        } catch (Exception ex) {
            // Only exceptions thrown while building or queueing the request land here; failures of
            // the request itself go to the error listener.
            Log.d(TAG, "Exception in loadISPList():\n" + ex.getMessage());
        }
    }
    /**
     * Fetches the ISPs for an ASI code and fills spin_isp, following the same parse and
     * placeholder rules as loadASIList; it is called from onCreateView and retry for auth "4" and
     * from the ASI spinner for auth "3".
     */
    private void loadISPList(String asi_id) {

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        try {
            // Cleared before the request, so if the request fails the spinner keeps its old
            // adapter while ispids is already empty.
            isplist.clear();
            ispids.clear();

            // The ASI code is appended to the query string as given.
            String baseUrl = Tataskykpi_api.ISPList + "getasibasedisp?asi_code="+asi_id;
            Log.d(TAG, baseUrl);

            StringRequest strReq = new StringRequest(Request.Method.GET, baseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray != null) {

                            // For a response [{"username":"i1"},{"username":"i2"}] this gives
                            // isplist ["Select ISP","i1 - ","i2 - "] and ispids ["0","i1","i2"],
                            // since optString returns an empty string for a missing first_name.
                            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                                if (i == 0) {
                                    isplist.add("Select ISP");
                                    ispids.add("0");
                                }

                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String val = jsonObject.optString("username") + " - " + jsonObject.optString("first_name");
                                String id = jsonObject.optString("username");

                                isplist.add(val);
                                ispids.add(id);
                            }
                            progressDialog.dismiss();
                            // Skips UI work if the fragment was detached while the request ran.
                            if (getActivity() == null) {
                                return;
                            }
                            ArrayAdapter<String> adpt = new ArrayAdapter<String>(getContext(),
                                    R.layout.spinner_item, isplist);
                            adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_isp.setAdapter(adpt);

                            // Only the ISP spinner area is shown here; the content area waits for
                            // an ISP choice.
                            ispspin_lay.setVisibility(View.VISIBLE);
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
                    // Unlike loadASIList, the content area is left as it was, and "No ISP found"
                    // is shown for every error before any more specific message.
                    ispspin_lay.setVisibility(View.GONE);
                    relative_no.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "No ISP found", Toast.LENGTH_SHORT).show();
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        NetworkResponse networkResponse = error.networkResponse;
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
                        message = "Cannot connect to Internet...Please check your connection!";//AuthFailureError
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";//ParseError
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";//NoConnectionError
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
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }


            };
            RequestQueue queue = MyApplication.getRequestQueue(getContext());
            // Disabling caching
            strReq.setShouldCache(false);
            // Adding request to request queue
            queue.add(strReq);
        } catch (Exception ex) {
            Log.d(TAG, "Exception in loadISPList():\n" + ex.getMessage());
        }
    }


    /**
     * Fetches the dump entries for a vendor code (an ISP code, or the user's own code for auth
     * "5") and shows them in the RecyclerView, or shows the no-data layout on a parse error or
     * request failure.
     */
    private void list(String userCode){

        // Cleared at once, so the old rows disappear from the adapter's data even before the new
        // response arrives.
        dumplist.clear();

        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();

        // The user code is appended to the query string as given.
        String dumpURL= Tataskykpi_api.DumpListURL +"getdumplists?vendor_code="+userCode;


        Log.e(TAG+" URL", dumpURL);

        StringRequest strReq = new StringRequest(Request.Method.GET, dumpURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response){
                Log.e(TAG+" success", response);
                // Dismissed before parsing, so the dialog closes whether parsing succeeds or
                // fails.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                try {

                    JSONArray fetchlist = new JSONArray(response);

                    // An empty array adds no rows but still shows the content area with an empty
                    // list.
                    for (int i = 0; i < fetchlist.length(); i++) {

                        HashMap<String , String> map = new HashMap<>();
                        JSONObject voc = fetchlist.getJSONObject(i);
                        // getString throws JSONException when a key is missing, so one bad entry
                        // stops the loop and switches to the no-data layout, keeping any rows
                        // already added in dumplist.
                        map.put("dump_name",voc.getString("dump_name"));
                        map.put("value",voc.getString("value"));
                        map.put("validity",voc.getString("validity"));


                        Log.e("dumplist map1", "" + map);
                        dumplist.add(map);
                    }

                    Log.e(TAG+" dumplist123", "" + dumplist);
                    // A new adapter and layout manager are set on the same dumplist each time
                    // instead of notifying the existing adapter.
                    dumpAdapter = new DumpAdapter(getActivity(), dumplist);
                    dump_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                    dump_recyclerview.setAdapter(dumpAdapter);
                    dump_contentlay.setVisibility(View.VISIBLE);
                    relative_no.setVisibility(View.GONE);

                } catch (JSONException e) {
                    // A response that is not a JSON array, or an entry missing one of the three
                    // keys, ends up here.
                    e.printStackTrace();
                    relative_no.setVisibility(View.VISIBLE);
                    dump_contentlay.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Every error hides the content and shows the no-data layout before the
                // type-specific message is chosen.
                relative_no.setVisibility(View.VISIBLE);
                dump_contentlay.setVisibility(View.GONE);
                String message = "";
                try {
                    // Read here but not used below.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (error instanceof NetworkError) {
                        Log.e("internet", "internet connect");
                        message = "Cannot connect to Internet...Please check your connection!";
                        Toast.makeText(getContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {

                                message = "No data Available";
                                Toast.makeText(getContext(), "No data Available", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        message = "No data Available";//AuthFailureError
                        Toast.makeText(getContext(), "No data Available", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";//ParseError
                        Toast.makeText(getContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";//NoConnectionError
                        Toast.makeText(getContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                        Toast.makeText(getContext(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                    // All error types are logged under the fragment tag, including ones no branch
                    // matched.
                    Log.e(TAG, "onErrorResponse: " + error.toString());

                    // Compares references, not contents; every branch above assigns a string
                    // literal, so a set message never matches the literal "", while an unset
                    // message does.
                    if (message != "") {
                        Toast.makeText(getContext(),
                                message,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        // Uses the same shared queue as the other requests, with caching off so each call reaches
        // the server.
        RequestQueue queue = MyApplication.getRequestQueue(getContext());
        // Disabling caching
        strReq.setShouldCache(false);
        // Adding request to request queue
        queue.add(strReq);

    }

    /**
     * Reports whether the active network is connected; it returns false when no network is active
     * or when an exception is thrown, for example if getActivity() is null because the fragment is
     * detached.
     */
    public boolean isNetworkAvailable()
    {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo() returns null when no network is active, so the null check
            // comes before isConnected().
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        catch (Exception e) {
            // connected is still false at this point, so any exception reports no network.
            return connected;
        }
        return connected;



    }
}
