/*
 * Displays a fixed set of sample rows in a RecyclerView, built locally by list() rather than
 * fetched, next to a connection-status layout. onCreateView fills samplelist, attaches a
 * TatCountAdapter, and then shows either the data layout or the no-connection layout according to
 * isNetworkAvailable. The retry button repeats only that visibility toggle.
 */
package com.torlalin.kpi.fragment;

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
import android.widget.RelativeLayout;

import com.torlalin.kpi.R;
import com.torlalin.kpi.adapter.TatCountAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class TatCountFragment extends Fragment {

    RecyclerView recyclerview_tat_count;
    TatCountAdapter tatCountAdapter;
    /**
     * Filled only by list() and shared with the adapter by reference, so the adapter shows
     * whatever list() left here.
     */
    List<HashMap<String,String>> samplelist=new ArrayList<>();
        Button retry_connection_btn;
        RelativeLayout datalayout_connection,internet_connection_layout;
        public static String TAG = TatCountFragment.class.getSimpleName();
    public TatCountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_count, container, false);

        recyclerview_tat_count=(RecyclerView)view.findViewById(R.id.recyclerview_tat_count);

        list();
        // list() clears samplelist first, so a second onCreateView on the same instance shows
        // the same 11 rows.
        tatCountAdapter=new TatCountAdapter(getActivity(),samplelist);
        recyclerview_tat_count.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_tat_count.setAdapter(tatCountAdapter);

        // These views are looked up after the adapter is attached. They are needed only for the
        // connectivity toggle below, not for the list contents.
        datalayout_connection=(RelativeLayout)view.findViewById(R.id.datalayout_connection);
        internet_connection_layout=(RelativeLayout)view.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=(Button)view.findViewById(R.id.retry_connection_btn);

        if (isNetworkAvailable()) {
            Log.e("hiii","hello");
            internet_connection_layout.setVisibility(View.GONE);
            datalayout_connection.setVisibility(View.VISIBLE);
        } else {
            Log.e("hiii","hello1223");
            internet_connection_layout.setVisibility(View.VISIBLE);
            datalayout_connection.setVisibility(View.GONE);
        }

        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only visibility changes on retry; nothing is reloaded, because the rows come
                // from list() and not from the network.
                if (isNetworkAvailable()) {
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
     * Any exception, such as getActivity() returning null once the fragment is detached, is
     * swallowed and reported as no network.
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

    /**
     * Builds 11 maps, since i runs from 0 to 10 inclusive. The four blocks of puts write the same
     * five keys with the same values, so each map ends with exactly five entries: "1", "product",
     * "mobile", "car" and "bike".
     */
    private void list() {
        samplelist.clear();
        for (int i = 0; i <= 10; i++) {
            HashMap<String, String> list=new HashMap<>();
            list.put("1", "1");
            list.put("product", "apple");
            list.put("mobile", "suntv");
            list.put("car", "cars");
            list.put("bike", "bikeup");

            list.put("1", "1");
            list.put("product", "apple");
            list.put("mobile", "suntv");
            list.put("car", "cars");
            list.put("bike", "bikeup");

            list.put("1", "1");
            list.put("product", "apple");
            list.put("mobile", "suntv");
            list.put("car", "cars");
            list.put("bike", "bikeup");

            list.put("1", "1");
            list.put("product", "apple");
            list.put("mobile", "suntv");
            list.put("car", "cars");
            list.put("bike", "bikeup");
            samplelist.add(list);
        }
    }


}
