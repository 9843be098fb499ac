/*
 * Supplies a RecyclerView with rows inflated from tat_count_items. The holder looks up five
 * TextViews by id, but binding sets nothing on them, so each row shows the layout's own content.
 * The list passed in is only logged for its size.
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

public class TatCountAdapter extends RecyclerView.Adapter<TatCountAdapter.MyViewHolder> {
    Context context;
    List<HashMap<String, String>> samplelist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView sNo,category,product,price,price1;

        public MyViewHolder(View view) {
            super(view);
            sNo = (TextView) view.findViewById(R.id.black_way);
            product = (TextView) view.findViewById(R.id.installation);
            category = (TextView) view.findViewById(R.id.total);
            price = (TextView) view.findViewById(R.id.with_in_hrs);
            price1 = (TextView) view.findViewById(R.id.after_hrs);
        }
    }


    public TatCountAdapter(Activity context, List<HashMap<String, String>> samplelist) {
        this.context = context;
        this.samplelist = samplelist;
        Log.e("samplelist", ""+ samplelist.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tat_count_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at two whatever the list holds, so an empty list still yields two
        // rows and a longer one shows only two.
        return 2;
    }
}
