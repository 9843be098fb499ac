/*
 * Shows revenue rows in a RecyclerView, one revenue_items row per map in the caller's list.
 * MyViewHolder looks up four TextViews once, and binding fills them from the keys "watch_dog",
 * "fiu", "ra" and "Total". The row count follows the list size.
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

public class RevenueAdapter extends RecyclerView.Adapter<RevenueAdapter.MyViewHolder> {
    Context context;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show once the
     * adapter is notified.
     */
    List<HashMap<String, String>> revenuelist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView watching_tv,ra_tv,fiu_tv,value_tv;

        public MyViewHolder(View view) {
            super(view);
        watching_tv=(TextView) view.findViewById(R.id.watching_tv);
        ra_tv=(TextView) view.findViewById(R.id.ra_tv);
        fiu_tv=(TextView) view.findViewById(R.id.fiu_tv);
        value_tv=(TextView) view.findViewById(R.id.value_tv);

        }
    }


    public RevenueAdapter(Activity context, List<HashMap<String, String>> revenuelist) {
        this.context = context;
        this.revenuelist = revenuelist;
        Log.e("samplelist", ""+ revenuelist.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.revenue_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every '-', '+', '^', ':' and ',' is stripped before display, so "1,250" shows as "1250"
        // and "-300" as "300". A key missing from the map gives null, and replaceAll then throws.
        holder.watching_tv.setText(revenuelist.get(position).get("watch_dog").replaceAll("[-+^:,]",""));
        holder.fiu_tv.setText(revenuelist.get(position).get("fiu").replaceAll("[-+^:,]",""));
        holder.ra_tv.setText(revenuelist.get(position).get("ra").replaceAll("[-+^:,]",""));
        holder.value_tv.setText(revenuelist.get(position).get("Total").replaceAll("[-+^:,]", ""));

    }

    @Override
    public int getItemCount() {
        return revenuelist.size();
    }
}
