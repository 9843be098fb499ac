/*
 * Builds a dashboard whose header and panels depend on the role code stored in the session under
 * "auth", and swaps its body for a retry panel when no network is active. On creation, and again
 * on each retry tap, codes "4" and "3" show the ASI panel and send a GET that loads the bottom
 * performer, store its details through KPISharedPreference and show the name. Code "5" only
 * relabels the header. A tile tap either opens a performance activity and finishes the host
 * activity, or replaces the fragment in frame_container and retitles the action bar. The fields
 * vendor_id and novalue, written by those load callbacks, decide what the bottom-performer tile
 * does later.
 */
package com.torlalin.kpi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.torlalin.kpi.HomeActivity;
import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.ASIPerformanceActivity;
import com.torlalin.kpi.activity.BottomPerformanceActivity;
import com.torlalin.kpi.activity.ISPPerformanceActivity;
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.session.KPISharedPreference;
import com.torlalin.kpi.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for every tile, and onClick tells the tiles apart by view id.
 * The retry button has its own anonymous listener, which repeats the startup branch.
 */
public class Dashboard extends Fragment implements View.OnClickListener {
    public static String TAG = "DashBoard";
    LinearLayout performance_layout, dump_layout,asi_to_do_list,asi_dump,
            isp_performance_layout,todolist_layout,asi_performance;
    RelativeLayout isp_layout, kpi1_layout, buttom_layout,Dashboard_relative,internet_connection_layout;
    String title;
    LinearLayout asi_bottom_performance,asi_asi_isp_performance;
    ProgressDialog progressDialog;
    TextView permance_tv,bottom_name;
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * novalue starts as "" and becomes "no data" when a bottom-performer load fails. Only the
     * bottom-performer tile reads it. vendor_id stays null until a successful load writes it, and
     * later loads overwrite it.
     */
    String user_id, username, auth_id, asi_id, vendor_id,novalue="";
    ScrollView dash_board_layout;
    RelativeLayout relative_data_asi;
    Button retry_connection_btn;
    /**
     * Created once per view in onCreateView. Its setters take a Context, which the load callbacks
     * supply with getContext().
     */
    KPISharedPreference kpiSharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        performance_layout = (LinearLayout) view.findViewById(R.id.performance_layout);
        todolist_layout = (LinearLayout) view.findViewById(R.id.todolist_layout);
        dump_layout = (LinearLayout) view.findViewById(R.id.dump_layout);
        isp_layout = (RelativeLayout) view.findViewById(R.id.isp_layout);
        kpi1_layout = (RelativeLayout) view.findViewById(R.id.kpi1_layout);
        buttom_layout = (RelativeLayout) view.findViewById(R.id.buttom_layout);
        asi_performance = (LinearLayout) view.findViewById(R.id.asi_performance);
        isp_performance_layout = (LinearLayout) view.findViewById(R.id.isp_performance_layout);
        asi_to_do_list = (LinearLayout) view.findViewById(R.id.asi_to_do_list);
        asi_dump = (LinearLayout) view.findViewById(R.id.asi_dump);
        asi_asi_isp_performance = (LinearLayout) view.findViewById(R.id.asi_asi_isp_performance);
        asi_bottom_performance = (LinearLayout) view.findViewById(R.id.asi_bottom_performance1);
        permance_tv = (TextView) view.findViewById(R.id.permance_tv);
        Dashboard_relative = (RelativeLayout) view.findViewById(R.id.Dashboard_relative);
        relative_data_asi = (RelativeLayout) view.findViewById(R.id.relative_data_asi);
        dash_board_layout = (ScrollView) view.findViewById(R.id.dash_board_layout);
        internet_connection_layout = (RelativeLayout) view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn = (Button) view.findViewById(R.id.retry_connection_btn);
        bottom_name = (TextView) view.findViewById(R.id.bottom_name);
        kpiSharedPreference=new KPISharedPreference();


        // One dialog per view, shared by all four request methods. Each method sets the message
        // and shows it before queuing, and each of its callbacks dismisses it first.
        progressDialog = new ProgressDialog(getActivity());
        session = new SessionManager(getActivity());
        // The session is read once here. auth_id is later compared with "4", "5" and "3" in this
        // method, in the retry listener and in onClick. A code outside those three leaves every
        // panel as inflated and sends no request.
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        auth_id = userDetails.get("auth");
        asi_id = userDetails.get("company_id");

        // Hidden for every role, before the role branch runs.
        kpi1_layout.setVisibility(View.GONE);

        // When offline, only the retry panel is shown and no request is sent, so vendor_id stays
        // null and novalue stays "" until a retry succeeds.
        if (isNetworkAvailable()) {
            Log.e("hiii","hello");
            // Code "4" hides Dashboard_relative, shows the ASI panel, and loads the bottom
            // performer with the username sent as asi_code. The answer's vendor_id key fills
            // vendor_id.
            if (auth_id.equals("4")) {
                internet_connection_layout.setVisibility(View.GONE);
                dash_board_layout.setVisibility(View.VISIBLE);
                permance_tv.setText("ASI Performance");
                relative_data_asi.setVisibility(View.VISIBLE);
                Dashboard_relative.setVisibility(View.GONE);
                bootomperformance(username);
            } else if (auth_id.equals("5")) {
                internet_connection_layout.setVisibility(View.GONE);
                dash_board_layout.setVisibility(View.VISIBLE);
                relative_data_asi.setVisibility(View.GONE);
                permance_tv.setText("ISP Performance");
            } else if (auth_id.equals("3")) {
                internet_connection_layout.setVisibility(View.GONE);
                dash_board_layout.setVisibility(View.VISIBLE);
                permance_tv.setText("ASI Performance");
                relative_data_asi.setVisibility(View.VISIBLE);
                Dashboard_relative.setVisibility(View.GONE);
                bootomASIperformance(username);
            }
        } else {
            Log.e("hiii","hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            dash_board_layout.setVisibility(View.GONE);
        }
        // Listeners are attached on both branches, so the retry button works after an offline
        // start.
        listioner();
        return view;
    }

    private void listioner() {
        performance_layout.setOnClickListener(this);
        todolist_layout.setOnClickListener(this);
        dump_layout.setOnClickListener(this);
        isp_layout.setOnClickListener(this);
        kpi1_layout.setOnClickListener(this);
        buttom_layout.setOnClickListener(this);
        asi_performance.setOnClickListener(this);
        asi_to_do_list.setOnClickListener(this);
        isp_performance_layout.setOnClickListener(this);
        asi_dump.setOnClickListener(this);
        asi_asi_isp_performance.setOnClickListener(this);
        asi_bottom_performance.setOnClickListener(this);
        // Each tap repeats the network check and role branch. While online, every tap for codes
        // "4" and "3" shows the dialog again and queues a new load, so repeated taps send repeated
        // requests.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Log.e("hiii","hello");
                    if (auth_id.equals("4")) {
                        internet_connection_layout.setVisibility(View.GONE);
                        dash_board_layout.setVisibility(View.VISIBLE);
                        permance_tv.setText("ASI Performance");
                        relative_data_asi.setVisibility(View.VISIBLE);
                        Dashboard_relative.setVisibility(View.GONE);
                        bootomperformance(username);
                    } else if (auth_id.equals("5")) {
                        internet_connection_layout.setVisibility(View.GONE);
                        dash_board_layout.setVisibility(View.VISIBLE);
                        relative_data_asi.setVisibility(View.GONE);
                        permance_tv.setText("ISP Performance");
                    } else if (auth_id.equals("3")) {
                        internet_connection_layout.setVisibility(View.GONE);
                        dash_board_layout.setVisibility(View.VISIBLE);
                        permance_tv.setText("ASI Performance");
                        relative_data_asi.setVisibility(View.VISIBLE);
                        Dashboard_relative.setVisibility(View.GONE);
                        bootomASIperformance(username);
                    }
                } else {
                    Log.e("hiii","hello1223");
                    internet_connection_layout.setVisibility(View.VISIBLE);
                    dash_board_layout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.performance_layout:
                Log.e("hiitest", "testing");
                // Finishing the host activity means Back from the new screen does not return here.
                // The fragment is then destroyed, and onDestroy dismisses any dialog still
                // showing.
                Intent i = new Intent(getActivity(), ISPPerformanceActivity.class);
                startActivity(i);
                getActivity().finish();
                break;
            case R.id.todolist_layout:
                Log.e("hiitest", "testing");
                // title must be set before updateDisplay, which reads this field for the
                // action-bar title.
                title = getString(R.string.to_do_list);
                // HomeActivity's static fields are set before the swap so they match the screen
                // being shown. The to-do tiles use index 8, and the dump tiles use index 7.
                HomeActivity.navItemIndex = 8;
                HomeActivity.Current_TAG = TODOFragment.TAG;
                updateDisplay(new TODOFragment());
                break;

            case R.id.dump_layout:
                Log.e("hiitest", "testing");
                title = getString(R.string.dump);
                HomeActivity.navItemIndex = 7;
                HomeActivity.Current_TAG = DumpFragment.TAG;
                updateDisplay(new DumpFragment());
                break;

            // Codes "4" and "3" open ASIPerformanceActivity, and code "5" opens
            // ISPPerformanceActivity. Each branch breaks from inside its if.
            case R.id.asi_performance:
                Log.e("hiitest", "testing");
                if (auth_id.equals("4")) {
                    Intent intent = new Intent(getActivity(), ASIPerformanceActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                } else if (auth_id.equals("5")) {
                    Intent intent = new Intent(getActivity(), ISPPerformanceActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                } else if (auth_id.equals("3")) {
                    Intent intent = new Intent(getActivity(), ASIPerformanceActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                }
                // any other role falls through to the to-do list

             case R.id.asi_to_do_list:
                Log.e("hiitest", "testing");
                title = getString(R.string.to_do_list);
                HomeActivity.navItemIndex = 8;
                HomeActivity.Current_TAG = TODOFragment.TAG;
                updateDisplay(new TODOFragment());
                break;

             case R.id.asi_dump:
                // Same target as dump_layout: the dump screen with index 7.
                Log.e("hiitest", "testing");
                title = getString(R.string.dump);
                HomeActivity.navItemIndex = 7;
                HomeActivity.Current_TAG = DumpFragment.TAG;
                updateDisplay(new DumpFragment());
                break;

             case R.id.asi_asi_isp_performance:
                // Opens ISPPerformanceActivity for every role, with no role check.
                Intent i1 = new Intent(getActivity(), ISPPerformanceActivity.class);
                startActivity(i1);
                getActivity().finish();
                break;

            case R.id.asi_bottom_performance1:
                Log.e("hiitest", "testing");
                // An empty novalue means no load has failed yet. That also holds after an offline
                // start or for code "5", when no load ran at all. vendor_id then carries whatever
                // the last successful load stored, or null if none finished.
                if (novalue.equals("")) {
                    Log.e("novalue",""+novalue);
                    if (auth_id.equals("4")) {
                        // The check request is queued and the activity is finished at once, so its
                        // response is only logged and does not affect what is shown; the dialog goes
                        // in onDestroy. Code "5" does nothing here.
                        openbootomperformance(vendor_id);
                        Intent i2 = new Intent(getActivity(), BottomPerformanceActivity.class);
                        startActivity(i2);
                        getActivity().finish();
                    } else if (auth_id.equals("3")) {
                        // For code "3", vendor_id holds the asi_code read by bootomASIperformance,
                        // and it is sent to the ASM check endpoint.
                        openASIbootomperformance(vendor_id);
                        Intent i2 = new Intent(getActivity(), BottomPerformanceActivity.class);
                        startActivity(i2);
                        getActivity().finish();
                    }
                } else {
                    // novalue is written only by the error listeners and is never set back to ""
                    // here. After one failed load, this tile shows the toast even if a later retry
                    // succeeds.
                    Toast.makeText(getActivity(),"No bottom performer",Toast.LENGTH_SHORT).show();
                }
                break;



            default:
                break;
        }
    }

    /**
     * The new fragment is swapped into frame_container, and the action bar is retitled from the
     * title field. The host must be an AppCompatActivity with a support action bar and a
     * frame_container view. commit() only schedules the transaction, while the title changes right
     * away.
     */
    private void updateDisplay(Fragment fr) {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fr).commit();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /**
     * Sends a GET to the check endpoint, with the parameter as vendor_id. The parameter shadows
     * the user_id field, and the log line prints the username field instead. A successful answer
     * is only logged.
     */
    private void openbootomperformance(final String user_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", username);
        // The value is appended without URL encoding. A null vendor_id is appended as the text
        // "null", for example "?vendor_id=null".
        String url = Tataskykpi_api.Asi_list_checkbuttomperformanceasi + "?vendor_id=" + user_id;
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                              @Override
                              public void onResponse(String response) {
                                  progressDialog.dismiss();
                                  Log.e("todolistresponse", response);
                              }
                          }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The callback can arrive after the fragment is detached. Toasts need the activity
                // as Context, so the handler stops here when the activity is gone, after the
                // dialog has already been dismissed.
                if (getActivity() == null) {
                    return;
                }
                // networkResponse is null when no HTTP response arrived. The 404 check below tests
                // for that before reading it.
                NetworkResponse response = error.networkResponse;
                String json = null;
                // Only the first matching instanceof branch runs, so the order of the branches
                // decides which message an error gets.
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    // The body bytes are decoded with the platform default charset and passed,
                    // with the key "message", to LoginActivity.trimMessage. The toast shows
                    // whatever that call returns.
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    // Both arms leave data equal to json, so the toast text is exactly
                    // trimMessage's result.
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();


                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                if (response != null && response.statusCode == 404) {
                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request from this fragment sends the same fixed CLIENT_KEY header and no
                // other header.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }

        };
        // The app's shared queue, and caching is turned off, so every call goes to the network.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Works like openbootomperformance, but calls the ASM check endpoint and sends the value as
     * asi_code. The answer is only logged, and the error handling is the same apart from the
     * TimeoutError branch.
     */
    private void openASIbootomperformance(final String asi_code) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", username);
        String url = Tataskykpi_api.Asm_list_checkbuttomperformanceasm + "?asi_code=" + asi_code;
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                              @Override
                              public void onResponse(String response) {
                                  progressDialog.dismiss();
                                  Log.e("todolistresponse", response);
                              }
                          }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // This stops on a detached fragment before any toast needs the activity.
                if (getActivity() == null) {
                    return;
                }
                NetworkResponse response = error.networkResponse;
                String json = null;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    // Same decoding as the other handlers: default charset, "message" key through
                    // trimMessage, and the result is toasted.
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();


                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                if (response != null && response.statusCode == 404) {
                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Sends a GET to the ASM bottom-performance endpoint with the username as asm_code. A
     * successful answer is parsed as one flat JSON object. Its asi_code becomes vendor_id, and
     * five values are stored through KPISharedPreference. The name is shown trimmed and
     * upper-cased, so "  ab  " appears as "AB".
     */
    private void bootomASIperformance(final String user_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", username);
        String url = Tataskykpi_api.Asm_list_getbuttomperformanceasm + "?asm_code=" + user_id;
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                              @Override
                              public void onResponse(String response) {
                                  progressDialog.dismiss();
                                  // Views and preferences need an attached fragment, so a late
                                  // answer after detach is dropped, with only the dialog
                                  // dismissed.
                                  if (getActivity() == null) {
                                      return;
                                  }
                                  Log.e("todolistresponse", response);

                                  try {
                                      // getString throws JSONException for a missing key.
                                      // vendor_id is assigned first, so if a later key is missing,
                                      // vendor_id is already updated while no preference is
                                      // written and the name is not shown.
                                      JSONObject jsonObject = new JSONObject(response);
                                      vendor_id = jsonObject.getString("asi_code");
                                      String first_name = jsonObject.getString("first_name");
                                      Log.e("first_name",""+first_name);
                                      String email = jsonObject.getString("email");
                                      String phone_number = jsonObject.getString("phone_number");
                                      // This local shadows both the method parameter and the
                                      // field. It is the value passed to setuserid.
                                      String user_id = jsonObject.getString("user_id");



                                      // These writes run only after all five keys have been read,
                                      // so the stored values come from one answer.
                                      kpiSharedPreference.setVendorid(getContext(),vendor_id);
                                      kpiSharedPreference.setVendorname(getContext(),first_name);
                                      kpiSharedPreference.setemail(getContext(),email);
                                      kpiSharedPreference.setmobilenumber(getContext(),phone_number);
                                      kpiSharedPreference.setuserid(getContext(),user_id);
                                      bottom_name.setText(first_name.trim().toUpperCase());
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }

                              }
                          }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Any error type on an attached fragment, including a timeout, marks the bottom
                // performer as missing. From then on, the bottom tile shows a toast instead of
                // opening its activity.
                novalue="no data";
                NetworkResponse response = error.networkResponse;
                String json = null;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();


                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    // Unlike the two check methods, the load methods show a toast when the request
                    // times out.
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                // A 404 reads the "data" key into json, which is not used after this point.
                if (response != null && response.statusCode == 404) {
                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");

                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Works like bootomASIperformance, but calls the ASI endpoint with the username as asi_code
     * and reads vendor_id from the vendor_id key. For code "4", that value is later sent to
     * openbootomperformance.
     */
    private void bootomperformance(final String user_id) {
        progressDialog.setMessage("Loading...please wait");
        progressDialog.show();
        Log.e("user_id ", username);
        String url = Tataskykpi_api.Asi_list_getbuttomperformanceasi + "?asi_code=" + user_id;
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                              @Override
                              public void onResponse(String response) {
                                  // The dialog is dismissed before the detach check, so it closes
                                  // even when the answer is dropped.
                                  progressDialog.dismiss();
                                  if (getActivity() == null) {
                                      return;
                                  }
                                  Log.e("todolistresponse", response);

                                  try {
                                      JSONObject jsonObject = new JSONObject(response);
                                      // If any of the following keys is missing, vendor_id still
                                      // holds the new value, but the preferences and the name
                                      // label keep their old contents.
                                      vendor_id = jsonObject.getString("vendor_id");
                                      String first_name = jsonObject.getString("first_name");
                                      String email = jsonObject.getString("email");
                                      String phone_number = jsonObject.getString("phone_number");
                                      String user_id = jsonObject.getString("user_id");

                                      kpiSharedPreference.setVendorid(getContext(),vendor_id);
                                      kpiSharedPreference.setVendorname(getContext(),first_name);
                                      kpiSharedPreference.setemail(getContext(),email);
                                      kpiSharedPreference.setmobilenumber(getContext(),phone_number);
                                      kpiSharedPreference.setuserid(getContext(),user_id);
                                      bottom_name.setText(first_name.trim().toUpperCase());
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }

                              }
                          }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Any error, on an attached fragment only, switches the bottom tile to its toast.
                novalue="no data";
                NetworkResponse response = error.networkResponse;
                String json = null;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();


                } else if (error instanceof AuthFailureError) {
                    json = LoginActivity.trimMessage(new String(response.data), "message");
                    Log.e("json1221", "" + json);
                    String data = "";
                    if (json != null) {
                        data = json;
                    } else {
                        data = null;
                    }
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                if (response != null && response.statusCode == 404) {
                    json = LoginActivity.trimMessage(new String(response.data), "data");
                    Log.e("testting", "testting");
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }

        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception,
     * such as a detached fragment with no activity, is swallowed and gives false. Callers then
     * show the retry panel.
     */
    public boolean isNetworkAvailable() {
        boolean IsAvailable = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                IsAvailable = true;
            } else {
                IsAvailable = false;
            }
        } catch (Exception e) {
        }
        return IsAvailable;
    }

    /** A tile that finishes the activity leaves no loading dialog behind it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

}
