/*
 * Shows stock and accessory figures for the signed-in user, and the path to them depends on the
 * session's "auth" value. With "5" the user's own stock and accessories are fetched at once. With
 * "4" an ISP spinner is loaded, and picking an ISP fetches its stock. With "3" an ASI spinner
 * comes first; picking an ASI loads the ISP spinner, and picking an ISP fetches stock. Every load
 * is a Volley GET with a CLIENT_KEY header on the app's shared queue, and all loads share one
 * progress dialog. Each callback rebuilds a list and toggles layout visibility. The two status
 * flags together decide when the no-data layout appears.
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
import com.torlalin.kpi.adapter.StockAccessoriesAdapter;
import com.torlalin.kpi.adapter.StockAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references, the session snapshot and the data lists are instance fields, so the Volley
 * callbacks, delivered later on the main thread, read whatever the fields hold when the response
 * arrives, not when the request was sent.
 */
public class StockFragment extends Fragment {
    View view;
    /**
     * Used as the log tag and as a prefix for spinner debug tags, for example "StockFragment:
     * spin_isp".
     */
    public static String TAG = "StockFragment";
    RecyclerView stock_recyclerview, accessories_recyclerview;
    LinearLayout linear1, linear2, datalayout_connection;
    RelativeLayout relative_no_data, relative_asi_no_data, internet_connection_layout;
    /**
     * Rows for StockAdapter. Each map has the keys "box", "TSK" and "Swap", taken from one element
     * of the stock response array. It is cleared on every successful stock response before
     * parsing.
     */
    List<HashMap<String, String>> stocklist = new ArrayList<HashMap<String, String>>();
    /**
     * Rows for StockAccessoriesAdapter. accessoriesAPI adds at most one map, holding the four
     * accessory counts, so this list has zero or one element.
     */
    List<HashMap<String, String>> stockaccessorieslist = new ArrayList<HashMap<String, String>>();
    /**
     * Static, assigned in onCreateView from getContext(). The ISP error listener uses it for its
     * second toast.
     */
    static Context context;
    /**
     * One dialog is shared by all four loaders. Each loader calls show() and each callback calls
     * dismiss(), so when stock and accessories are requested together, the first response to
     * arrive hides it.
     */
    ProgressDialog progressDialog;
    SessionManager session;
    /**
     * Snapshot of SessionManager.getUserDetails(), taken once in initilize. Only the keys "u_id",
     * "username" and "auth" are read from it.
     */
    HashMap<String, String> userDetails;
    String user_id, username;
    StockAdapter stockAdapter;
    ScrollView scrol2;
    StockAccessoriesAdapter stockAccessoriesAdapter;
    Button retry_connection_btn;
    /**
     * These flags are set to "nodata" when the stock request or the accessories request fails,
     * and back to "" when it succeeds.
     */
    public String stockStatus = "", accessoriesStatus = "";
    TextView accessories;
    LinearLayout stock_isp_layout,stock_contentlay;
    LinearLayout stock_asi_layout;
    Spinner spin_isp;
    /**
     * isplist and ispids are parallel lists: index i of the label list matches index i of the id
     * list. Index 0 holds the "Select ISP" placeholder with id "0" once a non-empty response has
     * been parsed.
     */
    ArrayList<String> isplist;
    ArrayList<String> ispids;
    /**
     * auth picks the flow in initilize and in the retry handler. asi_id and asm_id both receive
     * the session username, depending on that flow.
     */
    String auth, asi_id;
    Spinner spin_asi;
    /**
     * Parallel to asiids, like the ISP pair. Index 0 is the "Select ASI" placeholder with id "0".
     */
    ArrayList<String> asilist;
    ArrayList<String> asiids;
    String asm_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false so the view is not attached to container here; the fragment
        // manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_stock, container, false);
        context = getContext();
        // initilize must run before any listener is set, because it assigns retry_connection_btn,
        // spin_isp and spin_asi. Without it those fields are null and setOnClickListener throws.
        // It also starts the first load.
        initilize();
        // Retry repeats the startup branching in initilize, so a failed first connectivity check
        // can be recovered without recreating the fragment. It does not re-read the session, so
        // auth and username keep their startup values.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Log.e("hiii", "hello");
                    // auth must be non-null, since equals is called on it. A value other than "3",
                    // "4" or "5" skips every branch, but the data container is still made visible
                    // below.
                    if (auth.equals("4")) {
                        stock_asi_layout.setVisibility(View.GONE);
                        stock_isp_layout.setVisibility(View.VISIBLE);
                        // In this flow the signed-in user's own username is the asi_code for the
                        // ISP lookup.
                        asi_id = userDetails.get("username");
                        loadISPList(asi_id);
                        stock_contentlay.setVisibility(View.GONE);
                    } else if (auth.equals("5")) {
                        stock_asi_layout.setVisibility(View.GONE);
                        stock_isp_layout.setVisibility(View.GONE);
                        // Both requests are queued back to back with the same id and run
                        // independently. Their error handlers coordinate through stockStatus and
                        // accessoriesStatus.
                        stockAPI(username);
                        accessoriesAPI(username);
                    } else if (auth.equals("3")) {
                        relative_no_data.setVisibility(View.GONE);
                        stock_contentlay.setVisibility(View.GONE);
                        stock_asi_layout.setVisibility(View.VISIBLE);
                        stock_isp_layout.setVisibility(View.GONE);
                        asm_id = userDetails.get("username");
                        loadASIList(asm_id);
                    }
                    // Runs for every auth value once the network check passes. It swaps the
                    // offline layout for the data container, while the per-flow visibility set
                    // above stays as is.
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                    scrol2.setVisibility(View.VISIBLE);

                } else {
                    // Offline: only the offline layout with the retry button stays visible, and no
                    // request is made.
                    scrol2.setVisibility(View.GONE);
                    Log.e("hiii", "hello1223");
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }

            }
        });

        // Fired whenever the ISP spinner's selection changes, including any selection the spinner
        // reports after loadISPList sets a new adapter.
        spin_isp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position 0 is the "Select ISP" placeholder. It clears the stock content and
                    // the no-data layout instead of sending a request with id "0".
                    if (i == 0) {
                        stock_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    } else {
                        Log.d(TAG + ": spin_isp", "" + i);
                        // The position indexes ispids directly because both lists were filled in
                        // the same order. Example: a response with two entries gives isplist
                        // ["Select ISP", "a - A", "b - B"] and ispids ["0", "a", "b"], so position
                        // 2 sends vendor_id "b".
                        String myQuestion = ispids.get(i);
                        Log.d(TAG + ": spin_ispval", "" + myQuestion);
                        Log.d(TAG + ": spin_ispid", "" + ispids);
                        stockAPI(myQuestion);
                        accessoriesAPI(myQuestion);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The ASI spinner only exists in the "3" flow. Its selection drives the ISP spinner, which
        // in turn drives the stock requests.
        spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The placeholder hides the ISP spinner too, so a stale ISP list from an
                    // earlier ASI cannot be used.
                    if (i == 0) {
                        stock_isp_layout.setVisibility(View.GONE);
                        stock_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    } else {
                        // The ISP layout is shown before the list arrives. loadISPList hides it
                        // again if that request fails.
                        stock_isp_layout.setVisibility(View.VISIBLE);
                        stock_contentlay.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                        Log.d(TAG + ": spin_asi", "" + i);
                        // As with the ISP spinner, the position maps straight into asiids. That id
                        // becomes the asi_code for loadISPList.
                        String myQuestion = asiids.get(i);
                        String val = asilist.get(i);
                        Log.e("asiiddd", "" + myQuestion);
                        loadISPList(myQuestion);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n" + e.getMessage());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    /**
     * Binds every view used elsewhere, reads the session, creates empty spinner lists, and then
     * runs the same network check and auth-based branching as the retry button. Creating the lists
     * here gives each new view a fresh set.
     */
    private void initilize() {
        stock_recyclerview = (RecyclerView) view.findViewById(R.id.stock_recyclerview);
        accessories_recyclerview = (RecyclerView) view.findViewById(R.id.accessories_recyclerview);
        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        relative_no_data = (RelativeLayout) view.findViewById(R.id.relative_no_data);
        datalayout_connection = view.findViewById(R.id.data_linear_stock);
        relative_asi_no_data = (RelativeLayout) view.findViewById(R.id.relative_asi_no_data);
        internet_connection_layout = (RelativeLayout) view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) view.findViewById(R.id.retry_connection_btn);
        accessories = view.findViewById(R.id.accessories);
        // Built on the host activity. It is only shown later, by the loaders.
        progressDialog = new ProgressDialog(getActivity());
        session = new SessionManager(getActivity());
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        scrol2 = view.findViewById(R.id.scrol2);
        stock_isp_layout = view.findViewById(R.id.stock_isp_layout);
        stock_contentlay = view.findViewById(R.id.stock_contentlay);
        spin_isp = view.findViewById(R.id.stock_spin_isp);
        isplist = new ArrayList<>();
        ispids = new ArrayList<>();
        // Read before the branching below, which depends on it.
        auth = userDetails.get("auth");

        stock_asi_layout = view.findViewById(R.id.stock_asi_layout);
        spin_asi = view.findViewById(R.id.stock_spin_asi);
        asilist = new ArrayList<>();
        asiids = new ArrayList<>();

        // Every request method is called only after this check passes. Without a connection the
        // fragment just shows the offline layout.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hello");
            if (auth.equals("4")) {
                stock_asi_layout.setVisibility(View.GONE);
                stock_isp_layout.setVisibility(View.VISIBLE);
                asi_id = userDetails.get("username");
                loadISPList(asi_id);
                stock_contentlay.setVisibility(View.GONE);
            } else if (auth.equals("5")) {
                stock_isp_layout.setVisibility(View.GONE);
                stock_asi_layout.setVisibility(View.GONE);
                stockAPI(username);
                accessoriesAPI(username);
            } else if (auth.equals("3")) {
                relative_no_data.setVisibility(View.GONE);
                stock_contentlay.setVisibility(View.GONE);
                stock_asi_layout.setVisibility(View.VISIBLE);
                stock_isp_layout.setVisibility(View.GONE);
                asm_id = userDetails.get("username");
                loadASIList(asm_id);
            }
            // Shown for every auth value after a successful check. The branches above only set
            // which inner layouts are visible.
            scrol2.setVisibility(View.VISIBLE);
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            scrol2.setVisibility(View.GONE);
            Log.e("hiii", "hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }


    }

    /**
     * Fetches the ASI entries for an ASM code. It expects a JSON array of objects with "username"
     * and "first_name", and fills asilist and asiids before binding them to spin_asi.
     */
    private void loadASIList(String str){
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        String url;
        try {
            // Cleared when the request is sent, not when the response arrives, so the spinner's
            // current adapter still points at these lists while the request is in flight.
            asilist.clear();
            asiids.clear();
            // The code is appended to the query string as is, with no URL encoding.
            url = Tataskykpi_api.ASIList + "getasmbasedasi?asm_code="+str;
            Log.d(TAG, url);
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    JSONArray jsonArray;
                    try {
                        // The body must be a JSON array. Any other shape throws JSONException,
                        // which is only printed, so the dialog is not dismissed and the spinner
                        // keeps its previous adapter.
                        jsonArray = new JSONArray(response);
                        if (jsonArray != null) {
                            int len = jsonArray.length();
                            for (int j = 0; j < len; j++) {
                                // The placeholder is added inside the loop only at j == 0, so an
                                // empty array yields empty lists and an empty spinner. Example:
                                // three entries give four items, with the placeholder at position
                                // 0.
                                if (j == 0) {
                                    asilist.add("Select ASI");
                                    asiids.add("0");
                                }
                                JSONObject object1 = jsonArray.optJSONObject(j);
                                String id = object1.optString("username");
                                // The label reads "username - first_name", while the id list
                                // stores the username alone, which is what the selection listener
                                // sends onward.
                                String str = object1.optString("username") + " - " + object1.optString("first_name");
                                asilist.add(str);
                                asiids.add(id);
                            }
                            progressDialog.dismiss();
                            // The dialog is dismissed first so it never stays up after detachment.
                            // Once detached, getContext() would be null, so the adapter is not
                            // built.
                            if (getActivity() == null) {
                                return;
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, asilist);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_asi.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stays empty for error types not matched below, and in that case no toast is
                    // shown.
                    String errorMsg = "";
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Any failure here hides the ISP spinner and stock content and shows the
                    // no-data layout, whatever the cause.
                    stock_isp_layout.setVisibility(View.GONE);
                    stock_contentlay.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);
                    // Volley's NoConnectionError extends NetworkError, so a no-connection failure
                    // takes this first branch and gets the same message.
                    if (error instanceof NetworkError) {
                        errorMsg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        com.android.volley.NetworkResponse response = error.networkResponse;
                        if (response != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));
                            // Only HTTP 404 gets its own message. Every other status, and a
                            // ServerError with no response attached, gets the general server
                            // message.
                            switch (response.statusCode) {
                                case 404:
                                    errorMsg = "No ISP Available in this Company";
                                    Log.d("qqqqqq", " " + response.data);
                                    break;
                                default:
                                    errorMsg = "The server could not be found. Please try again after some time!!";
                                    break;
                            }
                        } else {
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

                    if(!errorMsg.isEmpty()) {
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Returned in place of Volley's default headers, so CLIENT_KEY is the only
                    // custom header on this request.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }
            };
            // The app's shared request queue. Caching is disabled so every selection hits
            // the server again.
            RequestQueue mRequestQueue = MyApplication.getRequestQueue(getContext());
            strReq.setShouldCache(false);
            mRequestQueue.add(strReq);
        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }

    /**
     * Mirrors loadASIList for ISPs: it queries by ASI code, fills isplist and ispids, and binds
     * them to spin_isp. On success it also makes the ISP layout visible. On failure it always
     * toasts "No ISP found" in addition to any typed message.
     */
    private void loadISPList(String str){
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        String url;
        try {
            // Cleared up front, as in loadASIList. The old adapter still references these lists
            // until a new one is set.
            isplist.clear();
            ispids.clear();
            // Called with the session username in the "4" flow and with the selected ASI id in the
            // "3" flow.
            url = Tataskykpi_api.ISPList + "getasibasedisp?asi_code="+str;
            Log.d(TAG, url);
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response);
                        if (jsonArray != null) {
                            int len = jsonArray.length();
                            for (int j = 0; j < len; j++) {
                                // Same placeholder rule as the ASI list: an empty array leaves
                                // both lists empty, and there is no "Select ISP" entry.
                                if (j == 0) {
                                    isplist.add("Select ISP");
                                    ispids.add("0");
                                }
                                JSONObject object1 = jsonArray.optJSONObject(j);
                                String id = object1.optString("username");
                                String str = object1.optString("username") + " - " + object1.optString("first_name");
                                isplist.add(str);
                                ispids.add(id);
                            }
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_isp.setAdapter(adapter);
                            // Needed for the "3" flow, where the ASI listener hid this layout when
                            // the placeholder was picked.
                            stock_isp_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMsg = "";
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    stock_isp_layout.setVisibility(View.GONE);
                    // Shown for every failure type, together with the fixed "No ISP found" toast
                    // below. Some failure types then add a second, more specific toast.
                    relative_no_data.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "No ISP found", Toast.LENGTH_SHORT).show();
                    if (error instanceof NetworkError) {
                        errorMsg = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111", "3" + error.toString());
                        com.android.volley.NetworkResponse response = error.networkResponse;
                        if (response != null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));
                            switch (response.statusCode) {
                                case 404:
                                    errorMsg = "No ISP Available in this Company";
                                    Log.d("qqqqqq", " " + response.data);
                                    break;
                                default:
                                    errorMsg = "The server could not be found. Please try again after some time!!";
                                    break;
                            }
                        } else {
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

                    if(!errorMsg.isEmpty()) {
                        // Uses the static context captured in onCreateView, unlike the ASI
                        // handler, which uses getContext().
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }
            };
            RequestQueue mRequestQueue = MyApplication.getRequestQueue(getContext());
            strReq.setShouldCache(false);
            mRequestQueue.add(strReq);
        } catch (Exception e) {
            Log.d(TAG, "Exception in loadISPList():\n" + e.getMessage());
        }
    }

    /**
     * Fetches product stock for one vendor id. It expects a JSON array whose objects have "box",
     * "TSK" and "Swap", and it replaces the stock adapter with the parsed rows. It runs alongside
     * accessoriesAPI and records its outcome in stockStatus.
     */
    private void stockAPI(String string) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        // The id is either the session username ("5" flow) or the selected ISP id.
        Log.e("user_id ", string);
        String url = Tataskykpi_api.getStockProduct + "?vendor_id=" + string;
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The accessories request shares this dialog, so whichever of the two responses
                // arrives first hides it.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Reset on success, so a later accessories failure does not count this request as
                // failed.
                stockStatus = "";
                Log.e("todolistresponse", response);
                JSONObject mainObject;
                JSONArray jsonArray;
                // Cleared before parsing, so old rows disappear even if the new body fails to
                // parse.
                stocklist.clear();
                try {
                    // Tries the body as an object with a "message" field, and the value is
                    // discarded. An array body throws here and is swallowed. An object body passes
                    // here and then fails the array parse, so an empty table is shown.
                    mainObject = new JSONObject(response);
                    mainObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    jsonArray = new JSONArray(response);
                    // getString throws on a missing key, which ends the loop. Rows added before
                    // that stay. Example: if the second of three objects lacks "Swap", only the
                    // first row is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mainObject = jsonArray.getJSONObject(i);
                        Log.e("todolist mainObject", "" + mainObject);
                        HashMap<String, String> stocklistdata = new HashMap<String, String>();
                        stocklistdata.put("box", mainObject.getString("box"));
                        stocklistdata.put("TSK", mainObject.getString("TSK"));
                        stocklistdata.put("Swap", mainObject.getString("Swap"));
                        stocklist.add(stocklistdata);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The content layout is shown even when stocklist ends up empty. Only a request
                // error leads to the no-data layout.
                stock_contentlay.setVisibility(View.VISIBLE);
                relative_no_data.setVisibility(View.GONE);


                // A new adapter and layout manager are attached on every response instead of
                // notifying the existing adapter.
                stockAdapter = new StockAdapter(getActivity(), stocklist);
                stock_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                stock_recyclerview.setAdapter(stockAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Marks the stock side as failed. This handler never shows the no-data layout
                // itself; accessoriesAPI's error handler shows it when both flags read "nodata".
                stockStatus = "nodata";
                stock_contentlay.setVisibility(View.GONE);
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {

                    String json = null;
                    // The error body bytes are decoded with the platform default charset.
                    json = new String(networkResponse.data);

                    // The body and the key "message" go to LoginActivity.trimMessage, and its
                    // result is the toast text.
                    String trimmedString = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + trimmedString);
                    Toast.makeText(getActivity(), trimmedString, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = new String(networkResponse.data);
                    String trimmedString = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + trimmedString);
                    Toast.makeText(getActivity(), trimmedString, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                // Assigned again after the toasts. The value is the same as the one set above.
                stockStatus = "nodata";
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue mRequestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);

    }

    /**
     * Fetches accessory counts for one vendor id. It expects a single JSON object with the keys
     * "SIN LNBF", "SD KIT", "Dish 60cm" and "RG59 Cable", which becomes one row for
     * StockAccessoriesAdapter. On failure it also decides whether the shared no-data layout
     * appears.
     */
    private void accessoriesAPI(String string) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", string);
        String url = Tataskykpi_api.getStockAccessories + "?vendor_id=" + string;
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                accessoriesStatus = "";
                // The accessories heading is shown only on success; the error handler hides it.
                accessories.setVisibility(View.VISIBLE);
                Log.e("todolistresponse", response);
                JSONObject mainObject;
                stockaccessorieslist.clear();
                try {
                    // A missing key throws before the add, so the list stays empty and the heading
                    // and content are still shown, with no rows.
                    mainObject = new JSONObject(response);
                    Log.e("todolist mainObject", "" + mainObject);
                    HashMap<String, String> stocklistdata = new HashMap<String, String>();
                    stocklistdata.put("SIN LNBF", mainObject.getString("SIN LNBF"));
                    stocklistdata.put("SD KIT", mainObject.getString("SD KIT"));
                    stocklistdata.put("Dish 60cm", mainObject.getString("Dish 60cm"));
                    stocklistdata.put("RG59 Cable", mainObject.getString("RG59 Cable"));
                    stockaccessorieslist.add(stocklistdata);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shows the same content container as stockAPI and hides no-data, so a late
                // accessories success hides the no-data layout even after the stock request
                // failed.
                stock_contentlay.setVisibility(View.VISIBLE);
                relative_no_data.setVisibility(View.GONE);
                stockAccessoriesAdapter = new StockAccessoriesAdapter(getActivity(), stockaccessorieslist);
                accessories_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                accessories_recyclerview.setAdapter(stockAccessoriesAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Set before the check so this failure counts. Example: stock fails first, then
                // accessories fails, so both flags read "nodata" and the layout is shown. If
                // accessories fails before stock, stockStatus is not yet "nodata", and the stock
                // handler never rechecks.
                accessoriesStatus = "nodata";
                if (stockStatus.equals("nodata") && accessoriesStatus.equals("nodata")) {
                    Log.e(TAG, "stockStatus:" + stockStatus + " accessoriesStatus: " + accessoriesStatus);
                    relative_no_data.setVisibility(View.VISIBLE);
                }
                accessories.setVisibility(View.GONE);
                // For ServerError and AuthFailureError this object supplies the body that is
                // decoded for the message toast.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {

                    String json = null;
                    json = new String(networkResponse.data);

                    String trimmedString = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + trimmedString);
                    Toast.makeText(getActivity(), trimmedString, Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = new String(networkResponse.data);
                    String trimmedString = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + trimmedString);
                    Toast.makeText(getActivity(), trimmedString, Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                accessoriesStatus = "nodata";
                Log.e(TAG, "stockStatus:" + stockStatus + " accessoriesStatus: " + accessoriesStatus);
                // Same condition as above, with both flags unchanged in between, so the result is
                // the same.
                if (stockStatus.equals("nodata") && accessoriesStatus.equals("nodata")) {
                    Log.e(TAG, "stockStatus:" + stockStatus + " accessoriesStatus: " + accessoriesStatus);
                    relative_no_data.setVisibility(View.VISIBLE);
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }
        };
        RequestQueue mRequestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Returns true only when the active network exists and reports connected. Any exception, such
     * as getActivity() returning null once the fragment is detached, is swallowed and gives false.
     */
    public boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                isNetworkAvailable = true;
        } catch (Exception e) {

        }
        return isNetworkAvailable;
    }
}
