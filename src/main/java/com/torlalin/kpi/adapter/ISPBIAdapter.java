/*
 * Binds benchmark rows into customer_items cells and marks each FTD and MTD cell red or green
 * against the row's bm value. Values are shown without '%', parsed to doubles and compared. The
 * met cell reads Yes only when neither value falls below bm. Only the cell background changes; the
 * text colour keeps whatever the layout gives it.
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

public class ISPBIAdapter extends RecyclerView.Adapter<ISPBIAdapter.MyViewHolder> {
    List<HashMap<String, String>> ispcustomerlist = new ArrayList<>();
    Context c;
    /**
     * Pass flags for FTD and MTD, 1 when green; both are written before the met check reads them
     * on each bind.
     */
    int index, index1;

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public ISPBIAdapter(Activity context1, List<HashMap<String, String>> ispcustomerlist1) {
        this.c = context1;
        this.ispcustomerlist = ispcustomerlist1;
        Log.e("samplelist", "" + ispcustomerlist1.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each row needs abbr, bm, fd, md and commit; a missing abbr, bm, fd or md yields null,
        // and the call on it throws.
        holder.prm_tv.setText(ispcustomerlist.get(position).get("abbr").toUpperCase());
        holder.bm_tv.setText((ispcustomerlist.get(position).get("bm").replace("%", "")));
        holder.ftd_tv.setText((ispcustomerlist.get(position).get("fd").replace("%", "")));
        holder.mtd_tv.setText((ispcustomerlist.get(position).get("md").replace("%", "")));
        holder.com_tv.setText((ispcustomerlist.get(position).get("commit")));
        String bm = ispcustomerlist.get(position).get("bm");
        String ft = ispcustomerlist.get(position).get("fd");
        String mt = ispcustomerlist.get(position).get("md");

        // An empty "fd" or "md" defaults to 0.00. An empty or non-numeric "bm" makes parseDouble
        // throw.
        if (ft.equals("")) {
            ft = "0.00";
            holder.ftd_tv.setText("0.00");
        }
        if (mt.equals("")) {
            mt = "0.00";
            holder.mtd_tv.setText("0.00");

        }

        // The values are compared with their decimals, after '%' is removed. For example, a value
        // of 88.1 does not meet a bm of "88.9%".
        double bmValue = Double.parseDouble(bm.replace("%", ""));

        double fdValue = Double.parseDouble(ft.replace("%", ""));

        double mdValue = Double.parseDouble(mt.replace("%", ""));

        Log.e("green", "green"+bmValue);

        Log.e("green", "green"+fdValue);

        // Equal values count as met: bm 90 against fd 90.0 makes this test false, so the cell goes
        // green.
        if (bmValue > fdValue) {
            holder.ftd_tv.setBackgroundResource(R.color.red);

            index = 0;
        } else {
            holder.ftd_tv.setBackgroundResource(R.color.green);
            index = 1;
        }

        // An empty md becomes 0.00 above, so any positive bm paints this cell red and sets index1
        // to 0.
        if (bmValue > mdValue) {
            holder.mtd_tv.setBackgroundResource(R.color.red);

            index1 = 0;
        } else {
            holder.mtd_tv.setBackgroundResource(R.color.green);
            index1 = 1;
        }


        // With bm 88.9, fd 89 and md 88.9, both tests are false, both cells are green and the row
        // reads Yes.
        if (index1 == 1 && index == 1) {
            holder.met_tv.setText("Yes");
        } else {
            holder.met_tv.setText("No");

        }
    }

    @Override
    public int getItemCount() {

        // The count follows the list, so a change in its size needs a notify call before the next
        // layout.
        return ispcustomerlist.size();
    }

    /**
     * Finds the six cells once per inflated row for reuse on every bind.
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
