/*
 * Fills a RecyclerView with one row of KPI figures per map in the list, colouring the FTD and MTD
 * cells red or green against the row's benchmark and marking the row as met only when both reach
 * it. When the adapter was built with auth id "3" or "4", tapping a row's commit cell opens a
 * dialog that checks the entered number, rounds it and stores it with the row's column id in
 * fields. EditAPI then sends those fields in a PUT request. On success the request asks the
 * fragment named by the tag to reload the list for the same id through its static ISPcustomerAPI.
 * Network failures are reported as toasts.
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

public class ISPCustomerAdapter extends RecyclerView.Adapter<ISPCustomerAdapter.MyViewHolder> {
    /**
     * Looks up the six cells of one inflated row once, so each bind can fill them directly: prm
     * shows the abbreviation, bm the benchmark, ftd and mtd the two compared figures, com the
     * commit value and met the Yes/No result.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bm_tv;
        public TextView com_tv;
        public TextView ftd_tv;
        public TextView met_tv;
        public TextView mtd_tv;
        public TextView prm_tv;

        public MyViewHolder(View view) {
            super(view);
            this.prm_tv = (TextView) view.findViewById(R.id.prm_tv);
            this.bm_tv = (TextView) view.findViewById(R.id.bm_tv);
            this.ftd_tv = (TextView) view.findViewById(R.id.ftd_tv);
            this.mtd_tv = (TextView) view.findViewById(R.id.mtd_tv);
            this.com_tv = (TextView) view.findViewById(R.id.com_tv);
            this.met_tv = (TextView) view.findViewById(R.id.met_tv);
        }
    }

    /**
     * Each adapter keeps its own ids and tag, so callbacks still pending from an older adapter
     * refresh the list they came from.
     */
    String asi_id;
    String auth_id;
    Context c;
    /**
     * Set from the tapped row's "column_id" just before a request is queued, and sent as "param"
     * so the server knows which figure the commit belongs to.
     */
    String column_id;
    /**
     * Raw trimmed dialog text, kept only to be parsed into the number that is checked and
     * formatted.
     */
    String datadec;
    /**
     * Rounded commit text sent as "commit". Like column_id, it is read by getParams, which Volley
     * calls when the request is sent rather than when it is built, so it must be set before the
     * request is queued.
     */
    String editdata;
    /**
     * These are fields, not locals, so all rows share them. Each bind sets both before met_tv is
     * chosen, so the Yes/No result depends only on the row being bound.
     */
    int index;
    int index1;
    SessionManager session;
    String tag;
    HashMap<String, String> userDetails;
    /**
     * The constructor replaces this empty list with the caller's list itself, so getItemCount and
     * every bind read whatever that list holds at the time.
     */
    List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();

    /**
     * The list must be non-null because its size is logged here. authId decides whether commit
     * cells are editable, and fragmentTag decides both the dialog title and which fragment reloads
     * after a successful commit.
     */
    public ISPCustomerAdapter(Context context, List<HashMap<String, String>> list, String authId, String asiId, String fragmentTag) {
        this.c = context;
        this.ispcustomerlist = list;
        auth_id = authId;
        asi_id = asiId;
        tag = fragmentTag;
        Log.e("samplelist", "" + list.size());
        Log.e("auth_id", "" + authId);
        Log.e("asi_id", "" + asiId);
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the row view itself; the
     * parent is still passed so the layout params of the row root are used.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.customer_items, viewGroup, false));
    }

    public int getItemCount() {
        return this.ispcustomerlist.size();
    }

    /**
     * Same request flow as EditAPI, but sent to the ASI commit URL with the id under the key
     * "asi_code" instead of "vendor_id".
     */
    private void EditASIAPI() {
        String url = Tataskykpi_api.Upload_asi_detail_editasicommit;
        Log.e("URL", url);
        // PUT sends the form parameters from getParams as the request body.
        StringRequest request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("todolistresponse", response);
                // The tag must match one of these six names exactly; for any other tag the commit
                // is stored but no list is reloaded.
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
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse networkResponse = volleyError.networkResponse;
                String message;
                // The first matching instanceof branch chooses the toast, so the order of these
                // checks decides which message a given error shows.
                if (volleyError instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ServerError) {
                    // The server's error body is turned into text and passed to trimMessage with
                    // the key "message", and its result is shown to the user.
                    message = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + message);
                    Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof AuthFailureError) {
                    message = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + message);
                    Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(c, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof NoConnectionError) {
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(c, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + volleyError.toString());
                if (networkResponse != null && networkResponse.statusCode == 404) {
                    LoginActivity.trimMessage(new String(networkResponse.data), "data");
                    Log.e("testting", "testting");
                }
            }
        }) {
            // Sent as form fields in the PUT body: the id the adapter was built with, plus the
            // column and the rounded value chosen in the dialog.
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("asi_code", asi_id);
                hashMap.put("param", column_id);
                hashMap.put("commit", editdata);
                Log.e("ediii", "" + hashMap);
                return hashMap;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return hashMap;
            }
        };
        // The app's shared request queue, with caching off so each commit reaches
        // the server.
        RequestQueue requestQueue = MyApplication.getRequestQueue(this.c);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Both the auth "3" and the auth "4" dialogs call this after a value is accepted; the id goes
     * out as "vendor_id".
     */
    private void EditAPI() {
        String url = Tataskykpi_api.Upload_isp_detail_editcommit;
        Log.e("URL", url);
        StringRequest request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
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
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse networkResponse = volleyError.networkResponse;
                String message;
                if (volleyError instanceof NetworkError) {
                    Log.e("internet", "internet connect");
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ServerError) {
                    message = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + message);
                    Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof AuthFailureError) {
                    message = LoginActivity.trimMessage(new String(networkResponse.data), "message");
                    Log.e("json1221", "" + message);
                    Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(c, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof NoConnectionError) {
                    Toast.makeText(c, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(c, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                Log.e("Category", "onErrorResponse: " + volleyError.toString());
                if (networkResponse != null && networkResponse.statusCode == 404) {
                    LoginActivity.trimMessage(new String(networkResponse.data), "data");
                    Log.e("testting", "testting");
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("vendor_id", asi_id);
                hashMap.put("param", column_id);
                hashMap.put("commit", editdata);
                Log.e("ediii", "" + hashMap);
                return hashMap;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("CLIENT_KEY", "YOUR_CLIENT_KEY");
                return hashMap;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this.c);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Each row map needs non-null "abbr", "bm", "fd" and "md" values, because they are
     * upper-cased, stripped of "%" or parsed here. "commit" is shown as it is and "column_id" is
     * read only when a commit is saved.
     */
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // The displayed texts drop the "%" sign, while the stored strings keep it until they are
        // parsed below.
        myViewHolder.prm_tv.setText(ispcustomerlist.get(position).get("abbr").toUpperCase());
        myViewHolder.bm_tv.setText(ispcustomerlist.get(position).get("bm").replace("%", ""));
        myViewHolder.ftd_tv.setText(ispcustomerlist.get(position).get("fd").replace("%", ""));
        myViewHolder.mtd_tv.setText(ispcustomerlist.get(position).get("md").replace("%", ""));
        myViewHolder.com_tv.setText(ispcustomerlist.get(position).get("commit"));
        String bm = ispcustomerlist.get(position).get("bm");
        String fd = ispcustomerlist.get(position).get("fd");
        String md = ispcustomerlist.get(position).get("md");
        // A blank FTD or MTD is shown as 0.00 and compared as 0, so it turns red whenever the
        // benchmark is above zero.
        if (fd.equals("")) {
            fd = "0.00";
            myViewHolder.ftd_tv.setText(fd);
        }
        if (md.equals("")) {
            md = "0.00";
            myViewHolder.mtd_tv.setText(md);
        }
        // The values are compared with their decimals, so "85.7%" compares as 85.7; a blank or
        // non-numeric bm throws NumberFormatException here.
        double bmValue = Double.parseDouble(bm.replace("%", ""));
        double fdValue = Double.parseDouble(fd.replace("%", ""));
        double mdValue = Double.parseDouble(md.replace("%", ""));
        Log.e("green", "green" + bmValue);
        Log.e("green", "green" + fdValue);
        // index / index1 record whether FTD / MTD reach the benchmark
        if (bmValue > fdValue) {
            // Both branches set the background and the text colour because row views are recycled;
            // a reused view would otherwise keep the colours of an earlier row.
            myViewHolder.ftd_tv.setBackgroundResource(R.color.red);
            myViewHolder.ftd_tv.setTextColor(this.c.getResources().getColor(R.color.white));
            this.index = 0;
        } else {
            myViewHolder.ftd_tv.setBackgroundResource(R.color.green);
            // Green cells copy the benchmark cell's text colours, so that default colour comes
            // back after a view that was red with white text is reused.
            myViewHolder.ftd_tv.setTextColor(myViewHolder.bm_tv.getTextColors());
            this.index = 1;
        }
        if (bmValue > mdValue) {
            myViewHolder.mtd_tv.setBackgroundResource(R.color.red);
            myViewHolder.mtd_tv.setTextColor(this.c.getResources().getColor(R.color.white));
            this.index1 = 0;
        } else {
            myViewHolder.mtd_tv.setBackgroundResource(R.color.green);
            myViewHolder.mtd_tv.setTextColor(myViewHolder.bm_tv.getTextColors());
            this.index1 = 1;
        }
        if (this.index1 == 1 && this.index == 1) {
            myViewHolder.met_tv.setText("Yes");
        } else {
            myViewHolder.met_tv.setText("No");
        }
        // auth_id is fixed for the adapter's lifetime, so either every row gets a listener or none
        // does. Each bind replaces the listener, so the captured position always belongs to the
        // row now shown.
        if (auth_id.equals("3")) {
            myViewHolder.com_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A fresh dialog is built on every tap, so nothing typed in an earlier dialog
                    // carries over.
                    final Dialog dialog = new Dialog(c);
                    dialog.setContentView(R.layout.editlayout_dialogue);
                    dialog.setTitle("Custom Dialog Box");
                    final EditText editText = (EditText) dialog.findViewById(R.id.cmm_et);
                    TextView nameTextView = (TextView) dialog.findViewById(R.id.name_tv1);
                    TextView titleTextView = (TextView) dialog.findViewById(R.id.isp_title_tv);
                    editText.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable editable) {
                        }

                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                            Log.e("s", "" + charSequence);
                            // A field holding only "." is cleared, so the value cannot start as a
                            // bare dot. Text such as "5." still parses as 5.0.
                            if (editText.getText().toString().equals(".")) {
                                Toast.makeText(c, "Not allowed", Toast.LENGTH_LONG).show();
                                editText.setText("");
                            }
                        }
                    });
                    nameTextView.setText(ispcustomerlist.get(position).get("abbr"));
                    // The checks run in this order against substrings of the tag, so
                    // "ISPCustomerFragment" gets the Customer title. A tag with none of the three
                    // words keeps the layout's default title.
                    if (tag.contains("Customer")) {
                        titleTextView.setBackgroundResource(R.color.cus_color);
                        titleTextView.setText("Commit - Customer");
                    } else if (tag.contains("BI")) {
                        titleTextView.setText("Commit - BI");
                        titleTextView.setBackgroundResource(R.color.bi_color);
                    } else if (tag.contains("Quality")) {
                        titleTextView.setText("Commit - Quality");
                        Log.e("sSdDFD", "SdDd");
                        titleTextView.setBackgroundResource(R.color.quality_color);
                    }
                    Button button = (Button) dialog.findViewById(R.id.cmm_btn);
                    Button cancelButton = (Button) dialog.findViewById(R.id.cmm_btncancel);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (editText.getText().toString().trim().isEmpty()) {
                                Toast.makeText(c, "Enter value", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // These fields are shared with EditAPI's getParams, so they are set
                            // here before any request is queued.
                            datadec = editText.getText().toString().trim();
                            // "###.##" keeps at most two decimals and drops trailing zeros: 85.456
                            // becomes "85.46", 90.50 becomes "90.5" and 100 becomes "100". The
                            // separator follows the device's default locale, because the pattern
                            // constructor uses that locale's symbols.
                            DecimalFormat decimalFormat = new DecimalFormat("###.##");
                            double value = Double.parseDouble(datadec);
                            editdata = decimalFormat.format(value);
                            column_id = ispcustomerlist.get(position).get("column_id");
                            // Values up to and including 100 are sent: 100 passes and 100.01 is
                            // refused. In this dialog a refused value leaves the dialog open with
                            // a toast so the user can correct it.
                            if (value <= 100) {
                                if (auth_id.equals("3")) {
                                    EditAPI();
                                } else if (auth_id.equals("4")) {
                                    EditAPI();
                                }
                                dialog.dismiss();
                                return;
                            }
                            Toast.makeText(c, "Incorrect data!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else if (auth_id.equals("4")) {
            // Same dialog as for auth "3", but without a window title, and the dialog closes after
            // Save whether the value is accepted or refused.
            myViewHolder.com_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(c);
                    dialog.setContentView(R.layout.editlayout_dialogue);
                    final EditText editText = (EditText) dialog.findViewById(R.id.cmm_et);
                    TextView nameTextView = (TextView) dialog.findViewById(R.id.name_tv1);
                    TextView titleTextView = (TextView) dialog.findViewById(R.id.isp_title_tv);
                    editText.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable editable) {
                        }

                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                            Log.e("s", "" + charSequence);
                            if (editText.getText().toString().equals(".")) {
                                Toast.makeText(c, "Not allowed", Toast.LENGTH_LONG).show();
                                editText.setText("");
                            }
                        }
                    });
                    nameTextView.setText(ispcustomerlist.get(position).get("abbr"));
                    if (tag.contains("Customer")) {
                        titleTextView.setBackgroundResource(R.color.cus_color);
                        titleTextView.setText("Commit - Customer");
                    } else if (tag.contains("BI")) {
                        titleTextView.setText("Commit - BI");
                        titleTextView.setBackgroundResource(R.color.bi_color);
                    } else if (tag.contains("Quality")) {
                        titleTextView.setText("Commit - Quality");
                        Log.e("sSdDFD", "SdDd");
                        titleTextView.setBackgroundResource(R.color.quality_color);
                    }
                    Button button = (Button) dialog.findViewById(R.id.cmm_btn);
                    Button cancelButton = (Button) dialog.findViewById(R.id.cmm_btncancel);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (editText.getText().toString().trim().isEmpty()) {
                                Toast.makeText(c, "Enter Value", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            datadec = editText.getText().toString().trim();
                            DecimalFormat decimalFormat = new DecimalFormat("###.##");
                            double value = Double.parseDouble(datadec);
                            editdata = decimalFormat.format(value);
                            // The column id is taken from the row captured at bind time, so the
                            // commit goes to the row whose cell was tapped.
                            column_id = ispcustomerlist.get(position).get("column_id");
                            if (value <= 100) {
                                if (auth_id.equals("3")) {
                                    EditAPI();
                                } else if (auth_id.equals("4")) {
                                    EditAPI();
                                }
                            } else {
                                Toast.makeText(c, "Incorrect data!", Toast.LENGTH_SHORT).show();
                            }
                            // Unlike the auth "3" dialog, this dismiss runs after both branches,
                            // so a refused value closes the dialog and must be typed again in a
                            // new one.
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }
}
