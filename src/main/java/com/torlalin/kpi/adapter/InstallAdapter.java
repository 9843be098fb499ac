/*
 * Fills install_items rows from a list of string maps, one per installer, showing installer_name
 * with its first letter capitalised and five count fields. Tapping a row's relativeLayout1 starts
 * InstallerActivity through the adapter's context, passing that row's installer_mobile_no and
 * installer_name as extras.
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.InstallerActivity;

import java.util.HashMap;
import java.util.List;

public class InstallAdapter  extends RecyclerView.Adapter<InstallAdapter.MyViewHolder> {

    Context context;
    /**
     * Kept as passed in; row i reads the map at index i, and getItemCount returns this list's
     * size.
     */
    List<HashMap<String, String>> InstallerList;

    public InstallAdapter(Context context, List<HashMap<String, String>> InstallerList) {
        this.context = context;
        this.InstallerList = InstallerList;
        // A null list throws here when size is called.
        Log.e("InstallerList size", "" + InstallerList.size());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.install_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return InstallerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView installer1_name,complete_tv,app_data_tv,add_tv,live_tv,update_tv,ldp_tv;
        /**
         * The tappable area of the row; it receives a new click listener on each bind.
         */
        LinearLayout relativeLayout1;

        public MyViewHolder(View view) {
            super(view);
            installer1_name = view.findViewById(R.id.name_tv);
            complete_tv = view.findViewById(R.id.complete_tv);
            app_data_tv = view.findViewById(R.id.app_data_tv);
            add_tv = view.findViewById(R.id.add_tv);
            live_tv = view.findViewById(R.id.live_tv);
            update_tv = view.findViewById(R.id.update_tv);
            ldp_tv = view.findViewById(R.id.ldp_tv);
            relativeLayout1 = view.findViewById(R.id.relativeLayout1);

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the first character is upper-cased, so "abc" becomes "Abc". An empty name makes
        // substring(0, 1) throw StringIndexOutOfBoundsException, and a missing key gives null,
        // which also throws.
        holder.installer1_name.setText(InstallerList.get(position).get("installer_name").substring(0, 1).toUpperCase()
                + InstallerList.get(position).get("installer_name").substring(1));
        holder.complete_tv.setText(InstallerList.get(position).get("Total FR Completed"));
        holder.add_tv.setText(InstallerList.get(position).get("Add-On"));
        holder.live_tv.setText(InstallerList.get(position).get("Live TV"));
        holder.update_tv.setText(InstallerList.get(position).get("Upgrade"));
        holder.ldp_tv.setText(InstallerList.get(position).get("LDP"));
        // The app_data_tv view shows the "Mast" value.
        holder.app_data_tv.setText(InstallerList.get(position).get("Mast"));

        // A new listener is set on each bind, so a recycled holder launches the installer of the
        // row it currently shows, not the one it showed before.
        holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values are read at click time from the map at the captured position, not
                // at bind time.
                String installer_no=InstallerList.get(position).get("installer_mobile_no");
                String installer_name=InstallerList.get(position).get("installer_name");
                        Intent i = new Intent(context, InstallerActivity.class);
                        // Each value is passed under the same key name it has in the map.
                        i.putExtra("installer_mobile_no", installer_no);
                        i.putExtra("installer_name",installer_name);
                        context.startActivity(i);


            }
        });


    }
}
