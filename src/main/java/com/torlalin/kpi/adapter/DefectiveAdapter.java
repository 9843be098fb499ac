/*
 * Shows one defective_items row per map in the list. It fills three text cells straight from the
 * keys Replacementdata, appdata and count, with no parsing or formatting.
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

public class DefectiveAdapter extends RecyclerView.Adapter<DefectiveAdapter.MyViewHolder> {
    List<HashMap<String, String>> samplelist;
    Context c;

    /**
     * Keeps the caller's list itself, so the rows follow that list's contents.
     */
    public DefectiveAdapter(Activity context1, List<HashMap<String, String>> samplelList) {
        this.c = context1;
        this.samplelist = samplelList;
        Log.e("defective adsamplelist", "" + samplelList.size());
    }

    @Override
    public DefectiveAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to RecyclerView while keeping parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.defective_items, parent, false);
        return new DefectiveAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefectiveAdapter.MyViewHolder holder, int position) {
        // Keys are matched case-sensitively, so Replacementdata must keep its capital R while
        // appdata and count stay lower-case.
        holder.replacement_data_tv.setText(samplelist.get(position).get("Replacementdata"));
        holder.app_data_tv.setText(samplelist.get(position).get("appdata"));
        holder.defective_check_tv.setText(samplelist.get(position).get("count"));

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so any change in its size must be followed by a
        // notify call before the next layout.
        return samplelist.size();
    }
    /**
     * Finds the three cells once per inflated row for reuse on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView replacement_data_tv, app_data_tv, defective_check_tv;

        public MyViewHolder(View view) {
            super(view);
            replacement_data_tv = (TextView) view.findViewById(R.id.replacement_data_tv);
            app_data_tv = (TextView) view.findViewById(R.id.app_data_tv);
            defective_check_tv = (TextView) view.findViewById(R.id.defective_check_tv);
        }
    }
}
