/*
 * Shows three index-aligned lists of string maps side by side in installer_items rows: namelist,
 * ftdlist and mtdlist. Each row has 19 name, 19 ftd and 19 mtd text views. The view with suffix n
 * in each column reads the same key from its own list's map at the row's position. The row count
 * comes from ftdlist only, so namelist and mtdlist need at least as many entries, or get throws
 * IndexOutOfBoundsException during binding. Values are shown as stored, with no parsing or
 * formatting.
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.InstallerActivity;

import java.util.HashMap;
import java.util.List;

public class InstallerAdapter extends RecyclerView.Adapter<InstallerAdapter.MyViewHolder> {

    Context context;
    /**
     * Entry i of each list belongs to row i, so the three lists must stay in step.
     */
    List<HashMap<String, String>> ftdlist,mtdlist,namelist;

    /**
     * The constructor accepts only an InstallerActivity but stores it as a plain Context.
     */
    public InstallerAdapter(InstallerActivity context, List<HashMap<String, String>> ftdlist,  List<HashMap<String, String>> mtdlist,  List<HashMap<String, String>> namelist) {

        this.context = context;
        this.ftdlist = ftdlist;
        this.mtdlist = mtdlist;
        this.namelist = namelist;

        // Only ftdlist's size is logged, since it alone drives the row count.
        Log.e("ftdlist_size", "" + ftdlist.size());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.installer_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Rows come from ftdlist alone; for example, ftdlist with 3 entries and namelist with 2
        // makes row index 2 throw in namelist.get.
        return ftdlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * That is 57 views, 19 per column; the numeric suffix links name n, ftd n and mtd n to the
         * same map key.
         */
        public TextView name1_tv,name2_tv,name3_tv,name4_tv,name5_tv,name6_tv,name7_tv,name8_tv,name9_tv,name10_tv,name11_tv,name12_tv,name13_tv,name14_tv,name15_tv,name16_tv,name17_tv,name18_tv,name19_tv,ftd1_tv,ftd3_tv,ftd2_tv,ftd4_tv,ftd5_tv,ftd6_tv,ftd7_tv,ftd8_tv,ftd9_tv,ftd10_tv,ftd11_tv,ftd12_tv,ftd13_tv,ftd14_tv,ftd15_tv,ftd16_tv,ftd17_tv,ftd18_tv,ftd19_tv,mtd1_tv,mtd2_tv,mtd3_tv,mtd4_tv,mtd5_tv,mtd6_tv,mtd7_tv,mtd8_tv,mtd9_tv,mtd10_tv,mtd11_tv,mtd12_tv,mtd13_tv,mtd14_tv,mtd15_tv,mtd16_tv,mtd17_tv,mtd18_tv,mtd19_tv;

        /**
         * Each of the 57 views is looked up once per holder, so binding does no tree searches; an
         * id absent from the inflated layout leaves its field null.
         */
        public MyViewHolder(View view) {
            super(view);
            name1_tv = view.findViewById(R.id.name1_tv);
            name2_tv = view.findViewById(R.id.name2_tv);
            name3_tv = view.findViewById(R.id.name3_tv);
            name4_tv = view.findViewById(R.id.name4_tv);
            name5_tv = view.findViewById(R.id.name5_tv);
            name6_tv = view.findViewById(R.id.name6_tv);
            name7_tv = view.findViewById(R.id.name7_tv);
            name8_tv = view.findViewById(R.id.name8_tv);
            name9_tv = view.findViewById(R.id.name9_tv);
            name10_tv = view.findViewById(R.id.name10_tv);
            name11_tv = view.findViewById(R.id.name11_tv);
            name12_tv = view.findViewById(R.id.name12_tv);
            name13_tv = view.findViewById(R.id.name13_tv);
            name14_tv = view.findViewById(R.id.name14_tv);
            name15_tv = view.findViewById(R.id.name15_tv);
            name16_tv = view.findViewById(R.id.name16_tv);
            name17_tv = view.findViewById(R.id.name17_tv);
            name18_tv = view.findViewById(R.id.name18_tv);
            name19_tv = view.findViewById(R.id.name19_tv);
            // The ftd views start at 1 and line up by suffix with the name views above.
            ftd1_tv = view.findViewById(R.id.ftd1_tv);
            ftd2_tv = view.findViewById(R.id.ftd2_tv);
            ftd3_tv = view.findViewById(R.id.ftd3_tv);
            ftd4_tv = view.findViewById(R.id.ftd4_tv);
            ftd5_tv = view.findViewById(R.id.ftd5_tv);
            ftd6_tv = view.findViewById(R.id.ftd6_tv);
            ftd7_tv = view.findViewById(R.id.ftd7_tv);
            ftd8_tv = view.findViewById(R.id.ftd8_tv);
            ftd9_tv = view.findViewById(R.id.ftd9_tv);
            ftd10_tv = view.findViewById(R.id.ftd10_tv);
            ftd11_tv = view.findViewById(R.id.ftd11_tv);
            ftd12_tv = view.findViewById(R.id.ftd12_tv);
            ftd13_tv = view.findViewById(R.id.ftd13_tv);
            ftd14_tv = view.findViewById(R.id.ftd14_tv);
            ftd15_tv = view.findViewById(R.id.ftd15_tv);
            ftd16_tv = view.findViewById(R.id.ftd16_tv);
            ftd17_tv = view.findViewById(R.id.ftd17_tv);
            ftd18_tv = view.findViewById(R.id.ftd18_tv);
            ftd19_tv = view.findViewById(R.id.ftd19_tv);
            // The mtd views follow the same 1-to-19 numbering.
            mtd1_tv = view.findViewById(R.id.mtd1_tv);
            mtd2_tv = view.findViewById(R.id.mtd2_tv);
            mtd3_tv = view.findViewById(R.id.mtd3_tv);
            mtd4_tv = view.findViewById(R.id.mtd4_tv);
            mtd5_tv = view.findViewById(R.id.mtd5_tv);
            mtd6_tv = view.findViewById(R.id.mtd6_tv);
            mtd7_tv = view.findViewById(R.id.mtd7_tv);
            mtd8_tv = view.findViewById(R.id.mtd8_tv);
            mtd9_tv = view.findViewById(R.id.mtd9_tv);
            mtd10_tv = view.findViewById(R.id.mtd10_tv);
            mtd11_tv = view.findViewById(R.id.mtd11_tv);
            mtd12_tv = view.findViewById(R.id.mtd12_tv);
            mtd13_tv = view.findViewById(R.id.mtd13_tv);
            mtd14_tv = view.findViewById(R.id.mtd14_tv);
            mtd15_tv = view.findViewById(R.id.mtd15_tv);
            mtd16_tv = view.findViewById(R.id.mtd16_tv);
            mtd17_tv = view.findViewById(R.id.mtd17_tv);
            mtd18_tv = view.findViewById(R.id.mtd18_tv);
            mtd19_tv = view.findViewById(R.id.mtd19_tv);


        }


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The key order in this block decides which metric sits on which line; the ftd and mtd
        // blocks repeat the same order so the three columns line up.
        holder.name1_tv.setText(namelist.get(position).get("Total Box Replaced"));
        holder.name2_tv.setText(namelist.get(position).get("NFF Received"));
        // Keys must match the map keys exactly, including spaces, case and the percent sign; "NFF
        // %" and "NFF%" are different keys.
        holder.name3_tv.setText(namelist.get(position).get("NFF %"));
        holder.name4_tv.setText(namelist.get(position).get("Total FR Completed"));
        holder.name5_tv.setText(namelist.get(position).get("Repeat Received"));
        holder.name6_tv.setText(namelist.get(position).get("Repeat %"));
        holder.name7_tv.setText(namelist.get(position).get("Total Audit done"));
        holder.name8_tv.setText(namelist.get(position).get("Signal Peaking 1dB Margin"));
        // "Mast", "Total FR Completed", "Upgrade", "Live TV", "Add-On" and "LDP" are the same key
        // names that InstallAdapter reads.
        holder.name9_tv.setText(namelist.get(position).get("Mast"));
        holder.name10_tv.setText(namelist.get(position).get("Connectorization"));
        holder.name11_tv.setText(namelist.get(position).get("Remote"));
        holder.name12_tv.setText(namelist.get(position).get("NC %"));
        holder.name13_tv.setText(namelist.get(position).get("Upgrade"));
        holder.name14_tv.setText(namelist.get(position).get("Live TV"));
        holder.name15_tv.setText(namelist.get(position).get("Live TV Via Recharge"));
        holder.name16_tv.setText(namelist.get(position).get("Add-On"));
        holder.name17_tv.setText(namelist.get(position).get("LDP"));
        holder.name18_tv.setText(namelist.get(position).get("NPS"));
        // "NPS" and "NPS Score" are separate keys, each shown on its own line.
        holder.name19_tv.setText(namelist.get(position).get("NPS Score"));
        // Same 19 keys, same order, read from ftdlist; ftd3 reads "NFF %" just as name3 does.
        holder.ftd1_tv.setText(ftdlist.get(position).get("Total Box Replaced"));
        holder.ftd2_tv.setText(ftdlist.get(position).get("NFF Received"));
        holder.ftd3_tv.setText(ftdlist.get(position).get("NFF %"));
        holder.ftd4_tv.setText(ftdlist.get(position).get("Total FR Completed"));
        holder.ftd5_tv.setText(ftdlist.get(position).get("Repeat Received"));
        holder.ftd6_tv.setText(ftdlist.get(position).get("Repeat %"));
        holder.ftd7_tv.setText(ftdlist.get(position).get("Total Audit done"));
        holder.ftd8_tv.setText(ftdlist.get(position).get("Signal Peaking 1dB Margin"));
        holder.ftd9_tv.setText(ftdlist.get(position).get("Mast"));
        holder.ftd10_tv.setText(ftdlist.get(position).get("Connectorization"));
        holder.ftd11_tv.setText(ftdlist.get(position).get("Remote"));
        holder.ftd12_tv.setText(ftdlist.get(position).get("NC %"));
        holder.ftd13_tv.setText(ftdlist.get(position).get("Upgrade"));
        holder.ftd14_tv.setText(ftdlist.get(position).get("Live TV"));
        holder.ftd15_tv.setText(ftdlist.get(position).get("Live TV Via Recharge"));
        holder.ftd16_tv.setText(ftdlist.get(position).get("Add-On"));
        holder.ftd17_tv.setText(ftdlist.get(position).get("LDP"));
        holder.ftd18_tv.setText(ftdlist.get(position).get("NPS"));
        // The last ftd view pairs with name19 on "NPS Score".
        holder.ftd19_tv.setText(ftdlist.get(position).get("NPS Score"));
        // Same 19 keys again, read from mtdlist; mtd12 reads "NC %" like name12 and ftd12.
        holder.mtd1_tv.setText(mtdlist.get(position).get("Total Box Replaced"));
        holder.mtd2_tv.setText(mtdlist.get(position).get("NFF Received"));
        holder.mtd3_tv.setText(mtdlist.get(position).get("NFF %"));
        holder.mtd4_tv.setText(mtdlist.get(position).get("Total FR Completed"));
        holder.mtd5_tv.setText(mtdlist.get(position).get("Repeat Received"));
        holder.mtd6_tv.setText(mtdlist.get(position).get("Repeat %"));
        holder.mtd7_tv.setText(mtdlist.get(position).get("Total Audit done"));
        holder.mtd8_tv.setText(mtdlist.get(position).get("Signal Peaking 1dB Margin"));
        holder.mtd9_tv.setText(mtdlist.get(position).get("Mast"));
        holder.mtd10_tv.setText(mtdlist.get(position).get("Connectorization"));
        holder.mtd11_tv.setText(mtdlist.get(position).get("Remote"));
        holder.mtd12_tv.setText(mtdlist.get(position).get("NC %"));
        holder.mtd13_tv.setText(mtdlist.get(position).get("Upgrade"));
        holder.mtd14_tv.setText(mtdlist.get(position).get("Live TV"));
        holder.mtd15_tv.setText(mtdlist.get(position).get("Live TV Via Recharge"));
        holder.mtd16_tv.setText(mtdlist.get(position).get("Add-On"));
        holder.mtd17_tv.setText(mtdlist.get(position).get("LDP"));
        holder.mtd18_tv.setText(mtdlist.get(position).get("NPS"));
        // Like the other two columns, this one reads the map at the same position.
        holder.mtd19_tv.setText(mtdlist.get(position).get("NPS Score"));
    }
}
