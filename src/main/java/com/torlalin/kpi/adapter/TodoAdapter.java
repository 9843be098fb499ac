/*
 * Shows to-do entries in a RecyclerView, one do_to_items row per map, with the entry text, the
 * "product" value and a date derived from "created_on". Entries of 150 characters or more start
 * collapsed to two lines with a plus toggle. Plus expands the text and shows minus, and minus
 * collapses it and shows plus. The expanded state lives only in the row's views, so each rebind
 * resets it from the text length alone.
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
import com.torlalin.kpi.datetime.DateAndTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.MyViewHolder> {
    Context context;
    /**
     * The empty list set here is replaced by the constructor's argument, so the adapter works on
     * the caller's list.
     */
    List<HashMap<String, String>> todolist = new ArrayList<HashMap<String, String>>();
    int index=0;


    public TodoAdapter(Activity context, List<HashMap<String, String>> todolist) {
        this.context = context;
        this.todolist = todolist;
        Log.e("todolist", "" + todolist);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.do_to_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.do_to_data_tv.setText(todolist.get(position).get("to_do_list"));
        holder.updateby_tv.setText(todolist.get(position).get("product"));
        // The raw "created_on" string is passed to DateAndTime.getDateOnly, and only its result is
        // shown.
        holder.updateon_tv.setText(new DateAndTime().getDateOnly(todolist.get(position).get("created_on")));
        // Both toggles are hidden and the line limit lifted first, so a recycled holder from a
        // long entry doesn't keep its button or its two lines on a short one.
        holder.plus.setVisibility(View.GONE);
        holder.minus.setVisibility(View.GONE);
        holder.do_to_data_tv.setMaxLines(Integer.MAX_VALUE);
        // Long entries start collapsed to two lines with an expand toggle
        if (holder.do_to_data_tv.getText().toString().length() >= 150) {
            holder.plus.setVisibility(View.VISIBLE);
            holder.minus.setVisibility(View.GONE);
            holder.do_to_data_tv.setMaxLines(2);

        }
        // Listeners are set again on every bind, replacing the old ones, so clicks act on this
        // holder's current views.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.plus.setVisibility(View.GONE);
                holder.minus.setVisibility(View.VISIBLE);
                holder.do_to_data_tv.setMaxLines(Integer.MAX_VALUE);

            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.minus.setVisibility(View.GONE);
                holder.plus.setVisibility(View.VISIBLE);
                holder.do_to_data_tv.setMaxLines(2);

            }
        });


    }


    @Override
    public int getItemCount() {
        return todolist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView do_to_data_tv, updateby_tv, updateon_tv,plus,minus;
        public MyViewHolder(View view) {
            super(view);
            do_to_data_tv = (TextView) view.findViewById(R.id.do_to_data_tv);
            updateby_tv = (TextView) view.findViewById(R.id.updateby_tv);
            updateon_tv = (TextView) view.findViewById(R.id.updateon_tv);
            plus = (TextView) view.findViewById(R.id.plus);
            minus = (TextView) view.findViewById(R.id.minus);
        }

    }

}
