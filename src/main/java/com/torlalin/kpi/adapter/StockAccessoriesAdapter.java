/*
 * Lists accessory stock counts in a RecyclerView, one accessories_items row per map in the
 * caller's list. The holder caches four TextViews, and onBindViewHolder copies the values stored
 * under "SIN LNBF", "SD KIT", "Dish 60cm" and "RG59 Cable" into them unchanged. The row count
 * follows the list size, so an empty list shows no rows.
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

public class StockAccessoriesAdapter extends RecyclerView.Adapter<StockAccessoriesAdapter.MyViewHolder> {
    Context context;
    List<HashMap<String, String>> stockaccessorieslist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView SIN_tv,sd_tv,Dish_tv,RG59_tv;

        public MyViewHolder(View view) {
            super(view);
            SIN_tv = (TextView) view.findViewById(R.id.SIN_tv);
            sd_tv = (TextView) view.findViewById(R.id.sd_tv);
            Dish_tv = (TextView) view.findViewById(R.id.Dish_tv);
            RG59_tv = (TextView) view.findViewById(R.id.RG59_tv);


        }
    }


    /**
     * Logging the size dereferences the list, so a null list fails here rather than at the first
     * layout pass.
     */
    public StockAccessoriesAdapter (Activity context, List<HashMap<String, String>> stockaccessorieslist) {
        this.context = context;
        this.stockaccessorieslist=stockaccessorieslist;
        Log.e("samplelist", ""+ stockaccessorieslist.size());
        Log.e("samplelist", ""+ stockaccessorieslist);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accessories_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("box", "" + stockaccessorieslist.get(position).get("SIN LNBF"));
        // Keys must match exactly, spaces and case included. A missing key yields null, which
        // TextView shows as empty text rather than failing.
        holder.SIN_tv.setText(stockaccessorieslist.get(position).get("SIN LNBF"));
        holder.sd_tv.setText(stockaccessorieslist.get(position).get("SD KIT"));
        holder.Dish_tv.setText(stockaccessorieslist.get(position).get("Dish 60cm"));
        holder.RG59_tv.setText(stockaccessorieslist.get(position).get("RG59 Cable"));
    }

    @Override
    public int getItemCount() {
        return stockaccessorieslist.size();    }
}
