/*
 * Shows a RecyclerView of per-installer KPI report rows, reached through up to two chained
 * spinners chosen by the session's "auth" value. onCreateView checks connectivity and then
 * branches: auth "3" loads the ASI spinner, auth "4" loads the ISP spinner for the logged-in
 * username, and auth "5" loads the report directly for that username. Picking an ASI calls
 * loadISPList, and picking an ISP calls list, which fills the static installerList and a fresh
 * InstallAdapter. Each loader replaces the shared static ProgressDialog and dismisses it on
 * success or error. Many views and the context are static so the static list() can reach them, so
 * onCreateView must have bound them before any load starts.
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
import com.torlalin.kpi.adapter.InstallAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallerFragment extends Fragment {

    public static String TAG = "Installer1Fragment";
    /**
     * Static so the static list() can toggle between the "no data" view and the report view; both
     * are bound in onCreateView.
     */
    static RelativeLayout relative_no_data;
    static LinearLayout linear_data;
    /**
     * Rows of the current report, one map per installer; it is cleared at the start of every
     * list() call and reused rather than replaced.
     */
    public static List<HashMap<String, String>> installerList = new ArrayList<>();
    public static RecyclerView recyclerview_isp_installer;
    static  InstallAdapter installAdapter;
    /**
     * Set in onCreateView and used by list() and the loaders to build dialogs, toasts and the
     * layout manager.
     */
    public static Context context;
    /**
     * Replaced by each loader before it shows a new dialog; callbacks dismiss whichever dialog
     * this field holds when they run.
     */
    public static ProgressDialog progressDialog;
    SessionManager sessionManager;
    public static String username;
    public static int navItemIndex;
    public static String user_id;
    public static String Current_TAG;
    /**
     * Compared only against "3", "4" and "5"; any other value loads nothing but still shows the
     * online layout.
     */
    public static String auth;
    static LinearLayout datalayout_connection;
    LinearLayout asispin_lay;
    Button retry_connection_btn;
    static LinearLayout installer_isp_layout;
    Spinner installer_spin_isp;
    /**
     * Parallel to ispids: index i of isplist is the label shown in the ISP spinner and index i of
     * ispids is the id sent to list().
     */
    ArrayList<String> isplist;
    ArrayList<String> ispids;
    RelativeLayout internet_connection_layout;
    /**
     * Set to the session username for auth "4" before loading its ISP list.
     */
    public static String asi_id;
    ScrollView scrol3;
    Spinner installer_spin_asi;
    /**
     * Parallel to asiids in the same way as isplist and ispids, with the ASI placeholder at index
     * 0.
     */
    ArrayList<String> asilist;
    ArrayList<String> asiids;
    /**
     * For auth "3", the session username sent as asm_code to loadASIList.
     */
    public static String asm_id;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_installer, container, false);

        // Views are bound before any request is queued because the request callbacks and the
        // static list() use these references.
        recyclerview_isp_installer=(RecyclerView)view.findViewById(R.id.recyclerview_isp_installer);
        relative_no_data=(RelativeLayout) view.findViewById(R.id.relative_no_data);
        linear_data=(LinearLayout)view.findViewById(R.id.linear_data);
        datalayout_connection=(LinearLayout)view.findViewById(R.id.installer_data_relativelayout);
        internet_connection_layout=(RelativeLayout) view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=(Button)view.findViewById(R.id.retry_connection_btn);
        installer_isp_layout=(LinearLayout)view.findViewById(R.id.installer_isp_layout);
        installer_spin_isp=(Spinner)view.findViewById(R.id.installer_spin_isp);
        sessionManager=new SessionManager(getContext());
        // Both values come from the session's user-detail map; auth decides which spinners and
        // loaders are used below.
        username = sessionManager.getUserDetails().get("username");
        auth=sessionManager.getUserDetails().get("auth");
        isplist=new ArrayList<>();
        ispids=new ArrayList<>();
        context=getContext();
        scrol3=(ScrollView)view.findViewById(R.id.scrol3);
        installer_spin_asi=(Spinner)view.findViewById(R.id.installer_spin_asi);
        asilist=new ArrayList<>();
        asiids=new ArrayList<>();
        asispin_lay=(LinearLayout)view.findViewById(R.id.installer_asi_layout);
        // Without a connection no request is made and the retry layout is shown instead.
        if (isNetworkAvailable())
        {
            if (auth.equals("4"))
            {
                // ISP spinner only; report rows stay hidden until an ISP is picked.
                installer_isp_layout.setVisibility(View.VISIBLE);
                asispin_lay.setVisibility(View.GONE);
                linear_data.setVisibility(View.GONE);
                try {
                    // The logged-in username serves as the asi_code for this role.
                    asi_id = sessionManager.getUserDetails().get("username");
                    loadISPList(asi_id);

                }
                catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n"+e.getMessage());
                }

            }
            else if (auth.equals("5"))
            {
                // No spinners for this role: the username is passed straight to list() as the
                // isp_id parameter.
                installer_isp_layout.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.GONE);
                user_id = sessionManager.getUserDetails().get("username");
                list(user_id);
            }
            else if (auth.equals("3"))
            {
                // Both spinners are shown, but the ISP spinner stays empty until an ASI is chosen
                // and loadISPList fills it.
                relative_no_data.setVisibility(View.GONE);
                linear_data.setVisibility(View.GONE);
                asispin_lay.setVisibility(View.VISIBLE);
                installer_isp_layout.setVisibility(View.VISIBLE);
                asm_id = sessionManager.getUserDetails().get("username");
                loadASIList(asm_id);
            }
            // Runs for any auth value once online, including values that matched none of the
            // branches above.
            scrol3.setVisibility(View.VISIBLE);
            internet_connection_layout.setVisibility(View.GONE);
           datalayout_connection.setVisibility(View.VISIBLE);
        }
        else
        {
            // Offline: the scroll view and data area are hidden and the layout holding the retry
            // button is shown.
            scrol3.setVisibility(View.GONE);
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }

        // Repeats the onCreateView branching on each tap, rechecking connectivity first; a change
        // to one copy has to be mirrored in the other.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Log.e("clicling","clicling");
                if (isNetworkAvailable())
                {
                    if (auth.equals("4"))
                    {
                        installer_isp_layout.setVisibility(View.VISIBLE);
                        asispin_lay.setVisibility(View.GONE);
                        linear_data.setVisibility(View.GONE);
                        try {
                            asi_id = sessionManager.getUserDetails().get("username");
                            loadISPList(asi_id);

                        }
                        catch (Exception e) {
                            Log.d(TAG, "Exception in loadisp():\n"+e.getMessage());
                        }

                    }
                    else if (auth.equals("5"))
                    {
                        installer_isp_layout.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.GONE);
                        user_id = sessionManager.getUserDetails().get("username");
                        list(user_id);
                    }
                    else if (auth.equals("3"))
                    {
                        Log.e("auth",""+auth);
                        relative_no_data.setVisibility(View.GONE);
                        linear_data.setVisibility(View.GONE);
                        asispin_lay.setVisibility(View.VISIBLE);
                        installer_isp_layout.setVisibility(View.VISIBLE);
                        asm_id = sessionManager.getUserDetails().get("username");
                        loadASIList(asm_id);
                    }
                    scrol3.setVisibility(View.VISIBLE);
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                }
                else
                {
                    scrol3.setVisibility(View.GONE);
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);

                }

            }
        });


        // Spinner position indexes ispids, because labels and ids were appended in the same order
        // with the placeholder at 0.
        installer_spin_isp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                try {
                    // Position 0 is the "Select ISP" placeholder, so both result views are hidden
                    // and no request is made.
                    if (position==0)
                    {
                        linear_data.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                    }
                    else
                    {
                        // Both result views are hidden while the new report loads; list() shows
                        // one of them when it finishes.
                        linear_data.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                        Log.d(TAG+": spin_isp", ""+position);

                        // For example, with ispids ["0","u1","u2"], position 2 sends "u2" to
                        // list().
                        String isp_id=ispids.get(position);
                        Log.d(TAG+": spin_ispval", ""+isp_id);

                        Log.d(TAG+": spin_ispid", ""+ispids);

                        list(isp_id);
                    }
                }
                catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n"+e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        // Position indexes asiids and asilist, which loadASIList builds in the same order with the
        // placeholder at 0.
        installer_spin_asi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                try {
                    // Placeholder selected: the ISP spinner area is hidden as well, since its
                    // contents depend on an ASI.
                    if (position==0)
                    {
                        linear_data.setVisibility(View.GONE);
                        installer_isp_layout.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);
                    }
                    else
                    {
                        linear_data.setVisibility(View.GONE);
                        relative_no_data.setVisibility(View.GONE);

                        Log.d(TAG+": spin_asi", ""+position);

                        // A local variable that hides the static asi_id, so the field keeps its
                        // earlier value.
                        String asi_id=asiids.get(position);
                        String asitext=asilist.get(position);
                        Log.e("asiiddd",""+asi_id);
                        // Fills the ISP spinner for the chosen ASI; choosing an ISP from it then
                        // loads the report.
                        loadISPList(asi_id);
                    }
                }
                catch (Exception e) {
                    Log.d(TAG, "Exception in loadisp():\n"+e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        return view;
    }


    /**
     * Shows the dialog, clears the ASI lists, and queues a GET for the ASIs under asm_code. On
     * success it rebuilds the ASI spinner; on error it hides the ISP area, shows the "no data"
     * view and may show a toast.
     */
    private void loadASIList(String asm_code) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            // Cleared before the request so labels and ids stay aligned and entries from an
            // earlier call do not remain.
            asilist.clear();
            asiids.clear();

            // The code is appended to the query string as given, without URL encoding.
            String ispUrl= Tataskykpi_api.ASIList +"getasmbasedasi?asm_code="+ asm_code;
            Log.d(TAG, ispUrl);
            StringRequest ispReq = new StringRequest(Request.Method.GET,
                    ispUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {

                    Log.e(TAG, Response );

                    try {
                        JSONArray jsonArray = new JSONArray(Response);
                        // Parsing json
                        if(jsonArray!=null)
                        {

                            // The placeholder is added only when i is 0, so an empty array leaves
                            // both lists empty. For example, [{"username":"u1","first_name":"f1"}]
                            // gives asilist ["Select ASI","u1 - f1"] and asiids ["0","u1"].
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if(i==0){
                                    asilist.add("Select ASI");
                                    asiids.add("0");
                                }

                                JSONObject obj = jsonArray.optJSONObject(i);
                                // optString yields an empty string for a missing key, so a row
                                // without first_name is labelled "u1 - ".
                                String text = obj.optString("username") + " - " + obj.optString("first_name");

                                String id = obj.optString("username");
                                asilist.add(text);
                                asiids.add(id);

                            }
                            // Dismissed before the activity check so the dialog closes even when
                            // the fragment is no longer attached.
                            progressDialog.dismiss();
                            // A detached fragment has no context for the adapter, so the spinner
                            // update is skipped.
                            if (getActivity() == null) {
                                return;
                            }

                            // Setting the adapter makes the spinner report a selection at position
                            // 0, which the ASI listener treats as the placeholder.
                            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, asilist);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            installer_spin_asi.setAdapter(adapter);

                            // Makes the ISP spinner area visible again after an earlier error hid
                            // it.
                            installer_isp_layout.setVisibility(View.VISIBLE);
                            datalayout_connection.setVisibility(View.VISIBLE);
                        }

                    } catch (final JSONException e) {
                        // A body that is not a JSON array is only logged; the dialog is not
                        // dismissed on this path.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same order as success: dismiss first, then stop if the fragment is detached.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    String message = "";
                    // On any error the ISP spinner area is hidden and the "no data" view is shown.
                    installer_isp_layout.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);


                    // The first matching instanceof decides the message; a 404 ServerError gets
                    // its own text.
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111","3"+error.toString());
                        NetworkResponse response = error.networkResponse;
                        // networkResponse can be null, and then the generic server message is
                        // used.
                        if(response!=null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));

                            if (response.statusCode == 404) {
                                message = "No ISP Available in this Company";
                                Log.d("qqqqqq", " " + response.data);
                            } else {
                                message = "The server could not be found. Please try again after some time!!";
                            }
                        }
                        else
                            message = "The server could not be found. Please try again after some time!!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }

                    Log.e("eeeee","onErrorResponse: " + error.toString());

                    // Error types not listed above leave the message empty, and no toast is shown.
                    if (!message.isEmpty()) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            })

            {

                /** Passing some request headers* */
                @Override
                public Map<String, String> getHeaders()
                        throws AuthFailureError {
                    // Volley calls this when it sends the request; every request here carries the
                    // same fixed CLIENT_KEY header.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }

            };

            // Adding request to volley request queue
            RequestQueue queue = MyApplication.getRequestQueue(getContext());
            // Caching is turned off so each load asks the server again.
            ispReq.setShouldCache(false);
            queue.add(ispReq);
        }
        catch (Exception e) {
            // Only errors thrown while building or queueing the request reach here; response
            // failures go to the listeners above.
            Log.d(TAG, "Exception in loadISPList():\n"+e.getMessage());

        }

    }

    /**
     * Same flow as loadASIList, but for ISPs under asi_code, filling isplist and ispids and the
     * ISP spinner. Called with the session username for auth "4" and with the chosen ASI id for
     * auth "3".
     */
    private void loadISPList(String asi_code) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        try {
            // Cleared before the request so positions in the ISP spinner keep matching ids in
            // ispids.
            isplist.clear();
            ispids.clear();

            // The code is appended to the query string unencoded.
            String ispUrl= Tataskykpi_api.ISPList +"getasibasedisp?asi_code="+ asi_code;
            Log.e(TAG, ispUrl);
            StringRequest ispReq = new StringRequest(Request.Method.GET,
                    ispUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {

                    Log.e(TAG, Response );

                    try {
                        JSONArray jsonArray = new JSONArray(Response);
                        // Parsing json
                        if(jsonArray!=null)
                        {




                            // The "Select ISP" placeholder is inserted only before the first row.
                            // For example, two rows u1 and u2 give ispids ["0","u1","u2"] and
                            // three spinner entries.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if(i==0){
                                    isplist.add("Select ISP");
                                    ispids.add("0");
                                }
                                JSONObject obj = jsonArray.optJSONObject(i);
                                String text = obj.optString("username") + " - " + obj.optString("first_name");

                                String id = obj.optString("username");
                                isplist.add(text);
                                ispids.add(id);

                            }
                            // Dismissed before the activity check so the dialog is closed in both
                            // cases.
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }

                            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, isplist);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The new adapter triggers a selection at position 0, which the ISP
                            // listener ignores as the placeholder.
                            installer_spin_isp.setAdapter(adapter);

                            // Shown again because the ASI listener or an earlier error may have
                            // hidden it.
                            installer_isp_layout.setVisibility(View.VISIBLE);

                        }


                    } catch (final JSONException e) {
                        // A malformed body is only logged, and the dialog stays open on this path.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stops after dismissing if the fragment is detached, since getContext would
                    // not be usable for toasts.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    String message = "";
                    installer_isp_layout.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);
                    // This fixed toast appears for every error, and a second toast follows when
                    // the error type below yields a message.
                    Toast.makeText(getContext(), "No ISP found", Toast.LENGTH_SHORT).show();


                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        Log.e("stackcheck1111","3"+error.toString());
                        NetworkResponse response = error.networkResponse;
                        if(response!=null) {
                            Log.d("qqqqqqqqqqq", String.valueOf(response.statusCode));

                            // A 404 is reported as no ISPs being available; other status codes get
                            // the generic server message.
                            if (response.statusCode == 404) {
                                message = "No ISP Available in this Company";
                                Log.d("qqqqqq", " " + response.data);
                            } else {
                                message = "The server could not be found. Please try again after some time!!";
                            }
                        }
                        else
                            message = "The server could not be found. Please try again after some time!!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }

                    Log.e("eeeee","onErrorResponse: " + error.toString());

                    // An empty message means the error type matched none of the branches, so only
                    // the fixed toast above appears.
                    if (!message.isEmpty()) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            })

            {

                /** Passing some request headers* */
                @Override
                public Map<String, String> getHeaders()
                        throws AuthFailureError {
                    // Sends the same fixed CLIENT_KEY header as the other two requests.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }

            };

            // Adding request to volley request queue
            RequestQueue queue = MyApplication.getRequestQueue(getContext());
            // Caching off, so reselecting an ASI fetches a fresh list.
            ispReq.setShouldCache(false);
            queue.add(ispReq);
        }
        catch (Exception e) {
            // Logs only errors thrown while building or queueing the request.
            Log.d(TAG, "Exception in loadISPList():\n"+e.getMessage());

        }

    }


    /**
     * Loads the KPI report for one isp_id into installerList and shows it through a new
     * InstallAdapter. Static, so it depends on the static context and views that onCreateView
     * sets. Called for auth "5" with the username, from the retry button, and from the ISP spinner
     * with the chosen id.
     */
    private static void list(String id)
    {
        // Emptied before the request, so a failed load leaves the list empty rather than holding
        // the earlier report.
        installerList.clear();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        // For auth "5" the session username is what goes into isp_id.
        String url = Tataskykpi_api.InsallerListURL+"getkpireport?isp_id="+id;
        Log.e( TAG+" URL", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e( TAG+" success", response);

                // The "no data" view is hidden as soon as any response arrives; the catch below
                // shows it again if nothing could be parsed.
                relative_no_data.setVisibility(View.GONE);
                progressDialog.dismiss();

                try {

                    // The rows live under the key "FTD". getString turns its value into text and
                    // new JSONArray parses it, so this works whether FTD holds an array or a
                    // string containing one.
                    JSONObject jsonObject = new JSONObject(response);
                    String ftd  = jsonObject.getString("FTD");
                    JSONArray jsonArray= new JSONArray(ftd);
                    Log.e( TAG+" inst", String.valueOf(jsonArray.length()));
                    // Each row becomes a map whose keys are the server's field names, 22 in all,
                    // including spaces and percent signs such as "NFF %".
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        HashMap<String,String> map =new HashMap<>();
                        Log.e(TAG+" jsonObject1", String.valueOf(jsonObject1));
                        // getString throws when a key is missing, which ends the loop at that row;
                        // rows added before it stay in installerList.
                        map.put("vendor_code",jsonObject1.getString("vendor_code"));
                        map.put("installer_name",jsonObject1.getString("installer_name"));
                        map.put("installer_mobile_no",jsonObject1.getString("installer_mobile_no"));
                        map.put("Total Box Replaced",jsonObject1.getString("Total Box Replaced"));
                        map.put("NFF Received",jsonObject1.getString("NFF Received"));
                        map.put("NFF %",jsonObject1.getString("NFF %"));
                        map.put("Total FR Completed",jsonObject1.getString("Total FR Completed"));
                        map.put("Repeat Received",jsonObject1.getString("Repeat Received"));
                        map.put("Repeat %",jsonObject1.getString("Repeat %"));
                        map.put("Total Audit done",jsonObject1.getString("Total Audit done"));
                        map.put("Signal Peaking 1dB Margin",jsonObject1.getString("Signal Peaking 1dB Margin"));
                        map.put("Mast",jsonObject1.getString("Mast"));
                        map.put("Connectorization",jsonObject1.getString("Connectorization"));
                        map.put("Remote",jsonObject1.getString("Remote"));
                        map.put("NC %",jsonObject1.getString("NC %"));
                        map.put("Upgrade",jsonObject1.getString("Upgrade"));
                        map.put("Live TV",jsonObject1.getString("Live TV"));
                        map.put("Live TV Via Recharge",jsonObject1.getString("Live TV Via Recharge"));
                        map.put("Add-On",jsonObject1.getString("Add-On"));
                        map.put("LDP",jsonObject1.getString("LDP"));
                        map.put("NPS",jsonObject1.getString("NPS"));
                        map.put("NPS Score",jsonObject1.getString("NPS Score"));



                        installerList.add(map);

                    }
                    Log.e( TAG+" installerList123", String.valueOf(installerList.size()));
                    // A new adapter is made on each successful load instead of updating the
                    // existing one.
                    installAdapter=new InstallAdapter(context,installerList);
                    recyclerview_isp_installer.setLayoutManager(new LinearLayoutManager(context));
                    recyclerview_isp_installer.setAdapter(installAdapter);
                    // The report view is shown only after the whole array has been parsed without
                    // an exception.
                    linear_data.setVisibility(View.VISIBLE);
                    relative_no_data.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();

                    // The "no data" view is shown only when no row was parsed; if some rows were
                    // added before the failure, the views are left as they were and no adapter is
                    // set.
                    if (installerList.size() == 0) {
                        Log.e("helllll","hoiiii");
                       relative_no_data.setVisibility(View.VISIBLE);
                        linear_data.setVisibility(View.GONE);

                    }
                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error shows the "no data" view and hides the report, whatever the type.
                progressDialog.dismiss();
                relative_no_data.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.GONE);

                NetworkResponse response  = error.networkResponse;
                // The first matching type picks the toast text; server and auth failures are both
                // shown as "No data Available".
                if (error instanceof NetworkError) {
                    Log.e("internet","internet connect");
                    Toast.makeText(context,"Cannot connect to Internet...Please check your connection!",Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    Toast.makeText(context,"No data Available",Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(context,"No data Available",Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(context,"Parsing error! Please try again after some time!!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context,"Cannot connect to Internet...Please check your connection!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context,"Connection TimeOut! Please check your internet connection.",Toast.LENGTH_SHORT).show();
                }

                Log.e(TAG, "onErrorResponse: " + error.toString());

            }
        }){

            // The same fixed CLIENT_KEY header as the spinner requests.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CLIENT_KEY","1234567890123456789012345678901234567890");
                return params;
            }
        };

        // The app's shared request queue. Caching is disabled so that every selection asks
        // the server again instead of reusing an earlier report.
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }


    /**
     * Reports whether the active network is connected. Returns false when there is no active
     * network or when anything throws, for example when getActivity returns null before the
     * fragment is attached.
     */
    public boolean isNetworkAvailable() {
        boolean isNetWork=false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no default network exists, which counts as
            // offline.
            isNetWork = networkInfo != null && networkInfo.isConnected();
        }
        catch(Exception e)
        {

        }
      // Stays false if the try block threw, because the catch leaves the default value untouched.
      return isNetWork;

    }
}
