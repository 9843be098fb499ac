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
import android.widget.Button;
import android.widget.ImageView;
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
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.adapter.TodoAdapter;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TODOFragment extends Fragment {
    View view;
    RecyclerView todorecyclerview;
    TextView nodata_tv;
    /**
     * Chosen once in initialize from the session, either the username or the u_id, and appended to
     * the request URL on every fetch.
     */
    String user_id;
    HashMap<String, String> userDetails;
    ImageView nodata_img;
    ProgressDialog progressDialog;
    RelativeLayout todolist_relative,relative_no_data,datalayout_connection,internet_connection_layout;
    SessionManager session;
    Button retry_connection_btn;
    public static String TAG = TODOFragment.class.getSimpleName();
    /**
     * Rebuilt on each successful response: cleared, refilled with one map of five string keys per
     * item, then passed to a fresh adapter.
     */
    List<HashMap<String, String>> todolist = new ArrayList<HashMap<String, String>>();
    TodoAdapter todoAdapter;

    public TODOFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_todo, container, false);

        // Must run before the listener below is attached, because it is what assigns
        // retry_connection_btn.
        initialize();

        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each tap, so a retry only sends a request when
                // a network is reported as connected.
                if (isNetworkAvailable()) {
                    getTodolistAPI();
                    internet_connection_layout.setVisibility(View.GONE);
                    datalayout_connection.setVisibility(View.VISIBLE);
                } else {
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    datalayout_connection.setVisibility(View.GONE);
                }

            }
        });
        return view;
    }

    /**
     * Views are looked up before the connectivity branch toggles them, and the session is read
     * before getTodolistAPI, because that method builds its URL from user_id.
     */
    private void initialize() {
        todorecyclerview=(RecyclerView)view.findViewById(R.id.todorecyclerview);
        nodata_tv=(TextView) view.findViewById(R.id.no_data_tv);
        nodata_img=(ImageView)view.findViewById(R.id.no_data_img);
        todolist_relative=(RelativeLayout)view.findViewById(R.id.todolist_relative);
        relative_no_data=(RelativeLayout)view.findViewById(R.id.relative_no_data);
        datalayout_connection=(RelativeLayout)view.findViewById(R.id.todolist_relative);
        internet_connection_layout=(RelativeLayout)view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=(Button)view.findViewById(R.id.retry_connection_btn);
        progressDialog=new ProgressDialog(getActivity());
        session=new SessionManager(getActivity());
        userDetails=session.getUserDetails();
        // Calling equals on the literal keeps this false rather than throwing when the "auth"
        // entry is missing. An auth value of "4" selects the username as the id; any other value
        // selects u_id.
        if("4".equals(userDetails.get("auth"))){
            user_id=userDetails.get("username");
        }else{
            user_id=userDetails.get("u_id");
        }
        Log.e("KEY_UID",""+userDetails.get("u_id"));
        if (isNetworkAvailable()) {
            Log.e("hiii","hello");
            getTodolistAPI();
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii","hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }
    }

    /**
     * Each call shows the dialog and sends one uncached GET through the app's shared request queue.
     */
    private void getTodolistAPI() {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ",user_id);
        String activitylist_Url = Tataskykpi_api.todogetapi+"?user_id="+user_id;
        Log.e("URL",activitylist_Url);
        StringRequest activitylistrequest = new StringRequest(Request.Method.GET, activitylist_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The dialog is dismissed first in every case. The method then returns if the
                // fragment is no longer attached, so no view update or adapter creation runs
                // against a null context.
                if (getActivity() == null) {
                    return;
                }
                Log.e("todolistresponse",response);
                // Clearing first means a repeated fetch, for example from the retry button,
                // replaces the rows instead of appending duplicates.
                todolist.clear();

                        // An object with a "message" field means there is nothing to show
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String message=jsonObject.getString("message");
                            todolist_relative.setVisibility(View.GONE);
                            relative_no_data.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                try {
                    JSONArray mainArray = new JSONArray(response);

                    JSONObject mainObject = null;
                    for (int i = 0; i < mainArray.length(); i++) {
                        mainObject = mainArray.getJSONObject(i);
                        Log.e("todolist mainObject", "" + mainObject);

                        HashMap<String, String> todolistmap = new HashMap<String, String>();

                        todolistmap.put("assign_to_do_id", mainObject.getString("assign_to_do_id"));
                        todolistmap.put("assign_to", mainObject.getString("assign_to"));
                        todolistmap.put("code", mainObject.getString("code"));
                        todolistmap.put("to_do_list", mainObject.getString("to_do_list"));
                        todolistmap.put("created_on", mainObject.getString("created_on"));

                        todolist.add(todolistmap);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter and layout manager are attached on every response rather than
                // updating the existing adapter.
                todoAdapter = new TodoAdapter(getActivity(), todolist);
                todorecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                todorecyclerview.setAdapter(todoAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }

                    // Every failure, whatever its type, first swaps the list layout for the
                    // no-data layout before the type-specific toast below.
                    todolist_relative.setVisibility(View.GONE);
                    relative_no_data.setVisibility(View.VISIBLE);




                // Holds the raw HTTP response attached to the error, which the server and auth
                // branches read to get the error body.
                NetworkResponse response = error.networkResponse;
                // Volley error subclasses are tested in this order, and only the first matching
                // branch shows a toast; an error of any other type gets no toast, only the log
                // line at the end.
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    String Message = null;

                    // The error body is decoded with the platform default charset, and
                    // LoginActivity.trimMessage pulls its "message" field out for the toast.
                    String jsonError = new String(response.data);

                    Message = LoginActivity.trimMessage(jsonError, "message");
                    Log.e("json1221", "" + Message);



                    Toast.makeText(getActivity(), Message, Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    String Message = null;

                    String jsonError = new String(response.data);

                    Message = LoginActivity.trimMessage(jsonError, "message");
                    Log.e("json1221", "" + Message);



                    Toast.makeText(getActivity(), Message, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                Log.e("Category", "onErrorResponse: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");

                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        // With caching disabled, each call goes to the server instead of being answered from
        // Volley's response cache.
        activitylistrequest.setShouldCache(false);
        requestQueue.add(activitylistrequest);
    }

    /**
     * Any exception is swallowed and reported as no network. This includes a call made when
     * getActivity() returns null after the fragment detaches.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
