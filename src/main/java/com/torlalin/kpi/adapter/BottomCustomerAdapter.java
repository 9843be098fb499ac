/*
 * Fills customer_items rows for a RecyclerView from a list of string maps and colours each row's
 * FTD and MTD cells against the row's benchmark. onBindViewHolder shows abbr, bm, fd, md and
 * commit, with any '%' stripped from the three numeric values. It then parses those values to
 * doubles and paints each cell red when bm is higher and green otherwise. The met cell reads Yes
 * only when both cells are green. Two private methods send a PUT built from the shared asi_id and
 * the fields column_id and editdata. On success they ask the fragment named by tag to reload its
 * list for asi_id, through that fragment's static ISPcustomerAPI. The context, ids and tag are
 * static, so every instance uses whatever the latest constructor call stored.
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torlalin.kpi.fragment.BIFragment;
import com.torlalin.kpi.fragment.CustomerFragment;
import com.torlalin.kpi.fragment.ISPBIFragment;
import com.torlalin.kpi.fragment.ISPCustomerFragment;
import com.torlalin.kpi.fragment.ISPQualityFragment;
import com.torlalin.kpi.fragment.QualityFragment;
import com.torlalin.kpi.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomCustomerAdapter extends RecyclerView.Adapter<BottomCustomerAdapter.MyViewHolder> {
    /**
     * column_id and editdata become the param and commit form fields of both PUT requests; Volley
     * reads them only when it builds the body, so they must be set by then.
     */
    String column_id, editdata, datadec;
    /**
     * Rows shown by the adapter; the constructor swaps this empty default for the caller's own
     * list, not a copy.
     */
    List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();
    /**
     * Static: each new adapter replaces the context that every instance uses for toasts, colour
     * lookups and the request queue.
     */
    static Context c;
    /**
     * Pass flags for the FTD and MTD cells, 1 when green; onBindViewHolder sets both before
     * reading them, so nothing carries over from one row to the next.
     */
    int index, index1;
    SessionManager session;
    HashMap<String, String> userDetails;
    /**
     * Static like c, so the most recent constructor call decides which asi_id is sent and which
     * fragment tag is refreshed, for all instances.
     */
    static String auth_id, asi_id, tag;
    /**
     * Keeps the caller's list by reference and overwrites the shared static context, ids and tag;
     * the size log needs a non-null list.
     */
    public BottomCustomerAdapter(Context context1, List<HashMap<String, String>> ispcustomerlist1, String auth_id1, String asi_id1, String tag1) {
        c = context1;
        ispcustomerlist = ispcustomerlist1;
        auth_id = auth_id1;
        asi_id = asi_id1;
        tag = tag1;
        Log.e("samplelist", "" + ispcustomerlist.size());
        Log.e("auth_id", "" + auth_id);
        Log.e("asi_id", "" + asi_id);
    }


    @Override
    public BottomCustomerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to RecyclerView while still using parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomCustomerAdapter.MyViewHolder holder, final int position) {
        // Each row needs abbr, bm, fd, md and commit; a missing abbr, bm, fd or md yields null and
        // the call on it throws, while commit is shown exactly as stored.
        holder.prm_tv.setText(ispcustomerlist.get(position).get("abbr").toUpperCase());
        holder.bm_tv.setText((ispcustomerlist.get(position).get("bm").replace("%", "")));
        holder.ftd_tv.setText((ispcustomerlist.get(position).get("fd").replace("%", "")));
        holder.mtd_tv.setText((ispcustomerlist.get(position).get("md").replace("%", "")));
        holder.com_tv.setText((ispcustomerlist.get(position).get("commit")));
        String bm = ispcustomerlist.get(position).get("bm");
        String ft = ispcustomerlist.get(position).get("fd");
        String mt = ispcustomerlist.get(position).get("md");

        // An empty "fd" or "md" shows as 0.00 and counts as zero. An empty "bm" gets no such
        // default, so the parseDouble below throws on it.
        if (ft.equals("")) {
            ft = "0.00";
            holder.ftd_tv.setText("0.00");
        }
        if (mt.equals("")) {
            mt = "0.00";
            holder.mtd_tv.setText("0.00");

        }

        // The values are compared with their decimals, after any '%' is stripped. For example,
        // "97.85%" becomes 97.85, which is above 97.10.
        double bmValue = Double.parseDouble(bm.replace("%", ""));

        double fdValue = Double.parseDouble(ft.replace("%", ""));

        double mdValue = Double.parseDouble(mt.replace("%", ""));

        Log.e("green", "green"+bmValue);

        Log.e("green", "green"+fdValue);

        // A tie counts as met: bm 95 against fd 95.00 makes this test false, so the cell goes
        // green. An empty fd, read as 0.00, turns the cell red for any positive bm.
        if (bmValue > fdValue) {
            holder.ftd_tv.setBackgroundResource(R.color.red);
            // The green branch sets the text back to the colour of the other cells, so a recycled
            // holder doesn't keep this white.
            holder.ftd_tv.setTextColor(c.getResources().getColor(R.color.white));
            index = 0;
        } else {
            holder.ftd_tv.setBackgroundResource(R.color.green);
            holder.ftd_tv.setTextColor(holder.bm_tv.getTextColors());
            index = 1;
        }

        // Same test for MTD: bm 95.5 against md 94.8 paints the cell red with white text and sets
        // index1 to 0.
        if (bmValue > mdValue) {
            holder.mtd_tv.setBackgroundResource(R.color.red);
            holder.mtd_tv.setTextColor(c.getResources().getColor(R.color.white));

            index1 = 0;
        } else {
            holder.mtd_tv.setBackgroundResource(R.color.green);
            holder.mtd_tv.setTextColor(holder.bm_tv.getTextColors());
            index1 = 1;
        }


        // Both cells must be green: bm 95, fd 96.2 and md 95 give Yes, while md 94.9 with the same
        // bm and fd gives No.
        if (index1 == 1 && index == 1) {
            holder.met_tv.setText("Yes");
        } else {
            holder.met_tv.setText("No");

        }

    }



    /**
     * Sends a PUT to Upload_asi_detail_editasicommit with asi_code, param and commit as form
     * fields; the reply body is only logged and serves as the signal to reload.
     */
    private void EditASIAPI() {


        final String url = Tataskykpi_api.Upload_asi_detail_editasicommit;
        Log.e("URL", url);

        StringRequest strRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("todolistresponse", response);


                        // tag picks which fragment's static ISPcustomerAPI reloads data for
                        // asi_id; a tag matching none of the six names leaves every list as it is.
                        if (tag.equals("CustomerFragment")) {
                            CustomerFragment.ISPcustomerAPI(asi_id);


                        } else if (tag.equals("BIFragment")) {
                            BIFragment.ISPcustomerAPI(asi_id);

                        } else if (tag.equals("QualityFragment")) {
                            QualityFragment.ISPcustomerAPI(asi_id);

                        } else if (tag.equals("ISPCustomerFragment")) {
                            ISPCustomerFragment.ISPcustomerAPI(asi_id);

                        } else if (tag.equals("ISPQualityFragment")) {
                            ISPQualityFragment.ISPcustomerAPI(asi_id);
                        } else if (tag.equals("ISPBIFragment")) {
                            ISPBIFragment.ISPcustomerAPI(asi_id);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Each Volley error type gets its own toast; for server and auth failures,
                        // the body is passed to LoginActivity.trimMessage with the key message,
                        // and its result is shown.
                        String jsonError = null;
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof NetworkError) {
                            Log.e("internet", "internet connect");
                            Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            jsonError = LoginActivity.trimMessage(new String(response.data), "message");
                            Log.e("json1221", "" + jsonError);
                            Toast.makeText(c, jsonError, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            jsonError = LoginActivity.trimMessage(new String(response.data), "message");
                            Log.e("json1221", "" + jsonError);
                            Toast.makeText(c, jsonError, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(c, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(c, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("Category", "onErrorResponse: " + error.toString());
                        if (response != null && response.statusCode == 404) {
                            String data = LoginActivity.trimMessage(new String(response.data), "data");
                            Log.e("testting", "testting");

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("asi_code", asi_id);
                params.put("param", column_id);
                params.put("commit", editdata);
                Log.e("ediii", "" + params);
                return params;

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                return params;
            }
        };


        // The app's one shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(c);
        // Keeps the reply out of Volley's cache in both directions, so each edit goes to the
        // server and no stored answer is replayed.
        strRequest.setShouldCache(false);
        // Adding to the queue returns at once; the listeners above run later, when the reply or
        // error arrives.
        requestQueue.add(strRequest);

    }


    /**
     * Works like EditASIAPI except for the endpoint, Upload_isp_detail_editcommit, and the name of
     * the field that carries asi_id.
     */
    private void EditAPI() {


        final String url = Tataskykpi_api.Upload_isp_detail_editcommit;
        Log.e("URL", url);

        StringRequest strRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("todolistresponse", response);


                        // Same tag dispatch as in EditASIAPI: the matching fragment reloads its
                        // list for the shared asi_id.
                        if (tag.equals("CustomerFragment")) {
                            CustomerFragment.ISPcustomerAPI(asi_id);

                        } else if (tag.equals("BIFragment")) {
                            BIFragment.ISPcustomerAPI(asi_id);
                        } else if (tag.equals("QualityFragment")) {
                            QualityFragment.ISPcustomerAPI(asi_id);
                        } else if (tag.equals("ISPCustomerFragment")) {
                            ISPCustomerFragment.ISPcustomerAPI(asi_id);
                        } else if (tag.equals("ISPQualityFragment")) {
                            ISPQualityFragment.ISPcustomerAPI(asi_id);
                        } else if (tag.equals("ISPBIFragment")) {
                            ISPBIFragment.ISPcustomerAPI(asi_id);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String jsonError = null;
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof NetworkError) {
                            Log.e("internet", "internet connect");
                            Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            jsonError = LoginActivity.trimMessage(new String(response.data), "message");
                            Log.e("json1221", "" + jsonError);
                            Toast.makeText(c, jsonError, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            jsonError = LoginActivity.trimMessage(new String(response.data), "message");
                            Log.e("json1221", "" + jsonError);
                            Toast.makeText(c, jsonError, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(c, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(c, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("Category", "onErrorResponse: " + error.toString());
                        if (response != null && response.statusCode == 404) {
                            String data = LoginActivity.trimMessage(new String(response.data), "data");
                            Log.e("testting", "testting");

                        }
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The shared asi_id goes out under vendor_id here rather than asi_code.
                params.put("vendor_id", asi_id);
                params.put("param", column_id);
                params.put("commit", editdata);
                Log.e("ediii", "" + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "CLIENT_KEY_PLACEHOLDER");
                return params;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue(c);
        strRequest.setShouldCache(false);
        requestQueue.add(strRequest);

    }


    /**
     * Looks up the six cells once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView prm_tv, bm_tv, ftd_tv, mtd_tv, com_tv, met_tv;

        public MyViewHolder(View view) {
            super(view);
            prm_tv = (TextView) view.findViewById(R.id.prm_tv);
            bm_tv = (TextView) view.findViewById(R.id.bm_tv);
            ftd_tv = (TextView) view.findViewById(R.id.ftd_tv);
            mtd_tv = (TextView) view.findViewById(R.id.mtd_tv);
            com_tv = (TextView) view.findViewById(R.id.com_tv);
            met_tv = (TextView) view.findViewById(R.id.met_tv);

        }
    }

    @Override
    public int getItemCount() {
        // One row per map; the ids and tag play no part in the count.
        return ispcustomerlist.size();
    }
}
