/*
 * Builds RecyclerView rows from the customer_items layout, the same row used by the benchmark
 * adapters, and caches its six text cells in a view holder. The constructor keeps the given
 * context and list and logs the list's size, which needs a non-null list.
 */
package com.torlalin.kpi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlalin.kpi.R;

import java.util.HashMap;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {
    List<HashMap<String, String>> samplelist;
    Context c;

    public CustomerAdapter(Activity context1, List<HashMap<String, String>> samplelList) {
        this.c = context1;
        this.samplelist = samplelList;
        Log.e("samplelist", "" + samplelList.size());
    }


    @Override
    public CustomerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerAdapter.MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    /**
     * Holds the six cells of one inflated row, found by id once when the holder is created.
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
}
