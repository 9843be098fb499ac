/*
 * Fills a RecyclerView with one row per metric, each row a string map holding an abbreviation, a
 * benchmark, day and month values, a commit figure and a column id. Each bind colours the day and
 * month cells against the benchmark and marks whether both were met. When the auth id is "3",
 * tapping a row's commit cell opens a dialog that checks the number typed in. If that number is at
 * most 100, it is sent by PUT through the app's shared Volley queue. On success the response
 * handler picks a fragment by the exact tag string and calls its static ISPcustomerAPI with the
 * stored id. The dialog hands the commit value and column id to the request through adapter
 * fields, not arguments.
 */
package com.torlalin.kpi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter does not copy its rows: each bind reads the list, and each saved commit goes to the
 * server and triggers the tagged fragment's reload call.
 */
public class ASICustomerAdapter extends RecyclerView.Adapter<ASICustomerAdapter.MyViewHolder> {

    /**
     * Each adapter keeps its own context, ids and tag, so callbacks that are still waiting for a
     * response use those of the adapter that sent them.
     */
    Context c;
    /**
     * Rows keyed by abbr, bm, fd, md, commit and column_id. The constructor stores the caller's
     * list reference itself, so any later change the caller makes shows on the next count or bind.
     */
    List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();
    /**
     * auth_id decides whether commit cells can be edited. asi_id is sent in the request body and
     * passed to the reload call. tag picks the dialog title by substring and the reload target by
     * exact match.
     */
    String auth_id,asi_id,tag;
    /**
     * Day and month outcomes for the row being bound: 1 means met, 0 means missed. Both are
     * overwritten on every bind and are read only within that same bind.
     */
    int index,index1;
    SessionManager session;
    /**
     * Set by the dialog's save click just before the request is queued. getParams reads them when
     * Volley builds the body, so they always hold the values of the latest save.
     */
    String datadec,editdata,column_id;
    HashMap<String, String> userDetails;
    /**
     * The size log dereferences the list, so a null list throws here instead of at the first
     * count.
     */
    public ASICustomerAdapter(Context applicationContext, List<HashMap<String, String>> ispLoginList, String auth_ID, String asi_ID, String Tag) {
        this.c=applicationContext;
        this.ispcustomerlist=ispLoginList;
        this.auth_id=auth_ID;
        this.asi_id=asi_ID;
        this.tag=Tag;

        Log.e("samplelist", "" + ispLoginList.size());
        Log.e("auth_id",""+(this.auth_id));
        Log.e("asi_id",""+(this.asi_id));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent supplies layout params, and attachToRoot is false because the
        // RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return ispcustomerlist.size();
    }

    @Override
    public void onBindViewHolder(ASICustomerAdapter.MyViewHolder holder, final int i) {
        // A row without an abbr, bm, fd or md key throws a NullPointerException on these lines.
        holder.prm_tv.setText(ispcustomerlist.get(i).get("abbr").toUpperCase());
        // Only the displayed text loses its "%". The raw values read below still carry it and are
        // stripped again before parsing.
        holder.bm_tv.setText(ispcustomerlist.get(i).get("bm").replace("%",""));
        holder.ftd_tv.setText(ispcustomerlist.get(i).get("fd").replace("%",""));
        holder.mtd_tv.setText(ispcustomerlist.get(i).get("md").replace("%",""));
        holder.com_tv.setText(ispcustomerlist.get(i).get("commit"));
        String bmVal = ispcustomerlist.get(i).get("bm");
        String fdVal = ispcustomerlist.get(i).get("fd");
        String mdVal = ispcustomerlist.get(i).get("md");
        // An empty day or month value is both shown and compared as 0.00. With bm "80%", an empty
        // fd therefore turns the day cell red.
        if(fdVal.equals("")) {
            fdVal="0.00";
            holder.ftd_tv.setText("0.00");
        }
        if(mdVal.equals("")){
            mdVal="0.00";
            holder.mtd_tv.setText("0.00");
        }
        // The values are compared with their decimals once "%" is stripped, so "85.9%" becomes
        // 85.9. An empty bm is never defaulted, so it throws here.
        double bmValue = Double.parseDouble(bmVal.replace("%", ""));
        double fdValue = Double.parseDouble(fdVal.replace("%", ""));
        double mdValue = Double.parseDouble(mdVal.replace("%", ""));
        Log.e("green", "green" + bmValue);
        Log.e("green", "green" + fdValue);


        // The cell goes red when the benchmark is strictly above the achieved value; equal counts
        // as met. With bm "80%" and fd "80.4%", the cell is green.
        if (bmValue > fdValue) {
            // A missed cell gets white text on red. A met cell reuses the bm cell's text colours
            // on green.
            holder.ftd_tv.setBackgroundResource(R.color.red);
            holder.ftd_tv.setTextColor(c.getResources().getColor(R.color.white));
            index=0;
        } else {
            holder.ftd_tv.setBackgroundResource(R.color.green);
            holder.ftd_tv.setTextColor(holder.bm_tv.getTextColors());
            index=1;
        }
        if (bmValue > mdValue) {
            holder.mtd_tv.setBackgroundResource(R.color.red);
            holder.mtd_tv.setTextColor(c.getResources().getColor(R.color.white));
            index1=0;
        } else {
            holder.mtd_tv.setBackgroundResource(R.color.green);
            holder.mtd_tv.setTextColor(holder.bm_tv.getTextColors());
            index1=1;
        }
        // "Yes" needs both cells met. For example, bm 80, fd 82 and md 79 give index 1 and index1
        // 0, so the row shows "No".
        if (index1== 1 && index==1) {
            holder.met_tv.setText("Yes");

        }else {
            holder.met_tv.setText("No");
        }
        // auth_id is fixed for the whole adapter, so either every bound commit cell gets a click
        // listener or none does.
        if (auth_id.equals("3")){
            holder.com_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is built on every tap, using the context the adapter was
                    // created with.
                    final Dialog openDialog = new Dialog(c);
                    openDialog.setContentView(R.layout.editlayout_dialogue);
                    openDialog.setTitle("Custom Dialog Box");
                    final EditText ccmm_et = (EditText) openDialog.findViewById(R.id.cmm_et);
                    // The watcher empties the field whenever its whole text is a single ".". That
                    // keeps a lone dot from reaching Double.parseDouble, which would throw on it.
                    ccmm_et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, final int count) {
                            Log.e("s",""+s);
                            if (ccmm_et.getText().toString().equals(".")) {
                                Toast.makeText(c, "Not allowed", Toast
                                        .LENGTH_LONG).show();
                                ccmm_et.setText("");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    final TextView name_tv = (TextView) openDialog.findViewById(R.id.name_tv1);
                    final TextView isp_title_tv = (TextView) openDialog.findViewById(R.id.isp_title_tv);
                    // The listener captured the position from bind time, so the name and the
                    // column_id read on save come from that row of the list.
                    name_tv.setText(ispcustomerlist.get(i).get("abbr"));

                    // The tag is matched by substring, in this order. "ISPCustomerFragment" gets
                    // the Customer title and "ISPBIFragment" gets the BI one. A tag that contains
                    // none of the three leaves the layout's own title text.
                    if (tag.contains("Customer")) {

                        isp_title_tv.setText("Commit - Customer");
                        isp_title_tv.setBackgroundResource(R.color.cus_color);

                    } else

                    if (tag.contains("BI")) {


                        isp_title_tv.setText("Commit - BI");
                        isp_title_tv.setBackgroundResource(R.color.bi_color);

                    } else if (tag.contains("Quality")) {




                        isp_title_tv.setText("Commit - Quality");

                        isp_title_tv.setBackgroundResource(R.color.quality_color);

                    }


                    Button camm_btn = (Button) openDialog.findViewById(R.id.cmm_btn);
                    Button cmm_btncancel = (Button) openDialog.findViewById(R.id.cmm_btncancel);
                    camm_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Whitespace-only input counts as empty, so the dialog stays open and
                            // only a toast is shown.
                            if (ccmm_et.getText().toString().trim().isEmpty()) {
                                Toast.makeText(c, "Enter value", Toast.LENGTH_SHORT).show();
                            } else {
                                datadec = ccmm_et.getText().toString().trim();
                                // "###.##" rounds to at most two decimals and drops trailing
                                // zeros, so 85.456 is sent as "85.46" and 90.0 as "90". The
                                // separator follows the default locale.
                                DecimalFormat f = new DecimalFormat("###.##");
                                // Text that is not a number throws NumberFormatException at this
                                // parse.
                                double d = Double.parseDouble(datadec);
                                editdata = f.format(d);
                                Log.e("editdata", "" + editdata);

                                column_id = ispcustomerlist.get(i).get("column_id");
                                // 100 is accepted and 100.5 is not. On rejection the dialog stays
                                // open so the value can be changed.
                                if (d <= 100) {

                                    if (auth_id.equals("3")) {
                                        EditASIAPI();
                                    }
                                    // The dialog closes as soon as the request is queued. The
                                    // result appears later, either as a reload of the tagged
                                    // fragment or as an error toast.
                                    openDialog.dismiss();

                                } else {
                                    Toast.makeText(c, "Incorrect data!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
                    cmm_btncancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDialog.dismiss();
                        }
                    });
                    openDialog.show();
                }
            });
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView prm_tv,bm_tv,ftd_tv,mtd_tv,com_tv,met_tv;

        /**
         * Each row's six text views are looked up once, when its view is inflated, and are reused
         * on every later bind.
         */
        public MyViewHolder(View view) {
            super(view);

            prm_tv = (TextView) view.findViewById(R.id.prm_tv);
            bm_tv = (TextView) view.findViewById(R.id.bm_tv);
            ftd_tv= (TextView) view.findViewById(R.id.ftd_tv);
            mtd_tv= (TextView) view.findViewById(R.id.mtd_tv);
            com_tv= (TextView) view.findViewById(R.id.com_tv);
            met_tv= (TextView) view.findViewById(R.id.met_tv);

        }
    }

    /**
     * Sends the edited commit as a form-encoded PUT with asi_code, param and commit. It runs
     * asynchronously and reports back only through the two listeners below.
     */
    private void EditASIAPI() {
        String url = Tataskykpi_api.Upload_asi_detail_editasicommit;
        Log.e("URL", url);
        StringRequest strReq = new StringRequest(Request.Method.PUT,
                url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("todolistresponse", response);

                // Exact tag names are required here, unlike the substring match in the dialog. A
                // tag that equals none of the six names gets a response that is only logged.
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // networkResponse carries the server's status and body when Volley has them. The
                // ServerError and AuthFailureError branches read its data to show the server's
                // message.
                NetworkResponse networkResponse = error.networkResponse;
                String errorMsg = null;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast
                            .LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    String json = null;
                    json = new String(networkResponse.data);
                    // trimMessage pulls the "message" field out of the body. If it returns null,
                    // errorMsg stays null and the toast is given that null text.
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);

                    if (json != null) {
                        errorMsg = json;
                    }
                    Toast.makeText(c, errorMsg,
                            Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = new String(networkResponse.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);
                    if (json != null) {
                        errorMsg = json;
                    }
                    Toast.makeText(c, errorMsg,
                            Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(c, "Parsing error! Please try again after some time!!", Toast
                            .LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast
                            .LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(c, "Connection TimeOut! Please check your internet connection.", Toast
                            .LENGTH_SHORT).show();
                }

                Log.e("Category", "onErrorResponse: " + error.toString());
                // For a 404, the body's "data" field is extracted with the same helper, and only a
                // marker is logged.
                if (networkResponse != null && networkResponse.statusCode == 404) {
                    String json = null;
                    json = new String(networkResponse.data);
                    json = LoginActivity.trimMessage(json, "data");
                    Log.e("testting", "testting");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                params.put("asi_code", asi_id);
                params.put("param",column_id);
                params.put("commit",editdata);


                Log.e("ediii",""+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");

                return params;
            }
        };

        // The app's shared request queue. The response is not cached, so each save reaches
        // the server.
        RequestQueue requestQueue = MyApplication.getRequestQueue(c);
        strReq.setShouldCache(false);
        requestQueue.add(strReq);
    }


    /**
     * Builds the same PUT as EditASIAPI, but against the ISP edit URL, with the id sent as
     * vendor_id. Its success and error handling is identical.
     */
    private void EditAPI() {
        String url = Tataskykpi_api.Upload_isp_detail_editcommit;
        Log.e("URL", url);
        StringRequest strReq = new StringRequest(Request.Method.PUT,
                url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("todolistresponse", response);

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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse networkResponse = error.networkResponse;
                String errorMsg = null;
                if (error instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast
                            .LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    String json = null;
                    json = new String(networkResponse.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);

                    if (json != null) {
                        errorMsg = json;
                    }
                    Toast.makeText(c, errorMsg,
                            Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    String json = null;
                    json = new String(networkResponse.data);
                    json = LoginActivity.trimMessage(json, "message");
                    Log.e("json1221", "" + json);
                    if (json != null) {
                        errorMsg = json;
                    }
                    Toast.makeText(c, errorMsg,
                            Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(c, "Parsing error! Please try again after some time!!", Toast
                            .LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast
                            .LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(c, "Connection TimeOut! Please check your internet connection.", Toast
                            .LENGTH_SHORT).show();
                }

                Log.e("Category", "onErrorResponse: " + error.toString());
                if (networkResponse != null && networkResponse.statusCode == 404) {
                    String json = null;
                    json = new String(networkResponse.data);
                    json = LoginActivity.trimMessage(json, "data");
                    Log.e("testting", "testting");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                // The id stored as asi_id is sent under vendor_id here, while the other two keys
                // match EditASIAPI.
                params.put("vendor_id", asi_id);
                params.put("param",column_id);
                params.put("commit",editdata);


                Log.e("ediii",""+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CLIENT_KEY", "YOUR_CLIENT_KEY");

                return params;
            }
        };

        // The request goes through the app's shared queue with caching off, as in EditASIAPI.
        RequestQueue requestQueue = MyApplication.getRequestQueue(c);
        strReq.setShouldCache(false);
        requestQueue.add(strReq);
    }

}
