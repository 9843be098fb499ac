/*
 * Shows one dump_items row per map, in list order. Each row shows the name with its first letter
 * upper-cased, the value with '%' removed, and the validity, or 0 when it is empty.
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

public class DumpAdapter extends RecyclerView.Adapter<DumpAdapter.MyViewHolder> {
    List<HashMap<String, String>> dumplist;
    Context c;
    /**
     * Stores the caller's list by reference; the size log needs it non-null.
     */
    public DumpAdapter(Activity context1, List<HashMap<String, String>> dumplist1) {
        this.c = context1;
        this.dumplist = dumplist1;
        Log.e("dumplist size", "" + dumplist1.size());
    }

    @Override
    public DumpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dump_items, parent, false);
        return new DumpAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DumpAdapter.MyViewHolder holder, int position) {
        // Upper-cases only the first character, so stock becomes Stock; dump_name must hold at
        // least one character, or substring(0, 1) throws.
        holder.dump_tv.setText(dumplist.get(position).get("dump_name").substring(0, 1).toUpperCase() + dumplist.get(position).get("dump_name").substring(1));
        // Every '%' is removed, not just a trailing one: 42.5% shows as 42.5.
        holder.percentage_tv.setText(dumplist.get(position).get("value").replace("%", ""));
        // An empty validity shows as 0, but a row without that key returns null, and isEmpty then
        // throws.
        if (dumplist.get(position).get("validity").isEmpty()){
            holder.validity_tv.setText("0");
        }else {
            holder.validity_tv.setText(dumplist.get(position).get("validity"));
        }

    }

    @Override
    public int getItemCount() {
        // One row per map in the list.
        return dumplist.size();
    }

    /**
     * Caches the three cells of one dump row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView dump_tv, percentage_tv, validity_tv;

        public MyViewHolder(View view) {
            super(view);
            dump_tv = (TextView) view.findViewById(R.id.dump_tv);
            percentage_tv = (TextView) view.findViewById(R.id.percentage_tv);
            validity_tv = (TextView) view.findViewById(R.id.validity_tv);

        }
    }
}
