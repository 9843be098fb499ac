/*
 * Lists work order figures per agency in a RecyclerView, one workorder_items row per map in the
 * list. Binding shows the agency name with its first letter upper-cased and copies the "ten",
 * "twelve", "two", "four" and "six" values unchanged into the cached TextViews. The row count
 * equals the list size.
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

public class WorkOrderDataAdapter extends RecyclerView.Adapter<WorkOrderDataAdapter.MyViewHolder> {
    Context context;
    List<HashMap<String, String>> datalist;

    public WorkOrderDataAdapter(Activity context, List<HashMap<String, String>> datalist) {
        this.context = context;
        this.datalist = datalist;
        Log.e("QServiceData datalist", "" + datalist.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workorder_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The first character is upper-cased and joined to the rest, so "north" becomes "North".
        // An empty agency string makes substring(0, 1) throw, and a missing key throws on the null
        // value.
        holder.agency_tb.setText(datalist.get(position).get("agency").substring(0, 1).toUpperCase() + datalist.get(position).get("agency").substring(1));
        holder.ten_tb.setText(datalist.get(position).get("ten"));
        holder.twelve_tb.setText(datalist.get(position).get("twelve"));
        holder.two_tb.setText(datalist.get(position).get("two"));
        holder.four_tb.setText(datalist.get(position).get("four"));
        holder.six_tb.setText(datalist.get(position).get("six"));
    }


    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView agency_tb, ten_tb, twelve_tb, two_tb, four_tb, six_tb;

        public MyViewHolder(View view) {
            super(view);
            agency_tb = (TextView) view.findViewById(R.id.agency_tb);
            ten_tb = (TextView) view.findViewById(R.id.ten_tb);
            twelve_tb = (TextView) view.findViewById(R.id.twelve_tb);
            two_tb = (TextView) view.findViewById(R.id.two_tb);
            four_tb = (TextView) view.findViewById(R.id.four_tb);
            six_tb = (TextView) view.findViewById(R.id.six_tb);
        }
    }
}
