/*
 * Fills a RecyclerView with stock rows, one stock_items row per map in the list. Three cached
 * TextViews show the "box", "TSK" and "Swap" values as stored, and the row count equals the list
 * size.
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

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.MyViewHolder> {
    Context context;
    List<HashMap<String, String>> stocklist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView box_tv,tsk_tv,swap_tv;

        public MyViewHolder(View view) {
            super(view);
            box_tv = (TextView) view.findViewById(R.id.box_tv);
            tsk_tv = (TextView) view.findViewById(R.id.tsk_tv);
            swap_tv = (TextView) view.findViewById(R.id.swap_tv);


        }
    }


    /**
     * Keeps the caller's list itself, so rows added to it later appear only after this adapter is
     * notified.
     */
    public StockAdapter (Activity context, List<HashMap<String, String>> stocklist) {
        this.context = context;
        this.stocklist=stocklist;
        Log.e("samplelist", ""+ stocklist.size());
        Log.e("samplelist", ""+ stocklist);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("box", "" + stocklist.get(position).get("box"));
        holder.box_tv.setText(stocklist.get(position).get("box"));
        holder.tsk_tv.setText(stocklist.get(position).get("TSK"));
        holder.swap_tv.setText(stocklist.get(position).get("Swap"));
        // Reads back the text just set, so the log shows what the row displays: an empty string
        // where "Swap" was absent.
        Log.e("swap_tv", ""+ holder.swap_tv.getText().toString());
    }

    @Override
    public int getItemCount() {
        return stocklist.size();    }
}
