/*
 * Fills a grid of 20 text cells per row from four parallel lists of string maps, one list per
 * column. For each metric (fieldRepCount, swap, Installation, Upgradation, Relocation), the
 * service column reads datalist3, ftd reads datalist, mtd reads datalist1 and champion reads
 * datalist2, all at the same position. Only datalist sets the row count, so the other three lists
 * must be at least as long. The five-list constructor is the one that fills every list
 * onBindViewHolder reads.
 */
package com.torlalin.kpi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlalin.kpi.R;

import java.util.HashMap;
import java.util.List;

public class QServiceDataAdapter extends RecyclerView.Adapter<QServiceDataAdapter.MyViewHolder> {
    /**
     * Parallel lists indexed by the same position: datalist feeds the ftd cells, datalist1 the mtd
     * cells, datalist2 the champion cells and datalist3 the service cells.
     */
    List<HashMap<String, String>> datalist,datalist1,datalist2,datalist3;
    Context context;

    /**
     * Sets only datalist; datalist1 to datalist3 stay null, and onBindViewHolder reads them for
     * every row it binds.
     */
    public QServiceDataAdapter(Activity context, List<HashMap<String, String>> datalist) {
        this.context = context;
        this.datalist = datalist;
        Log.e("QServiceData datalist",""+datalist.size());
    }
    /**
     * Takes a FragmentActivity, so a fragment's host activity can be passed in.
     */
    public QServiceDataAdapter(FragmentActivity context, List<HashMap<String, String>> datalist, List<HashMap<String, String>> datalist1, List<HashMap<String, String>> datalist2, List<HashMap<String, String>> datalist3) {
        this.context = context;
        this.datalist = datalist;
        this.datalist1 = datalist1;
        this.datalist2 = datalist2;
        this.datalist3 = datalist3;
    }

    @Override
    public QServiceDataAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.qservicedata_items, parent, false);
        QServiceDataAdapter.MyViewHolder viewHolder = new QServiceDataAdapter.MyViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public int getItemCount() {
        // With datalist of size 2 and datalist3 of size 1, binding row 1 throws
        // IndexOutOfBoundsException, so callers must supply lists of equal length.
        return datalist.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A missing key gives null, which setText shows as empty text.
        holder.service1_tb.setText(datalist3.get(position).get("fieldRepCount"));
        holder.service2_tb.setText(datalist3.get(position).get("swap"));
        holder.service3_tb.setText(datalist3.get(position).get("Installation"));
        holder.service4_tb.setText(datalist3.get(position).get("Upgradation"));
        holder.service5_tb.setText(datalist3.get(position).get("Relocation"));
        // The ftd column uses the same five keys as the service column, read from datalist instead
        // of datalist3.
        holder.ftd1_tb.setText(datalist.get(position).get("fieldRepCount"));
        holder.ftd2_tb.setText(datalist.get(position).get("swap"));
        holder.ftd3_tb.setText(datalist.get(position).get("Installation"));
        holder.ftd4_tb.setText(datalist.get(position).get("Upgradation"));
        holder.ftd5_tb.setText(datalist.get(position).get("Relocation"));
        // The mtd column uses the same five keys from datalist1.
        holder.mtd1_tb.setText(datalist1.get(position).get("fieldRepCount"));
        holder.mtd2_tb.setText(datalist1.get(position).get("swap"));
        holder.mtd3_tb.setText(datalist1.get(position).get("Installation"));
        holder.mtd4_tb.setText(datalist1.get(position).get("Upgradation"));
        holder.mtd5_tb.setText(datalist1.get(position).get("Relocation"));
        // The champion column uses the same five keys from datalist2.
        holder.champion1_tb.setText(datalist2.get(position).get("fieldRepCount"));
        holder.champion2_tb.setText(datalist2.get(position).get("swap"));
        holder.champion3_tb.setText(datalist2.get(position).get("Installation"));
        holder.champion4_tb.setText(datalist2.get(position).get("Upgradation"));
        holder.champion5_tb.setText(datalist2.get(position).get("Relocation"));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * Fields are named metric-number by column: service1_tb through service5_tb run down the
         * first column, and ftd, mtd and champion follow the same numbering.
         */
        public TextView service1_tb, ftd1_tb, mtd1_tb,champion1_tb,service2_tb, ftd2_tb, mtd2_tb,champion2_tb,service3_tb,ftd3_tb, mtd3_tb,champion3_tb,
                service4_tb,ftd4_tb, mtd4_tb,champion4_tb,service5_tb,ftd5_tb, mtd5_tb,champion5_tb;
        public MyViewHolder(View view){
            super(view);
            service1_tb =  view.findViewById(R.id.service1_tb);
            ftd1_tb =  view.findViewById(R.id.ftd1_tb);
            mtd1_tb =  view.findViewById(R.id.mtd1_tb);
            champion1_tb =  view.findViewById(R.id.champion1_tb);
            // This cell is looked up by the id serviceftd2_tb, unlike the pattern of the other
            // service cells, so the layout must declare that id.
            service2_tb =  view.findViewById(R.id.serviceftd2_tb);
            ftd2_tb = view.findViewById(R.id.ftd2_tb);
            mtd2_tb = view.findViewById(R.id.mtd2_tb);
            champion2_tb = view.findViewById(R.id.champion2_tb);
            service3_tb = view.findViewById(R.id.service3_tb);
            ftd3_tb = view.findViewById(R.id.ftd3_tb);
            mtd3_tb = view.findViewById(R.id.mtd3_tb);
            champion3_tb = view.findViewById(R.id.champion3_tb);
            service4_tb = view.findViewById(R.id.service4_tb);
            ftd4_tb = view.findViewById(R.id.ftd4_tb);
            mtd4_tb = view.findViewById(R.id.mtd4_tb);
            champion4_tb = view.findViewById(R.id.champion4_tb);
            service5_tb = view.findViewById(R.id.service5_tb);
            ftd5_tb = view.findViewById(R.id.ftd5_tb);
            mtd5_tb = view.findViewById(R.id.mtd5_tb);
            champion5_tb = view.findViewById(R.id.champion5_tb);
        }
    }
}
