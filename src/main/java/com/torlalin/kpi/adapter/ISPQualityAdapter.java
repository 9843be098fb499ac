/*
 * Binds a list of string maps, one per row, into customer_items rows. Each row shows the
 * upper-cased "abbr", the "bm", "fd" and "md" values with their percent signs removed, and
 * "commit". It then parses bm, fd and md as numbers and colours the fd and md cells red when bm is
 * greater, green otherwise. met_tv shows "Yes" only when both cells are green.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ISPQualityAdapter extends RecyclerView.Adapter<ISPQualityAdapter.MyViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so rows read the caller's
     * list directly.
     */
    List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();
    int index, index1;

    public ISPQualityAdapter(Activity activity, List<HashMap<String, String>> ispcustomerlist) {
        this.context = activity;
        this.ispcustomerlist = ispcustomerlist;
        Log.e("samplelist", "" + ispcustomerlist.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies the layout params from the XML.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return ispcustomerlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView prm_tv, bm_tv, ftd_tv, mtd_tv, com_tv, met_tv;

        public MyViewHolder(View view) {
            super(view);
            prm_tv = view.findViewById(R.id.prm_tv);
            bm_tv = view.findViewById(R.id.bm_tv);
            ftd_tv = view.findViewById(R.id.ftd_tv);
            mtd_tv = view.findViewById(R.id.mtd_tv);
            com_tv = view.findViewById(R.id.com_tv);
            met_tv = view.findViewById(R.id.met_tv);
        }


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

            // A map missing "abbr", "bm", "fd" or "md" gives null from get, and the call made on
            // it throws.
            holder.prm_tv.setText(ispcustomerlist.get(position).get("abbr").toUpperCase());
            holder.bm_tv.setText(ispcustomerlist.get(position).get("bm").replace("%",""));
            holder.ftd_tv.setText(ispcustomerlist.get(position).get("fd").replace("%",""));
            holder.mtd_tv.setText(ispcustomerlist.get(position).get("md").replace("%",""));
            holder.com_tv.setText(ispcustomerlist.get(position).get("commit"));

            // The raw strings are kept here because the percent signs are stripped again just
            // before parsing.
            String bmtemp = ispcustomerlist.get(position).get("bm");
            String ftdtemp = ispcustomerlist.get(position).get("fd");
            String mtdtemp = ispcustomerlist.get(position).get("md");

            if(ftdtemp.equals("")){
                ftdtemp = "0.00";
                holder.ftd_tv.setText("0.00%");
            }
            if(mtdtemp.equals("")){
                mtdtemp = "0.00";
                holder.mtd_tv.setText("0.00%");
            }

            // Drops the percent sign before parsing, so "85.7%" becomes 85.7, decimals kept.
            // An empty or non-numeric "bm" throws,
            // because "bm" has no empty-value default.
            double bm = Double.parseDouble(bmtemp.replace("%", ""));
            double fd = Double.parseDouble(ftdtemp.replace("%", ""));
            double md = Double.parseDouble(mtdtemp.replace("%", ""));
            Log.e("green", "green" + bm);
            Log.e("green", "green" + fd);

            // A tie counts as green: bm 85.0 and fd 85.0 is not greater, so index is 1.
            if (bm > fd) {
                holder.ftd_tv.setBackgroundResource(R.color.red);
                index = 0;
            } else {
                holder.ftd_tv.setBackgroundResource(R.color.green);
                index = 1;
            }
            if (bm > md) {
                holder.mtd_tv.setBackgroundResource(R.color.red);
                index1 = 0;
            } else {
                holder.mtd_tv.setBackgroundResource(R.color.green);
                index1 = 1;
            }

            // For example, bm 80, fd 82 and md 79 gives fd green and md red, so the row shows
            // "No".
            if (index1 == 1 && index == 1)
                holder.met_tv.setText("Yes");
            else
                holder.met_tv.setText("No");

    }
}
